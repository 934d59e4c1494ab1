package com.torriza.telugumoralstories;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host as the launcher would (README: "Start the app"), lets the sync run
 * against the stand-in server, and prints the home screen. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        dalvik.system.CloseGuard.setEnabled(false);
        AppTestSupport.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreen splash = AppTestSupport.runSplash(launcher).get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View window = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + main.getTitle()
                + " (window " + window.getWidth() + "x" + window.getHeight() + ")");
        // The rows that the window lays out and shows, top to bottom.
        RecyclerView list = main.findViewById(R.id.listCategory);
        Rect shown = new Rect();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!row.isShown() || !row.getGlobalVisibleRect(shown)) {
                continue;
            }
            boolean unread = row.findViewById(R.id.imgtag).getVisibility() == View.VISIBLE;
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + (unread ? "  [new]" : "")
                    + "  (at y=" + shown.top + ", " + shown.width() + "x" + shown.height() + ")");
        }
    }
}
