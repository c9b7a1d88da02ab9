/*
 * Shows the preference screen from R.xml.preferences, themed before super.onCreate as MainActivity
 * is; MainActivity picks up any change when it resumes.
 */
package com.lorrafen.apps.ChromeUA;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.lorrafen.apps.ChromeUA.util.ThemeUtils;

/**
 * Sort order, reverse, light theme and the Chrome channel, as the list and SystemUtils read them.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
