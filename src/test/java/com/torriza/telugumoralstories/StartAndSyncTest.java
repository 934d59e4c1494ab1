package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torriza.telugumoralstories.utils.DataBaseHelper;
import com.torriza.telugumoralstories.utils.sessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartAndSyncTest {

    @Before
    public void setUp() throws Exception {
        reset();
        startServer();
    }

    @Test
    public void onlineStartStoresServerDataAndOpensHome() throws Exception {
        SplashScreen splash = runSplash(new Intent(Intent.ACTION_MAIN)).get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getLocalVersion("current_categories_version"));
        assertEquals(1, db.getLocalVersion("current_filters_version"));
        assertEquals(3, db.getCategoriesList().size());
        assertEquals(2, db.getFiltersList().size());
        assertEquals(4, db.getColumnValue("maincatversions", "data_version", "catid", 1));
        assertEquals(2, db.getStoriesListExceptFullStory(1).size());
        assertEquals(3, sessionData.categoriesObjList.size());
    }
}
