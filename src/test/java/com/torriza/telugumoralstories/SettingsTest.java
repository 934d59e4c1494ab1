/*
 * Checks that font size and night mode chosen on the settings screen reach the story page. The
 * test opens settings from the main menu, sets both preferences and confirms they are saved in
 * default shared preferences. It then builds a DetailedPageActivity for the first story and reads
 * the text view of the DetailedPageDetails fragment held in the pager's child manager to compare
 * size and colour. setUp runs the shared reset and syncFromServer helpers first.
 */
package com.torriza.telugumoralstories;

import static com.torriza.telugumoralstories.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torriza.telugumoralstories.utils.sessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        reset();
        syncFromServer();
    }

    @Test
    public void fontSizeAndNightModeAreStoredAndUsedByTheStoryPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent open = nextStarted();
        // The menu click may start other activities first, so started intents are drained until
        // the settings one appears; if none does, the loop ends with open set to null.
        while (open != null && !open.getComponent().getClassName().equals(SettingsActivity.class.getName())) {
            open = nextStarted();
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        ((ListPreference) settings.findPreference("pref_font_size")).setValue("26");
        ((CheckBoxPreference) settings.findPreference("pref_night_mode")).setChecked(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("26", prefs.getString("pref_font_size", null));
        assertTrue(prefs.getBoolean("pref_night_mode", false));

        // Loads category 1's stories into sessionData so CHAPTER_INDEX 0 picks its first story.
        sessionData.populateData(1, main);
        DetailedPageActivity page = Robolectric.buildActivity(DetailedPageActivity.class,
                new Intent().putExtra("CHAPTER_INDEX", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = null;
        Fragment pager = page.getSupportFragmentManager().findFragmentById(R.id.container_body);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof DetailedPageDetails) {
                text = ((DetailedPageDetails) f).txtContent;
            }
        }
        // The preference value is in sp, so the expected pixel size is converted with the page's
        // display metrics: 26 sp is 26 times the scaled density, in px.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, page.getResources().getDisplayMetrics());
        assertEquals(expected, text.getTextSize(), 0.01);
        assertEquals(page.getResources().getColor(R.color.night_text), text.getCurrentTextColor());
        // Opening the page with the preference on also sets the static nightMode flag.
        assertTrue(sessionData.nightMode);
    }
}
