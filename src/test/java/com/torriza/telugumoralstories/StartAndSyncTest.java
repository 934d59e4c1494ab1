/*
 * Runs the splash screen against the test server and checks what the start-up sync stores:
 * versions, categories, filters and stories per category, including a category whose stories
 * arrive in pages. Later starts must refetch only the categories whose stored data_version is
 * behind the server. Other tests cover starting offline with and without stored data, the
 * app-update prompt for an older installed version code, and deep links that the splash saves and
 * MainActivity then uses to open a story. Each test begins from the shared reset and startServer
 * helpers.
 */
package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torriza.telugumoralstories.bo.DeepLinkData;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartAndSyncTest {

    /**
     * The database helper for the application; the tests read and edit its tables directly to
     * build each sync case.
     */
    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        reset();
        startServer();
        db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The started intents checked here carry an explicit component, so its class name tells which
     * screen opened.
     */
    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void onlineStartStoresServerDataAndOpensHome() throws Exception {
        runSplash(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));

        // The expected values come from the test server's responses: categories version 2, filters
        // version 1, three categories and two filters.
        assertEquals(2, db.getLocalVersion("current_categories_version"));
        assertEquals(1, db.getLocalVersion("current_filters_version"));
        assertEquals(3, db.getCategoriesList().size());
        assertEquals(2, db.getFiltersList().size());
        // maincatversions keeps one data_version per category id; the next two tests lower it to
        // force that category to be fetched again.
        assertEquals(4, db.getColumnValue("maincatversions", "data_version", "catid", 1));
        assertEquals(2, db.getStoriesListExceptFullStory(1).size());
        // Category 2 comes in two pages.
        assertEquals(3, db.getStoriesListExceptFullStory(2).size());
        assertEquals(1, db.getColumnValue("maincatversions", "data_version", "catid", 2));
        assertEquals(3, sessionData.categoriesObjList.size());
        assertEquals("tmsLatest01", Utils.getLatestYoutubeVideoIdInSP(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void secondStartFetchesOnlyCategoriesWhoseVersionChanged() throws Exception {
        runSplash(new Intent(Intent.ACTION_MAIN));
        ContentValues renamed = new ContentValues();
        renamed.put("title", "local");
        // Story 101 in category 1 gets a local title and 301 in category 3 is deleted, so the
        // second start shows which categories are rewritten: 101 keeps its local title because
        // category 1's version is unchanged, and 301 returns because category 3's version was set
        // back to 0.
        db.updateStory(101, renamed);
        db.deleteStory(301);
        ContentValues behind = new ContentValues();
        behind.put("data_version", 0);
        db.updateCatVersion(3, behind);

        runSplash(new Intent(Intent.ACTION_MAIN));
        assertEquals("local", db.getStory(101).getTitle());
        assertEquals(301, db.getStory(301).getId());
        // After the refetch, category 3 is stored at the server's version 5.
        assertEquals(5, db.getColumnValue("maincatversions", "data_version", "catid", 3));
    }

    @Test
    public void syncWhoseFirstPageHoldsOnlyDeletionsEndsAfterTheLastPage() throws Exception {
        runSplash(new Intent(Intent.ACTION_MAIN));
        // Category 3 as synced at version 2: it held 302 and 303, which the server has since
        // deleted (versions 3 and 4, the whole first page), and not 301 (version 5, page 2).
        db.updateStoriesList(Arrays.asList(story(302, 3, 4, 1, 1, ""), story(303, 3, 3, 1, 1, "")));
        db.deleteStory(301);
        ContentValues synced = new ContentValues();
        synced.put("data_version", 2);
        db.updateCatVersion(3, synced);

        runSplash(new Intent(Intent.ACTION_MAIN));
        // getStory gives an object with id 0 when the row is missing, so id 0 here means the
        // server's deletions were applied.
        assertEquals(0, db.getStory(302).getId());
        assertEquals(0, db.getStory(303).getId());
        // 301 coming back shows the sync went on past a first page that added nothing, and it
        // stopped after the last page with version 5 stored.
        assertEquals(301, db.getStory(301).getId());
        assertEquals(5, db.getColumnValue("maincatversions", "data_version", "catid", 3));
    }

    @Test
    public void offlineStartOpensStoredDataOrTheExitDialog() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The connected network info is kept so it can be restored, since setting null stands for
        // no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no connection and an empty database, the splash shows an exit dialog with the
        // empty-stories message and starts no activity.
        SplashScreen empty = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(empty.getString(R.string.exit_emtpy_stories_msg),
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        assertNull(nextStarted());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, one full start stores the data, and its MainActivity intent is drained so
        // the offline start's intent is the one checked next.
        runSplash(new Intent(Intent.ACTION_MAIN));
        nextStarted();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen offline = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(shadowOf(offline).getNextStartedActivity()));
    }

    /**
     * Installs the app's own package info with the given versionCode, builds a SplashScreen and
     * returns the first dialog it shows; the tests use 8 for a prompt that can be put off and 4
     * for a forced one.
     */
    private AlertDialog updatePrompt(int installedVersion) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        info.versionCode = installedVersion;
        shadowOf(pm).installPackage(info);
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The dialog is polled for with waitFor instead of being read right after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void olderAppIsPromptedWithTheServerMessageAndLaterGoesOn() throws Exception {
        AlertDialog prompt = updatePrompt(8);
        assertEquals("A new version with more stories is ready. Update now?",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Tapping the negative button lets the start go on: MainActivity opens and the three
        // categories are stored.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));
        assertEquals(3, db.getCategoriesList().size());
    }

    @Test
    public void updateYesOpensTheStoreAndAForcedUpdateHasNoLater() throws Exception {
        // Registering the store's package name makes a store app appear installed, so Yes leads to
        // a market view intent for this app's package.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        AlertDialog forced = updatePrompt(4);
        // A forced update hides the negative button, so the user cannot dismiss the prompt and
        // continue.
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market://details?id=com.torriza.telugumoralstories", page.getDataString());
    }

    @Test
    public void deepLinkOpensTheStoryAfterTheStart() throws Exception {
        // The story link travels URL-encoded in the link query parameter; its path 1/102 gives
        // category 1 and story 102.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app-share.example/?link=" + Uri.encode("TMSAAPP://tmsstory/1/102")));
        runSplash(link);
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));
        DeepLinkData stored = Utils.getDeepLinkData(RuntimeEnvironment.getApplication());
        assertEquals(102, stored.getStoryId());

        // A fresh MainActivity reads the stored link, opens DetailedPageActivity at story 102's
        // index in sessionData.chaptersObjList, then clears the stored link.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent story = nextStarted();
        assertEquals(DetailedPageActivity.class.getName(), startedClass(story));
        assertEquals(102, sessionData.chaptersObjList.get(story.getIntExtra("CHAPTER_INDEX", -1)).getId());
        assertNull(Utils.getDeepLinkData(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void deepLinksThatAreNotStoryLinksStoreNothing() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();
        // Scheme TMSAAPP, host tmsstory and two path segments give catId 3; each bad form below
        // changes one of these: scheme, host or segment count.
        splash.handleDeepLinkData(Uri.parse("TMSAAPP://tmsstory/3/301"));
        assertEquals(3, Utils.getDeepLinkData(splash).getCatId());
        for (String bad : new String[]{"https://tmsstory/3/301", "TMSAAPP://other/3/301", "TMSAAPP://tmsstory/3"}) {
            // A non-null value is stored first, so the null check proves a rejected link clears
            // what was stored instead of just leaving it alone.
            Utils.setDeepLinkData(splash, new DeepLinkData());
            splash.handleDeepLinkData(Uri.parse(bad));
            assertNull(bad, Utils.getDeepLinkData(splash));
        }
    }
}
