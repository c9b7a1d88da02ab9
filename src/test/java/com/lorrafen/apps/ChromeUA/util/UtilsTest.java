/*
 * Robolectric tests of SystemUtils and RootDetector. They check which Chrome package is active as
 * packages are installed and the channel preference changes, and how a Chrome process is found and
 * stopped. They also check that the SELinux mode is written through the root shell, and how root
 * is detected from build tags or a binary's presence. install adds a package with a given version
 * to the shadow package manager. chooseChrome stores the channel preference as its string value.
 */
package com.lorrafen.apps.ChromeUA.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.lorrafen.apps.ChromeUA.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String packageName, String version) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = version;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    private void chooseChrome(String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_key_chrome_app), value).commit();
    }

    @Test
    public void activeChromeIsTheOnlyOneInstalledOrTheChosenOne() {
        // With nothing installed and no channel chosen, the stable Chrome package is returned.
        assertEquals(Constants.chromePackage, SystemUtils.getActiveChromePackage(context));
        chooseChrome("1");
        install(Constants.chromeDevPackage, "122.0.1");
        // Choice 1 is beta, which is not installed yet, so the only installed package, dev, is
        // returned.
        assertEquals(Constants.chromeDevPackage, SystemUtils.getActiveChromePackage(context));
        // Every placeholder is replaced with the active package's versionName, here dev's 122.0.1.
        assertEquals("Chrome/122.0.1 Chrome/122.0.1", SystemUtils.replaceVersionPlaceholder(context, "Chrome/CHROME_VERSION Chrome/CHROME_VERSION"));

        install(Constants.chromeBetaPackage, "121.0.2");
        // Now that beta is installed, choice 1 picks it.
        assertEquals(Constants.chromeBetaPackage, SystemUtils.getActiveChromePackage(context));
        chooseChrome("2");
        // Choice 2 picks dev and choice 0 picks stable, even though stable was never installed.
        assertEquals(Constants.chromeDevPackage, SystemUtils.getActiveChromePackage(context));
        chooseChrome("0");
        assertEquals(Constants.chromePackage, SystemUtils.getActiveChromePackage(context));
        assertTrue(SystemUtils.isPackageInstalled(context, Constants.chromeBetaPackage));
    }

    @Test
    public void killProcessStopsChromeAndTellsWhetherItStillRuns() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo chrome = new ActivityManager.RunningAppProcessInfo();
        chrome.processName = Constants.chromePackage;
        chrome.pid = 42;
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "other";
        other.pid = 7;
        shadowOf(manager).setProcesses(Arrays.asList(other, chrome));

        // Process names compare without regard to case, and the matching entry's pid, 42, is
        // returned.
        assertEquals(42, SystemUtils.findProcessPid(context, manager, "COM.ANDROID.CHROME"));
        // With no ActivityManager the result is -1.
        assertEquals(-1, SystemUtils.findProcessPid(context, null, Constants.chromePackage));
        // killProcess asks for the package to be killed in the background and returns false while
        // the process is still listed.
        assertFalse(SystemUtils.killProcess(context, Constants.chromePackage));
        assertEquals(Constants.chromePackage, shadowOf(manager).getBackgroundPackage());

        shadowOf(manager).setProcesses(Arrays.asList(other));
        assertFalse(SystemUtils.isProcessRunning(context, manager, Constants.chromePackage));
        // With Chrome gone from the process list, killProcess reports true.
        assertTrue(SystemUtils.killProcess(context, Constants.chromePackage));
    }

    @Test
    public void selinuxModeIsSetThroughTheRootShell() throws Exception {
        File mode = new File("target/selinux.mode");
        mode.delete();

        SystemUtils.setSelinuxEnforcing(false);
        // The test reads 0 for not enforcing and 1 for enforcing from target/selinux.mode after
        // each call.
        assertEquals("0", Files.readAllLines(mode.toPath()).get(0));
        SystemUtils.setSelinuxEnforcing(true);
        assertEquals("1", Files.readAllLines(mode.toPath()).get(0));
    }

    @Test
    public void rootIsFoundByTestKeysOrASuBinary() {
        RootDetector rootDetector = new RootDetector();
        // The default build is not seen as rooted, and no Superuser APK is installed.
        assertFalse(rootDetector.isRooted());
        assertFalse(rootDetector.hasSuperuserApk());

        ShadowBuild.setTags("release-keys,test-keys");
        // test-keys anywhere in the tag list is enough for isRooted.
        assertTrue(rootDetector.isRooted());
        ShadowBuild.setTags(null);
        // Null tags count as no test keys rather than raising an error.
        assertFalse(rootDetector.hasTestKeys());

        // the last place is the bare name, in the working directory
        assertTrue(RootDetector.hasBinary("pom.xml"));
        // A name found in none of the places gives false.
        assertFalse(RootDetector.hasBinary("no-such-binary"));
    }
}
