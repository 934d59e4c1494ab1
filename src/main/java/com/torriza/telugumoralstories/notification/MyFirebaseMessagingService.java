/*
 * Turns incoming Firebase messages that carry a notification payload into a system notification
 * that opens SplashScreen. sendNotification copies a data entry into the launch intent only when
 * its key is "page" and its value is "nfc". It then wraps the intent in a PendingIntent and posts
 * the notification under a fixed ID, so a newer message replaces the one already shown.
 */
package com.torriza.telugumoralstories.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torriza.telugumoralstories.R;
import com.torriza.telugumoralstories.SplashScreen;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.toString();

    @Override
    //called when message is received.
    public void onMessageReceived(RemoteMessage message) {
        // Data-only messages carry no notification payload, so only messages with one are shown.
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null)
            sendNotification(notification.getTitle(),
                    notification.getBody(),message.getData());
    }


    private void sendNotification(String title,String body,Map<String,String>data) {
        Intent intent = new Intent(this, SplashScreen.class);
        // Key and value are compared ignoring case, but the extra keeps the original casing: data
        // {"Page":"NFC"} adds extra "Page"="NFC", while {"page":"home"} adds nothing.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("page")){
                if (entry.getValue().equalsIgnoreCase("nfc")) {
                    intent.putExtra(entry.getKey(),entry.getValue());
                }
            }
        }

        // With request code 0 and FLAG_CANCEL_CURRENT, a matching PendingIntent from an earlier
        // message is cancelled and replaced, so tapping delivers the extras of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title serves as both ticker and content title; BigTextStyle lets a long body expand
        // past the single collapsed line.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification)
                .setTicker(title)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
               R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The constant ID 101 makes each new notification overwrite the previous one instead of
        // stacking.
        notificationManager.notify(101 /* ID of notification */, notificationBuilder.build());
    }
}
