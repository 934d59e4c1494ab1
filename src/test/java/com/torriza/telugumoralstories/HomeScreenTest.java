/*
 * Robolectric tests of the home screen after a full first-start sync from the server that
 * startServer runs. setUp resets state, runs SplashScreen until it finishes, discards the intent
 * it started, then builds MainActivity and idles the main looper. Tests click through the shown
 * and row helpers, which fail unless the view is laid out inside its window. They check titles,
 * stored story fields, started intents, toasts and dialogs against the server's data.
 */
package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.FileUtil;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        reset();
        syncFromServer();
        // Drains the intent SplashScreen started, so later nextStarted calls see only what the
        // test itself starts.
        nextStarted();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        return shown(main.findViewById(id));
    }

    private String rowTitle(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void categoriesShowByWeightWithDecodedTitlesAndCachedIcons() throws Exception {
        RecyclerView categories = list(R.id.listCategory);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Animal Tales", rowTitle(categories, 0));
        assertEquals("Village Stories", rowTitle(categories, 2));
        // The first category's new tag shows, since freshly synced stories are stored as unread.
        assertEquals(View.VISIBLE, row(categories, 0).findViewById(R.id.imgtag).getVisibility());
        // Icons are saved to internal storage in the background, so the test waits for the file to
        // exist.
        waitFor(() -> FileUtil.isInternalFileExists(main, "animals.png"));

        FloatingActionButton fab1 = main.findViewById(R.id.fab1);
        // Tapping the main button opens the menu and makes the small buttons clickable; tapping it
        // again makes fab1 unclickable.
        shown(main.findViewById(R.id.fab)).performClick();
        assertTrue(fab1.isClickable());
        shown(fab1).performClick();
        // The small buttons start, in turn, a share chooser, this app's market page and the
        // developer's market page.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        main.findViewById(R.id.fab2).performClick();
        assertEquals("market://details?id=com.torriza.telugumoralstories", nextStarted().getDataString());
        main.findViewById(R.id.fab3).performClick();
        assertTrue(nextStarted().getDataString().startsWith("market://developer"));
        main.findViewById(R.id.fab).performClick();
        assertFalse(fab1.isClickable());
    }

    /**
     * Taps the category row and returns the story list of the ItemFragment added under the tag
     * itemfragmenttag.
     */
    private RecyclerView openCategory(int position) {
        row(list(R.id.listCategory), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main.getSupportFragmentManager().findFragmentByTag("itemfragmenttag").getView());
    }

    private View inRow(RecyclerView rv, int position, int id) {
        return row(rv, position).findViewById(id);
    }

    private long favorite(int storyId) {
        return DataBaseHelper.getInstance(main).getStory(storyId).getFavorite();
    }

    @Test
    public void categoryShowsItsStoriesNumberedAndTogglesBookmarks() {
        RecyclerView stories = openCategory(0);
        assertEquals("Animal Tales", main.getTitle().toString());
        assertEquals(2, stories.getAdapter().getItemCount());
        assertEquals("The Thirsty Crow", rowTitle(stories, 0));
        // Row 0 is numbered 2 and row 1 is numbered 1.
        assertEquals("2", ((TextView) inRow(stories, 0, R.id.txtNo)).getText().toString());
        assertEquals("1", ((TextView) inRow(stories, 1, R.id.txtNo)).getText().toString());

        // Bookmarking writes a non-zero favorite to story 102 in both the database and the session
        // list; a second tap sets both back to 0.
        inRow(stories, 1, R.id.imgFavorite).performClick();
        assertTrue(favorite(102) > 0);
        assertTrue(sessionData.chaptersObjList.get(1).getFavorite() > 0);
        inRow(stories, 1, R.id.imgFavorite).performClick();
        assertEquals(0, favorite(102));
        assertEquals(0, sessionData.chaptersObjList.get(1).getFavorite());
    }

    @Test
    public void tappingAStoryMarksItReadAndOpensThePager() {
        RecyclerView stories = openCategory(0);
        // Story 101 starts unread (status 1). Tapping it sets status 0 and starts
        // DetailedPageActivity at index 0 once the clock has advanced two seconds.
        assertEquals(1, DataBaseHelper.getInstance(main).getStory(101).getStatus());
        row(stories, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent detail = nextStarted();
        assertEquals(DetailedPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("CHAPTER_INDEX", -1));
        assertEquals(0, DataBaseHelper.getInstance(main).getStory(101).getStatus());
    }

    @Test
    public void recreatedHomeKeepsOneCategoryListAtTheRoot() {
        // Recreating must not stack a second CategoryFragment on the restored one, and back at the
        // root still asks for a rating.
        main = home.recreate().get();
        assertEquals(3, list(R.id.listCategory).getAdapter().getItemCount());
        int lists = 0;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            lists += f instanceof CategoryFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        main.onBackPressed();
        assertEquals(main.getString(R.string.rating_msg), latestDialogMessage());
    }

    @Test
    public void favouritesListLatestMarkedFirstOrToastWhenNone() throws Exception {
        RecyclerView stories = openCategory(0);
        // With no favourites, the menu item only shows a toast, and the category list stays.
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        assertEquals(main.getString(R.string.empty_favourites_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(2, stories.getAdapter().getItemCount());
        assertEquals("The Thirsty Crow", rowTitle(stories, 0));
        assertEquals(101, sessionData.chaptersObjList.get(0).getId());

        // The sleep keeps the two marks apart; story 101, marked later, is expected first in the
        // favourites list.
        inRow(stories, 1, R.id.imgFavorite).performClick();
        Thread.sleep(5);
        inRow(stories, 0, R.id.imgFavorite).performClick();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        shadowOf(Looper.getMainLooper()).idle();
        ItemFragment favourites = (ItemFragment) main.getSupportFragmentManager().findFragmentByTag("itemfragmenttag");
        // The favourites list reuses the itemfragmenttag ItemFragment, with catId FAVORITE_SCREEN.
        assertEquals(sessionData.FAVORITE_SCREEN, favourites.getCatId());
        assertEquals("The Thirsty Crow", rowTitle(shown(favourites.getView()), 0));
        assertEquals(2, sessionData.chaptersObjList.size());
        assertEquals(101, sessionData.chaptersObjList.get(0).getId());
        assertEquals(102, sessionData.chaptersObjList.get(1).getId());
    }

    @Test
    public void filtersToggleAndDoneAddsTheGroupedFilterCategory() {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        shadowOf(Looper.getMainLooper()).idle();
        FilterFragment filters = (FilterFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView rv = shown(filters.getView().findViewById(R.id.recycler_view));
        // The dialog lists two filters. Row 1 is Kindness, and tapping it sets its enabled column
        // to 1.
        assertEquals(2, rv.getAdapter().getItemCount());
        TextView kindness = (TextView) row(rv, 1);
        assertEquals("Kindness", kindness.getText().toString());
        kindness.performClick();
        assertEquals(1, DataBaseHelper.getInstance(main).getColumnValue("filters", "enabled", "titleid", 1));

        // Done adds a fourth category, Filtered Stories, at the end of the list.
        filters.getView().findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = list(R.id.listCategory);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("Filtered Stories", rowTitle(categories, 3));

        // The grouped list starts with the Kindness heading, followed by its stories, whose rows
        // show no number.
        RecyclerView grouped = openCategory(3);
        assertEquals(3, grouped.getAdapter().getItemCount());
        assertTrue(sessionData.chaptersObjList.get(0).isHeading());
        assertEquals("Kindness", rowTitle(grouped, 0));
        assertEquals("The Old Man's Sticks", rowTitle(grouped, 1));
        assertEquals(View.GONE, inRow(grouped, 1, R.id.txtNo).getVisibility());

        // A pager opened at index 0 shows the Kindness heading, the first row of the current
        // session list, as its title.
        ActivityController<DetailedPageActivity> page = Robolectric.buildActivity(DetailedPageActivity.class,
                new Intent().putExtra("CHAPTER_INDEX", 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView heading = shown(page.get().findViewById(R.id.txtTitle));
        assertEquals("Kindness", heading.getText().toString());
        // Its window goes with it, so no later test lays out this pager over other data.
        page.pause().stop().destroy();
    }

    @Test
    public void latestVideoOpensStoredIdOrToastsOffline() {
        // Online, the video item opens the stored latest video id. With no active network, it
        // shows the network warning toast instead.
        shadowOf(main).clickMenuItem(R.id.action_video);
        assertTrue(nextStarted().getDataString().endsWith("tmsLatest01"));
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.action_video);
        assertEquals(main.getString(R.string.network_warn_msg), ShadowToast.getTextOfLatestToast());
    }

    private String latestDialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void backAtRootAsksForRatingUntilRatedThenExit() {
        // The first back at the root asks for a rating; accepting opens the store web page and
        // finishes the activity. A new MainActivity then asks to exit instead, so the choice
        // outlasts the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.rating_msg), latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.torriza.telugumoralstories",
                nextStarted().getDataString());
        assertTrue(main.isFinishing());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_msg), latestDialogMessage());
    }
}
