package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torriza.telugumoralstories.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        reset();
        syncFromServer();
        nextStarted();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        RecyclerView rv = main.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private String rowTitle(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void categoriesShowByWeightWithDecodedTitlesAndCachedIcons() throws Exception {
        RecyclerView categories = list(R.id.listCategory);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Animal Tales", rowTitle(categories, 0));
        assertEquals("Village Stories", rowTitle(categories, 2));
        assertEquals(View.VISIBLE, categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgtag).getVisibility());
        waitFor(() -> FileUtil.isInternalFileExists(main, "animals.png"));

        FloatingActionButton fab1 = main.findViewById(R.id.fab1);
        main.findViewById(R.id.fab).performClick();
        assertTrue(fab1.isClickable());
        fab1.performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        main.findViewById(R.id.fab2).performClick();
        assertEquals("market://details?id=com.torriza.telugumoralstories", nextStarted().getDataString());
        main.findViewById(R.id.fab3).performClick();
        assertTrue(nextStarted().getDataString().startsWith("market://developer"));
        main.findViewById(R.id.fab).performClick();
        assertFalse(fab1.isClickable());
    }
}
