package com.torriza.telugumoralstories;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.torriza.telugumoralstories.utils.sessionData;

/**
 * Font size and night mode, stored in the default shared preferences as pref_font_size and
 * pref_night_mode, which sessionData.applyTheme reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sessionData.applyTheme2(this);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
