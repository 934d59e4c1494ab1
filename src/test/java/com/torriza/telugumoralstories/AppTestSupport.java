package com.torriza.telugumoralstories;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in stories server (stubs/server) once, resets the app's process-wide state
 * between tests, and waits for the main looper to deliver what the network sends.
 */
public final class AppTestSupport {

    private static Process server;

    private AppTestSupport() {
    }

    public static void startServer() throws Exception {
        if (serverUp()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server/server.py", "8765")
                .redirectOutput(new File("target/stub-server.log")).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !serverUp(); i++) {
            Thread.sleep(50);
        }
        assertTrue("stand-in server did not start", serverUp());
    }

    private static boolean serverUp() {
        try (Socket ignored = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Fresh database and session lists for each test, as a new install would have. */
    public static void reset() {
        DataBaseHelper.dbHelper = null;
        sessionData.request = null;
        sessionData.chaptersObjList.clear();
        sessionData.categoriesObjList.clear();
        sessionData.filtersObjList.clear();
        sessionData.filterWiseStoriesList.clear();
        sessionData.chaptersNumberingList.clear();
        sessionData.goodWordsList.clear();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Runs SplashScreen from the given intent until it has opened the next screen and finished. */
    public static ActivityController<SplashScreen> runSplash(Intent intent) throws InterruptedException {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, intent).setup();
        Activity activity = splash.get();
        waitFor(activity::isFinishing);
        return splash;
    }

    /** Syncs the server's data into a fresh database, as the first start does. */
    public static void syncFromServer() throws Exception {
        startServer();
        runSplash(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * The view as its own window lays it out once the main looper has run the layout pass: it
     * fails unless the view is shown with a part of it inside the window.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect inWindow = new Rect();
        assertTrue("not shown in its window: " + view, view.isShown() && view.getGlobalVisibleRect(inWindow));
        return (T) view;
    }

    /** Row {@code position} of a list, as the list's window lays it out. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = AppTestSupport.<RecyclerView>shown(list).findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " is not laid out", holder != null);
        return shown(holder.itemView);
    }

    /** A story as the server sends it, its title encoded. */
    public static ChapterBo story(int id, int cid, int weight, int status, int version, String filters) {
        ChapterBo story = new ChapterBo();
        story.setId(id);
        story.setCid(cid);
        story.setWeight(weight);
        story.setStatus(status);
        story.setVersion(version);
        story.setFilters(filters);
        story.setTitle(Utils.doEncrypt("story " + id));
        return story;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
