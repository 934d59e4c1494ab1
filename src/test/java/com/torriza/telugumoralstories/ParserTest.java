/*
 * Exercises SNParserImpl's parsers for categories, stories and good-words JSON, each in two forms:
 * a blocking call that returns the built object and a listener call that reports later through
 * parsingDone or parsingError. The blocking test checks that each JSON field lands on its matching
 * getter. The listener tests pump the Robolectric main looper until a callback fires or about a
 * second passes, so delayed delivery is observed without hanging the test.
 */
package com.torriza.telugumoralstories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torriza.engine.SNParserListener;
import com.torriza.engine.helper.SNParserImpl;
import com.torriza.telugumoralstories.bo.CategoriesData;
import com.torriza.telugumoralstories.bo.GoodWordsData;
import com.torriza.telugumoralstories.bo.MainData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /**
     * Built on the Robolectric application context; JUnit 4 makes a new test instance per method,
     * so each test gets its own parser.
     */
    private final SNParserImpl parser = new SNParserImpl(RuntimeEnvironment.getApplication());

    @Test
    public void blockingFormsBuildTheObjects() {
        // Titles stay as raw strings: the later check on the filter title shows the blocking
        // parser keeps them exactly as given.
        CategoriesData categories = parser.ParseCategoriesFragment("{\"status\":\"success\",\"cversion\":2,\"fversion\":1,"
                + "\"latestapp\":\"true\",\"categorieslist\":[{\"id\":7,\"title\":\"VA==\",\"weight\":3}],"
                + "\"versions\":[{\"id\":7,\"version\":4}],\"filterslist\":[{\"id\":1,\"title\":\"Rg==\"}]}");
        assertEquals(2, categories.getCversion());
        assertEquals("true", categories.getLatestapp());
        assertEquals(7, categories.getCategorieslist().get(0).getId());
        // Version entries expose a public version field instead of a getter.
        assertEquals(4, categories.getVersions().get(0).version);
        assertEquals("Rg==", categories.getFilterslist().get(0).getTitle());

        MainData stories = parser.ParseStoriesFragment("{\"status\":\"success\",\"dataversion\":4,\"callback\":\"true\","
                + "\"storieslist\":[{\"id\":9,\"cid\":7,\"audioPath\":\"a.wav\",\"filters\":\"1,2\"}]}");
        assertEquals(4, stories.getDataversion());
        assertEquals("true", stories.getCallback());
        assertEquals("a.wav", stories.getStorieslist().get(0).getAudioPath());
        assertEquals("1,2", stories.getStorieslist().get(0).getFilters());

        GoodWordsData words = parser.ParseGoodWordsFragment("{\"status\":\"success\",\"gversion\":5,"
                + "\"goodwordslist\":[{\"gid\":5,\"content\":\"Vw==\",\"datetime\":1767614400000}]}");
        assertEquals(5, words.getGversion());
        // This datetime is beyond the int range, so the check proves it is read as a long without
        // truncation.
        assertEquals(1767614400000L, words.getGoodwordslist().get(0).getDatetime());
    }

    @Test
    public void listenerFormsDeliverOnTheMainThread() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // This JSON has no goodwordslist at all, yet success with gversion 3 is expected, so a
        // missing list is not treated as an error.
        parser.ParseGoodWordsFragment("{\"status\":\"success\",\"gversion\":3}", new SNParserListener.GoodWordsListener() {
            @Override
            public void parsingDone(GoodWordsData data) {
                // Asserting inside the callback confirms parsingDone runs on the main looper; if
                // it ran on another thread the failure would stay there, result would remain null
                // and the final check would fail.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(data);
            }

            @Override
            public void parsingError(int errorCode) {
            }
        });
        // Up to 100 rounds of a 10 ms sleep plus idling the main looper, about one second in all,
        // lets background parsing finish and run its posted callback; the loop stops as soon as
        // result is set.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, ((GoodWordsData) result.get()).getGversion());
    }

    @Test
    public void malformedJsonReachesParsingErrorInEveryListenerForm() throws Exception {
        AtomicInteger errors = new AtomicInteger();
        // JSON cut off right after a key is a syntax error.
        parser.ParseCategoriesFragment("{\"status\":\"success\",\"cversion\":", new SNParserListener.CategoriesListener() {
            public void parsingDone(CategoriesData data) {
            }

            public void parsingError(int errorCode) {
                errors.incrementAndGet();
            }
        });
        // Cut off inside an array element, so the error comes from within the stories list.
        parser.ParseStoriesFragment("{\"storieslist\":[{\"id\":", new SNParserListener.StoriesListener() {
            public void parsingDone(MainData data) {
            }

            public void parsingError(int errorCode) {
                errors.incrementAndGet();
            }
        });
        // Well-formed JSON whose gversion is a string rather than a number, so a type mismatch
        // must also route to parsingError.
        parser.ParseGoodWordsFragment("{\"gversion\":\"five\"}", new SNParserListener.GoodWordsListener() {
            public void parsingDone(GoodWordsData data) {
            }

            public void parsingError(int errorCode) {
                errors.incrementAndGet();
            }
        });
        // The three parses finish independently, so the loop waits for all three errors; a
        // callback reporting twice would push the count past 3 and fail the equality below.
        for (int i = 0; i < 100 && errors.get() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, errors.get());
    }
}
