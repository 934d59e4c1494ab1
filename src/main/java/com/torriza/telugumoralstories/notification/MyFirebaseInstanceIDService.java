/*
 * Receives Firebase instance-ID token refreshes and, only when the session is in production mode,
 * stores the new token in a field. In debug mode it also posts a RefreshedTokenToast to the main
 * looper, so the token is shown from the UI thread rather than from the service callback. An inner
 * AsyncTask sends a request string over HTTP in the background. On any reply other than "success"
 * it calls the token helper.
 */
package com.torriza.telugumoralstories.notification;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.toString();
    /**
     * Gates the background request in RegisterDeviceID; while false, doInBackground returns
     * "false" without making any HTTP call.
     */
    private boolean network_status = false;
    /**
     * Package-visible so RefreshedTokenToast can read it when it later runs on the main thread.
     */
    String refreshedToken;

    @Override
    public void onTokenRefresh() {

        // Outside production the callback does nothing, and refreshedToken keeps whatever value it
        // held before.
        if (sessionData.getInstance().production) {
            //Getting registration token
             refreshedToken = FirebaseInstanceId.getInstance().getToken();
            //Displaying token in a toast
            if (sessionData.getInstance().debug)
                new Handler(Looper.getMainLooper()).post(new RefreshedTokenToast(this));
        }
    }

    /**
     * Takes the request string as params[0] and returns the server's reply text, or "false" when
     * the network flag is off or the request throws.
     */
    private class RegisterDeviceID extends AsyncTask<String, Void, String> {

        private String requestStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String inString;
            // Only params[0] is read; any further arguments are ignored.
            if (network_status && (!params[0].equals("") || !params[0].equals(null))) {
                requestStr = params[0];
                try {
                    inString = Utils.getHTTP_requestString(requestStr);
                } catch (Exception e) {
                    // An exception yields the same "false" result as the no-network case, so
                    // onPostExecute treats both as a failed update.
                    inString = "false";
                }
            } else
                inString = "false";

            return inString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d(TAG, "RegisterDeviceID response:" + result + "*");
            // Trims and ignores case, so " Success\n" counts as success; null or any other text
            // takes the failure branch.
            if (result != null && result.trim().equalsIgnoreCase("success")) {
                Log.d(TAG, "Updated the registration id with server successfully");
            } else {
                Log.d(TAG, "Unable to update the registration id with server");
                //delete the refreshed token to again refresh the token
                deleteRefreshedTocken();
            }
        }
    }

    /**
     * Calls FirebaseInstanceId.getInstance() and logs any exception it throws; no token value is
     * read or changed in this method.
     */
    private void deleteRefreshedTocken(){
        try {
            FirebaseInstanceId.getInstance();
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"tocken error:"+e.toString());
        }
    }

}
