/*
 * Robolectric tests of GoodWordActivity against the server that startServer runs. Each test drives
 * the activity lifecycle and waits for the loading indicator to hide. It then checks what the
 * database stored, what the list shows and what sharing starts. Before opening the screen, tests
 * set current_goodwords_version in the app config to choose which words count as new.
 */
package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.torriza.telugumoralstories.bo.GoodWordsBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodWordsTest {

    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        reset();
        // startServer returns at once if port 8765 already answers, so only the first test starts
        // the process.
        startServer();
        db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private GoodWordActivity open() throws Exception {
        GoodWordActivity activity = Robolectric.buildActivity(GoodWordActivity.class).setup().get();
        // The indicator turning GONE marks the end of the fetch, whether it succeeded or failed.
        // waitFor pumps the main looper so the Volley response is delivered.
        waitFor(() -> activity.findViewById(R.id.avloadingIndicatorViewNfc).getVisibility() == View.GONE);
        return activity;
    }

    private RecyclerView list(GoodWordActivity activity) {
        return shown(activity.findViewById(R.id.list));
    }

    /**
     * Writes the local version the activity compares with the server before it fetches.
     */
    private void setLocalVersion(int version) {
        ContentValues cv = new ContentValues();
        cv.put("current_goodwords_version", version);
        db.updateAppConfig(cv);
    }

    @Test
    public void newerWordsAreFetchedStoredListedAndShared() throws Exception {
        GoodWordActivity activity = open();
        // After the fetch, the local version becomes the server's latest, 5, and all five words
        // are listed.
        assertEquals(5, db.getLocalVersion("current_goodwords_version"));
        RecyclerView rv = list(activity);
        assertEquals(5, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("Patience is bitter, but its fruit is sweet.",
                ((TextView) first.findViewById(R.id.quotes_txt_view)).getText().toString());
        assertEquals("5 Jan, 2026", ((TextView) first.findViewById(R.id.quotes_date)).getText().toString());

        // Share starts a chooser whose wrapped EXTRA_INTENT carries the decoded word text.
        first.findViewById(R.id.imgShare).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Patience is bitter"));
    }

    @Test
    public void onlyWordsNewerThanTheLocalVersionAreFetched() throws Exception {
        // With local version 3, only gids 4 and 5 are fetched, and they come back from the
        // database in descending gid order.
        setLocalVersion(3);
        open();
        List<GoodWordsBo> stored = db.getGoodWordsList();
        assertEquals(2, stored.size());
        assertEquals(5, stored.get(0).getGid());
        assertEquals(4, stored.get(1).getGid());
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        List<GoodWordsBo> words = new ArrayList<>();
        for (int gid = 6; gid <= 30; gid++) {
            GoodWordsBo word = new GoodWordsBo();
            word.setGid(gid);
            word.setContent(Utils.doEncrypt("word " + gid));
            word.setDatetime(1767571200000L);
            words.add(word);
        }
        // With gids 6 to 30 stored and the version set to 30, the list starts with one page of 20
        // words from the database.
        db.updateGoodWordsList(words);
        setLocalVersion(30);
        GoodWordActivity activity = open();
        RecyclerView rv = list(activity);
        assertEquals(20, rv.getAdapter().getItemCount());

        SwipyRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        // SwipyRefreshLayout keeps its listener in the private field mListener; reflection calls
        // it as a bottom pull would.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The next page appends gids 10 down to 6 after gid 11 at index 19, and the spinner is
        // turned off.
        assertEquals(25, rv.getAdapter().getItemCount());
        assertEquals(11, sessionData.goodWordsList.get(19).getGid());
        assertEquals(6, sessionData.goodWordsList.get(24).getGid());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void failedFetchShowsStoredWordsOrTheWarning() throws Exception {
        // With version -1 and nothing stored, the warning shows; the version is expected to stay
        // -1.
        setLocalVersion(-1);
        GoodWordActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtWarn).getVisibility());

        GoodWordsBo word = new GoodWordsBo();
        word.setGid(1);
        word.setContent(Utils.doEncrypt("kept"));
        word.setDatetime(1767225600000L);
        List<GoodWordsBo> one = new ArrayList<>();
        one.add(word);
        db.updateGoodWordsList(one);
        GoodWordActivity stored = open();
        assertEquals(View.GONE, stored.findViewById(R.id.txtWarn).getVisibility());
        assertEquals(1, list(stored).getAdapter().getItemCount());
        assertEquals(-1, db.getLocalVersion("current_goodwords_version"));
    }

    @Test
    public void recreatedOrLeftWhileFetchingTheScreenShowsOneList() throws Exception {
        // The activity is stopped before its fetch returns, yet once started again it must list
        // the five words.
        ActivityController<GoodWordActivity> left = Robolectric.buildActivity(GoodWordActivity.class)
                .create().start().resume().pause().stop();
        waitFor(() -> left.get().findViewById(R.id.avloadingIndicatorViewNfc).getVisibility() == View.GONE);
        left.start().resume().visible();
        assertEquals(5, list(left.get()).getAdapter().getItemCount());

        // After recreate, exactly one GoodWordFragment may exist, so the restored fragment must
        // not be joined by a second one.
        GoodWordActivity recreated = left.recreate().get();
        waitFor(() -> recreated.findViewById(R.id.avloadingIndicatorViewNfc).getVisibility() == View.GONE);
        int lists = 0;
        for (Fragment f : recreated.getSupportFragmentManager().getFragments()) {
            lists += f instanceof GoodWordFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        assertEquals(5, list(recreated).getAdapter().getItemCount());
    }
}
