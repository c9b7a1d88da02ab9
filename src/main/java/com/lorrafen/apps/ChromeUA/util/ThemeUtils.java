/*
 * Reads the theme preference, applies AppTheme or AppThemeLight to an activity, and can restart an
 * activity without a transition animation.
 */
package com.lorrafen.apps.ChromeUA.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrafen.apps.ChromeUA.R;

public class ThemeUtils {
    /**
     * 0 selects AppTheme and 1 selects AppThemeLight; applyTheme resets it on every call.
     */
    private static int currentTheme = 0;

    /**
     * Restarts the activity without a transition animation.
     */
    public static void restartActivity(Activity activity) {
        Intent intent = activity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Set the theme of the activity, according to the configuration.
     */
    public static void applyTheme(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

        currentTheme = 0;
        if (sharedPref.getBoolean(activity.getResources().getString(R.string.pref_key_theme), false)) {
            currentTheme = 1;
        }

        switch (currentTheme) {
            // default shares the case 0 branch, so any unexpected value falls back to AppTheme.
            default:
            case 0:
                // setTheme only affects views created after it, so applyTheme has to run before
                // the activity inflates its layout.
                activity.setTheme(R.style.AppTheme);
                break;
            case 1:
                activity.setTheme(R.style.AppThemeLight);
                break;
        }
    }

    /**
     * Returns 1 when the theme preference is set, the same case in which applyTheme picks
     * AppThemeLight, and 0 otherwise.
     */
    public static int isLightTheme(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

        if (sharedPref.getBoolean(activity.getResources().getString(R.string.pref_key_theme), false)) {
            return 1;
        }
        return 0;
    }
}
