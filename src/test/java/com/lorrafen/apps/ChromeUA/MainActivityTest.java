/*
 * Robolectric tests of MainActivity from start to end. Each test starts on a new database and
 * points Constants.commandLineFile at a file under target/ that is deleted first. Each also
 * installs a Chrome package with a fixed version, so version placeholders in the agents resolve to
 * it. The helpers idle the main looper before reading the list, read names from freshly built row
 * views and read radio buttons from the laid-out children. The tests cover the first start, a tap
 * that writes the file and stops Chrome, the reset on Default, and the reaction to settings
 * changes.
 */
package com.lorrafen.apps.ChromeUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrafen.apps.ChromeUA.db.DatabaseHelper;
import com.lorrafen.apps.ChromeUA.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Relative to the working directory, so the file lands in target/ when the tests run from the
     * project root.
     */
    private final File commandLineFile = new File("target/test-command-line");
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Without this, the helper left by an earlier test would be reused together with its rows.
        TestData.freshDatabase();
        commandLineFile.delete();
        Constants.commandLineFile = commandLineFile.getAbsolutePath();
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = Constants.chromePackage;
        // The expected command line in the apply test carries this version, Chrome/120.0.6099.43.
        chrome.versionName = "120.0.6099.43";
        shadowOf(context.getPackageManager()).installPackage(chrome);
    }

    private static ListView list(MainActivity activity) {
        // Idle first: the adapter is set in onResume, and the row children exist only after
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String name(ListView list, int position) {
        // Builds a new row view with no convert view, so it also works for positions that are not
        // on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView)).getText().toString();
    }

    private static boolean checked(ListView list, int position) {
        // Reads a laid-out child, so the row must be visible; getChildAt counts from the first
        // visible row, not from the top of the data.
        return ((RadioButton) list.getChildAt(position).findViewById(R.id.radioButton)).isChecked();
    }

    @Test
    public void openShowsEveryUserAgentWithDefaultCheckedAndRefillsAnEmptyTable() throws Exception {
        ListView list = list(Robolectric.setupActivity(MainActivity.class));

        // Robolectric's build is not detected as rooted, so the warning is the latest toast.
        assertEquals(context.getString(R.string.not_rooted), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getResources().getStringArray(R.array.user_agent_names).length, list.getCount());
        assertEquals("Default", name(list, 0));
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));

        // the upgrade from version 4 drops icons: the next start fills it again and leaves the
        // user agents alone
        DatabaseHelper.getInstance(context).getWritableDatabase().setVersion(4);
        TestData.freshDatabase();
        list = list(Robolectric.setupActivity(MainActivity.class));
        assertEquals(context.getResources().getStringArray(R.array.user_agent_names).length, list.getCount());
        // A drawable on row 1 shows the icons were loaded again and the kept agent still finds its
        // icon.
        assertTrue(((ImageView) list.getChildAt(1).findViewById(R.id.logo)).getDrawable() != null);

        // an empty command line file leaves Default checked
        commandLineFile.createNewFile();
        assertTrue(checked(list(Robolectric.setupActivity(MainActivity.class)), 0));
    }

    @Test
    public void applyWritesTheFileStopsChromeAndChecksTheRow() throws Exception {
        ListView list = list(Robolectric.setupActivity(MainActivity.class));
        assertEquals("Chrome Desktop (Windows)", name(list, 1));

        // Row 1 is the Windows desktop agent; the expected line carries 120.0.6099.43, the version
        // installed in setUp.
        shadowOf(list).performItemClick(1);

        assertEquals("chrome --user-agent=\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.6099.43 Safari/537.36\"",
                Files.readAllLines(commandLineFile.toPath()).get(0));
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric records the package passed to killBackgroundProcesses, so this shows Chrome
        // was asked to stop.
        assertEquals(Constants.chromePackage, shadowOf(activityManager).getBackgroundPackage());
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 0));

        // a new start checks the row that the file holds
        list = list(Robolectric.setupActivity(MainActivity.class));
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 0));
    }

    @Test
    public void resetOnDefaultRemovesTheFile() {
        ListView list = list(Robolectric.setupActivity(MainActivity.class));
        // Any non-Default row will do; the tap creates the file so that the reset has something to
        // remove.
        shadowOf(list).performItemClick(2);
        assertTrue(commandLineFile.exists());

        shadowOf(list).performItemClick(0);

        assertFalse(commandLineFile.exists());
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 2));
    }

    @Test
    public void settingsResortTheListOrRestartItInTheNewTheme() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A bare RoboMenuItem works because onOptionsItemSelected never looks at the item.
        main.get().onOptionsItemSelected(new RoboMenuItem());
        Intent settingsIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        // Pausing main first lets the later resume run onResume, as returning from the settings
        // would.
        main.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        // Four preferences: sort order, reverse, theme and Chrome channel.
        assertEquals(4, settings.getPreferenceScreen().getPreferenceCount());
        ((ListPreference) settings.findPreference(context.getString(R.string.pref_key_sort_order))).setValue("1");

        // Sort order 1 sorts by name, so after the resume the Linux desktop agent comes first and
        // Safari (iPhone) last, with no restart.
        main.resume();
        ListView list = list(main.get());
        assertEquals("Chrome Desktop (Linux)", name(list, 0));
        assertEquals("Safari (iPhone)", name(list, list.getCount() - 1));
        assertFalse(main.get().isFinishing());

        main.pause();
        ((CheckBoxPreference) settings.findPreference(context.getString(R.string.pref_key_theme))).setChecked(true);
        // The theme check comes first in onResume, so the list is not reloaded; the activity
        // finishes and starts a new MainActivity.
        main.resume();
        assertTrue(main.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
