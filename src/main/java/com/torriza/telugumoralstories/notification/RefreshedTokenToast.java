/*
 * Runnable that shows the service's current refreshed token in a short toast, built to be posted
 * to the main looper.
 */
package com.torriza.telugumoralstories.notification;

import android.widget.Toast;

class RefreshedTokenToast implements Runnable {

    final MyFirebaseInstanceIDService service;

    RefreshedTokenToast(MyFirebaseInstanceIDService service){
        this.service =service;
    }

    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(),"Refreshed token:"+service.refreshedToken,Toast.LENGTH_SHORT).show();
    }
}
