/*
 * Opens DetailedPageActivity on the first story of category 1 after a full sync, then tests the
 * story pager, its share and media buttons, the instructions overlay, the characters dialog and
 * the audio player. Story pages are DetailedPageDetails fragments: storyPages gathers them, and
 * shownDetails matches the pager's current item to a fragment by its CHAPTER_ID argument. Tests
 * read and set static state such as DetailedPageActivity.selectedPageIndex and the sessionData
 * lists directly, and each starts from setUp's reset. The private loadAudioFragment is reached by
 * reflection.
 */
package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.FileUtil;
import com.torriza.telugumoralstories.utils.sessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoryPagesTest {

    /**
     * Kept so a test can recreate the activity and take the new instance.
     */
    private ActivityController<DetailedPageActivity> pageController;
    private DetailedPageActivity page;

    @Before
    public void setUp() throws Exception {
        reset();
        syncFromServer();
        // Drains the intent the sync started, so later nextStarted calls see only what the page
        // itself starts.
        nextStarted();
        sessionData.populateData(1, Robolectric.buildActivity(MainActivity.class).get());
        pageController = Robolectric.buildActivity(DetailedPageActivity.class,
                new Intent().putExtra("CHAPTER_INDEX", 0)).setup();
        page = pageController.get();
        // Idling lets the pager attach its page fragments before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every story page the activity holds, in its own manager or a fragment's child manager. */
    private List<DetailedPageDetails> storyPages() {
        List<DetailedPageDetails> pages = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // The child list is copied before f is added, so pages held directly by the activity's
            // own manager are checked too.
            List<Fragment> held = new ArrayList<>(f.getChildFragmentManager().getFragments());
            held.add(f);
            for (Fragment h : held) {
                if (h instanceof DetailedPageDetails) {
                    pages.add((DetailedPageDetails) h);
                }
            }
        }
        return pages;
    }

    private DetailedPageDetails shownDetails() {
        DetailedPageFragment pager = (DetailedPageFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.container_body);
        // Fragments are matched by story id rather than by position, so the pager's current
        // position is mapped to an id through sessionData.chaptersObjList.
        int storyId = sessionData.chaptersObjList.get(pager.mPager.getCurrentItem()).getId();
        for (DetailedPageDetails f : storyPages()) {
            if (f.getArguments().getInt("CHAPTER_ID") == storyId) {
                shown(f.getView().findViewById(R.id.txtContent));
                return f;
            }
        }
        throw new AssertionError("no page for story " + storyId);
    }

    @Test
    public void pagerShowsDecodedStorySwipesSharesAndDropsTheOverlay() {
        DetailedPageDetails details = shownDetails();
        assertEquals("The Thirsty Crow", ((CollapsingToolbarLayout) details.getView().findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertTrue(details.txtContent.getText().toString().startsWith("A thirsty crow"));

        details.getView().findViewById(R.id.fab).performClick();
        // The fab starts a chooser whose EXTRA_INTENT holds the real share intent, and its text
        // wraps the title in @ signs.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("@The Thirsty Crow@"));

        DetailedPageFragment pager = (DetailedPageFragment) page.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Moving to position 1 should set the static selection to index 1 and story 102, the
        // second story of category 1.
        pager.mPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DetailedPageActivity.selectedPageIndex);
        assertEquals(102, DetailedPageActivity.selectedStoryId);
        assertTrue(shownDetails().txtContent.getText().toString().startsWith("A lion spared"));

        View overlay = page.findViewById(R.id.instructionsimg);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Tapping the overlay hides it and stores showStryInst as false.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(page).getBoolean("showStryInst", true));
    }

    @Test
    public void recreatedPagerHoldsOnlyThePagesItShows() {
        // After recreation the restored pager should hold exactly two page fragments, each with a
        // view, and no leftover copies.
        page = pageController.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownDetails().txtContent.getText().toString().startsWith("A thirsty crow"));
        List<DetailedPageDetails> pages = storyPages();
        assertEquals(2, pages.size());
        for (DetailedPageDetails p : pages) {
            shown(p.getView());
        }
    }

    @Test
    public void mediaButtonOpensTheVideoLinkOrToasts() {
        // Even while online, index 1 gives the network warning and starts nothing; index 0 opens a
        // link ending in crow.wav.
        DetailedPageActivity.selectedPageIndex = 1;
        shown(page.findViewById(R.id.mediaFab)).performClick();
        assertEquals(page.getString(R.string.network_warn_msg), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        DetailedPageActivity.selectedPageIndex = 0;
        page.findViewById(R.id.mediaFab).performClick();
        assertTrue(nextStarted().getDataString().endsWith("crow.wav"));

        // With no network, index 0 also shows the warning instead of opening its link.
        shadowOf(page.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        page.findViewById(R.id.mediaFab).performClick();
        assertEquals(page.getString(R.string.network_warn_msg), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void charactersAreDownloadedAndListedForTheStory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The character download is waited for by polling the stored character version until it
        // reaches 1, after which story 101 has one character.
        main.loadCharectersData();
        DataBaseHelper db = DataBaseHelper.getInstance(main);
        waitFor(() -> db.getCharecterVersion() == 1);
        assertEquals(1, db.getCharectersList(101).size());

        DetailedPageDetails details = shownDetails();
        // Opens the characters dialog; once the looper is idle it is found under tag dialog in the
        // parent fragment manager, and its view is the RecyclerView.
        details.navigateToCharecters();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = shown(details.getParentFragmentManager().findFragmentByTag("dialog").getView());
        assertEquals(1, rv.getAdapter().getItemCount());
        View card = row(rv, 0);
        assertEquals("Crow", ((TextView) card.findViewById(R.id.title1)).getText().toString());
        assertEquals("The thirsty bird", ((TextView) card.findViewById(R.id.title2)).getText().toString());
    }

    @Test
    public void audioIsDownloadedCachedAndPlayedWithItsControls() throws Exception {
        // Registers a 5000 ms length with no preparation delay for the internal path crow.wav is
        // saved to, so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(page, Uri.parse(FileUtil.getInternalFilePath(page, "crow.wav"))),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Method load = DetailedPageActivity.class.getDeclaredMethod("loadAudioFragment");
        load.setAccessible(true);
        load.invoke(page);
        AudioFragment audio = (AudioFragment) page.audioFragment;
        // Waiting until playback starts also covers the download into internal storage, which is
        // checked next.
        waitFor(() -> audio.mMediaPlayer != null && audio.mMediaPlayer.isPlaying());
        assertTrue(FileUtil.isInternalFileExists(page, "crow.wav"));
        assertEquals("The Thirsty Crow", audio.txtTitle.getText().toString());

        // actionBtn switches between pause and play.
        audio.actionBtn.performClick();
        assertFalse(audio.mMediaPlayer.isPlaying());
        audio.actionBtn.performClick();
        assertTrue(audio.mMediaPlayer.isPlaying());

        audio.seekbar.setProgress(3000);
        // The seek is triggered by calling onStopTrackingTouch, as a touch release would, after
        // the progress is set to 3000 ms.
        shadowOf(audio.seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(audio.seekbar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000, audio.mMediaPlayer.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Remaining time shows by default: 5000 - (3000 + 200) = 1800 ms, shown as -0:01 with
        // seconds rounded down; after a tap and 200 ms more, elapsed 3400 ms shows as 0:03.
        assertEquals("-0:01", audio.txtElapsedTime.getText().toString());
        audio.txtElapsedTime.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("0:03", audio.txtElapsedTime.getText().toString());

        page.findViewById(R.id.mediaFab).setVisibility(View.GONE);
        // Completion releases the player, setting mMediaPlayer to null, and shows the media button
        // that was hidden just before.
        shadowOf(audio.mMediaPlayer).invokeCompletionListener();
        assertNull(audio.mMediaPlayer);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mediaFab).getVisibility());
    }

    @Test
    public void audioMissingOnTheServerEndsThePlayer() throws Exception {
        Method load = DetailedPageActivity.class.getDeclaredMethod("loadAudioFragment");
        load.setAccessible(true);
        ContentValues missing = new ContentValues();
        missing.put("audiopath", "missing.wav");
        // Points story 101 at a file name the server does not serve, so the download fails.
        DataBaseHelper.getInstance(page).updateStory(101, missing);
        load.invoke(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.media_frameL).getVisibility());
        waitFor(() -> page.audioFragment == null);
        // The media frame is visible while loading; once audioFragment is cleared the frame
        // becomes invisible and the media button shows again.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.media_frameL).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mediaFab).getVisibility());
    }
}
