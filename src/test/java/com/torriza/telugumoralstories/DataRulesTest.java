/*
 * Robolectric tests that fix the data rules of DataBaseHelper, sessionData and the stream helpers,
 * each against freshly reset state and with no network. Each test sets its inputs directly, calls
 * one helper and checks the stored rows or returned lists. The rules covered are story insert,
 * update and delete by status, good-word paging, filter-screen grouping, footer storage, and
 * byte-exact stream reading and copying.
 */
package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.story;
import static org.junit.Assert.*;

import com.torriza.telugumoralstories.bo.ChapterBo;
import com.torriza.telugumoralstories.bo.FilterBo;
import com.torriza.telugumoralstories.bo.GoodWordsBo;
import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.FileUtil;
import com.torriza.telugumoralstories.utils.Utils;
import com.torriza.telugumoralstories.utils.sessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private DataBaseHelper db;

    @Before
    public void setUp() {
        // reset drops the cached helper and clears the session lists, so getInstance below builds
        // a new helper and no list from an earlier test remains.
        AppTestSupport.reset();
        db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storiesInsertAsUnreadUpdateInPlaceAndDeleteOnStatusThree() {
        // The stories are sent with status 0 but stored with status 1, and the unread count for
        // category 5 counts both.
        assertTrue(db.updateStoriesList(Arrays.asList(story(1, 5, 2, 0, 1, ""), story(2, 5, 1, 0, 1, ""))) > 0);
        assertEquals(1, db.getStory(1).getStatus());
        assertEquals(2, db.getNoOfUnreadStroiesInCategory(5));

        // A known id is updated in place rather than added again: status 2 and weight 9 replace
        // the old values, and the call returns 1.
        assertEquals(1, db.updateStoriesList(Collections.singletonList(story(1, 5, 9, 2, 3, ""))));
        assertEquals(2, db.getStory(1).getStatus());
        assertEquals(9, db.getStory(1).getWeight());
        assertEquals(Collections.singletonList(1), db.getStoryIDsFitlerWithVersion(1, 5));

        // Status 3 deletes the row, so getStory then yields an empty story whose id is 0. An
        // unknown id with status 3 changes nothing and returns 0, and an empty list returns 1234.
        assertEquals(1, db.updateStoriesList(Collections.singletonList(story(2, 5, 1, 3, 4, ""))));
        assertEquals(0, db.getStory(2).getId());
        assertEquals(0, db.updateStoriesList(Collections.singletonList(story(8, 5, 1, 3, 4, ""))));
        assertEquals(1234, db.updateStoriesList(new ArrayList<ChapterBo>()));
    }

    @Test
    public void goodWordsPageByGidAfterTodaysWords() {
        List<GoodWordsBo> words = new ArrayList<>();
        for (int gid = 1; gid <= 22; gid++) {
            GoodWordsBo word = new GoodWordsBo();
            word.setGid(gid);
            word.setContent(Utils.doEncrypt("w" + gid));
            // Gid 22 is dated one second past the end of today, and every other word shares one
            // fixed time; 22 then appears in neither page.
            word.setDatetime(gid == 22 ? Utils.getEndOfDayInMillis() + 1000 : 1767614400000L);
            words.add(word);
        }
        db.updateGoodWordsList(words);
        // Pages hold 20 words in descending gid order: offset 0 gives gids 21 down to 2, and
        // offset 2 gives only the remaining gid 1.
        List<GoodWordsBo> first = db.getGoodWordsListOffSet(0);
        assertEquals(20, first.size());
        assertEquals(21, first.get(0).getGid());
        assertEquals(2, first.get(19).getGid());
        List<GoodWordsBo> next = db.getGoodWordsListOffSet(2);
        assertEquals(1, next.size());
        assertEquals(1, next.get(0).getGid());
        // The latest id still counts gid 22, even though the pages leave it out.
        assertEquals(22, db.getLatestGoodWordId());
    }

    @Test
    public void filterScreenGroupsEnabledFiltersWithHeadingsAndNumbering() {
        FilterBo kind = new FilterBo();
        kind.setId(1);
        kind.setTitle("kind");
        kind.setEnabled(true);
        FilterBo honest = new FilterBo();
        honest.setId(2);
        honest.setTitle("honest");
        honest.setEnabled(true);
        FilterBo off = new FilterBo();
        off.setId(3);
        off.setEnabled(false);
        // Filter 3 is disabled and has no title, so neither it nor its story 13 may appear.
        sessionData.filtersObjList = new ArrayList<>(Arrays.asList(kind, off, honest));
        sessionData.filterWiseStoriesList.put(1, new ArrayList<>(Arrays.asList(story(10, 1, 1, 1, 1, "1"), story(11, 1, 5, 1, 1, "1"))));
        sessionData.filterWiseStoriesList.put(2, new ArrayList<>(Collections.singletonList(story(12, 1, 1, 1, 1, "2"))));
        sessionData.filterWiseStoriesList.put(3, new ArrayList<>(Collections.singletonList(story(13, 1, 1, 1, 1, "3"))));

        // Expected rows: heading kind, story 11 then story 10 (weight 5 before weight 1), heading
        // honest, story 12. Filters keep their list order, and disabled filter 3 adds nothing.
        sessionData.populateData(sessionData.FILTER_SCREEN, Robolectric.buildActivity(MainActivity.class).get());
        List<ChapterBo> rows = sessionData.chaptersObjList;
        assertEquals(5, rows.size());
        assertTrue(rows.get(0).isHeading());
        assertEquals("kind", rows.get(0).getTitle());
        assertEquals(11, rows.get(1).getId());
        assertEquals(10, rows.get(2).getId());
        assertTrue(rows.get(3).isHeading());
        assertEquals(12, rows.get(4).getId());
        // Read in row order, the values are 1,1,1,2,2: each row, headings included, carries the
        // number of its filter group.
        assertEquals(Arrays.asList(1, 1, 1, 2, 2), new ArrayList<>(sessionData.chaptersNumberingList.values()));
    }

    @Test
    public void footerTextFromTheServerIsStoredInAppConfig() {
        // Round trip through the app config: the footer text comes back unchanged.
        db.updateFootertext("Read one story a day");
        assertEquals("Read one story a day", db.getFootertext());
    }

    @Test
    public void streamsKeepCharactersSplitAcrossReadsAndCopyWithoutAMark() throws Exception {
        StringBuilder text = new StringBuilder();
        // 4095 ASCII bytes place the first byte of the two three-byte Telugu letters at offset
        // 4095. A 4096-byte read buffer would therefore end mid-character, and decoding each chunk
        // alone would break it.
        for (int i = 0; i < 4095; i++) {
            text.append('a');
        }
        text.append("\u0C15\u0C25");
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        assertEquals(text.toString(), Utils.inputStreamToString(new ByteArrayInputStream(bytes)));

        // The copy must match byte for byte, with no byte-order mark or other bytes added and none
        // lost.
        FileUtil.saveStreamToInternal(RuntimeEnvironment.getApplication(),
                new BufferedInputStream(new ByteArrayInputStream(bytes)), "copied.txt");
        File copied = new File(FileUtil.getInternalFilePath(RuntimeEnvironment.getApplication(), "copied.txt"));
        assertArrayEquals(bytes, Files.readAllBytes(copied.toPath()));
    }
}
