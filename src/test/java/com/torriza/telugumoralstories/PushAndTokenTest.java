/*
 * Drives the Firebase messaging and token services directly and checks what the user sees. A
 * message posts a notification whose tap intent leads through SplashScreen to GoodWordActivity,
 * and a token refresh shows a toast of the token only while sessionData.debug is set. Each test
 * starts from the shared reset and startServer helpers, and tearDown clears the static debug flag
 * so it cannot carry into later tests in the same process.
 */
package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.torriza.telugumoralstories.notification.MyFirebaseInstanceIDService;
import com.torriza.telugumoralstories.notification.MyFirebaseMessagingService;
import com.torriza.telugumoralstories.utils.sessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushAndTokenTest {

    @Before
    public void setUp() throws Exception {
        reset();
        startServer();
    }

    @After
    public void tearDown() {
        sessionData.debug = false;
    }

    @Test
    public void messageWithNotificationPostsItAndLeadsToGoodWords() throws Exception {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Map<String, String> dataOnly = new HashMap<>();
        dataOnly.put("page", "nfc");
        // A message holding only the page key, with no title or body, must post nothing.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(nm).size());

        Map<String, String> data = new HashMap<>(dataOnly);
        data.put("title", "New good words");
        data.put("body", "Read today's words");
        // A key other than page, title and body checks that unknown data is not copied into the
        // open intent.
        data.put("other", "dropped");
        service.onMessageReceived(new RemoteMessage(data));
        // The notification is looked up under id 101; if it were posted under another id this
        // returns null and the checks below fail.
        Notification posted = shadowOf(nm).getNotification(101);
        assertEquals("New good words", shadowOf(posted).getContentTitle().toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("nfc", open.getStringExtra("page"));
        assertFalse(open.hasExtra("other"));

        // The splash screen receives the notification's intent, and its page value nfc must route
        // to the good-words screen.
        runSplash(open);
        assertEquals(GoodWordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refreshedTokenIsReadAndToastedWhenDebugging() {
        sessionData.debug = true;
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        service.onTokenRefresh();
        // Idling the main looper runs any work the refresh posted there before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals("Refreshed token:" + token, ShadowToast.getTextOfLatestToast());

        // Clearing recorded toasts makes the null check below prove no toast was shown with debug
        // off, rather than finding an older one.
        ShadowToast.reset();
        sessionData.debug = false;
        service.onTokenRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
