/*
 * Helpers for the Chrome side of the app: checking installed packages, picking which Chrome build
 * is active from the installed builds and a preference, filling a version placeholder in user
 * agent strings, finding and killing processes, and running shell commands through su.
 * setSelinuxEnforcing builds a setenforce command and hands it to runAsRoot. selectRadioButton
 * keeps one radio button checked among the visible rows of a list.
 */
package com.lorrafen.apps.ChromeUA.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lorrafen.apps.ChromeUA.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SystemUtils {

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // only way this method returns false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void runAsRoot(List<String> cmds) throws IOException {
        // If su cannot be started the IOException reaches the caller; once it runs, commands go to
        // its standard input one per line, ending with exit so the shell ends and waitFor can
        // return, while later failures are printed instead of thrown.
        Process p = Runtime.getRuntime().exec("su");
        try {
            DataOutputStream os = new DataOutputStream(p.getOutputStream());
            for (String tmpCmd : cmds)
                os.writeBytes(tmpCmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.destroy();
        }
    }

    public static int findProcessPid(Context context, ActivityManager manager, String processName) {
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            // pid stays -1 until a process name matches case-insensitively; the first match
            // returns at once, and -1 means no match or a null manager.
            int pid = -1;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equalsIgnoreCase(processName)) {
                    pid = process.pid;
                }

                if (pid != -1) {
                    return pid;
                }
            }
        }
        return -1;
    }

    public static boolean isProcessRunning(Context context, ActivityManager manager, String processName) {
        int pid = findProcessPid(context, manager, processName);
        return (pid == -1 ? false : true);
    }

    public static boolean killProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // The recheck below decides the result: true only when no process with that name is
            // still listed after the kill request.
            manager.killBackgroundProcesses(processName);
            boolean processExists = SystemUtils.isProcessRunning(context, manager, processName);

            //If the process is still running after the kill procedure inform parent
            if (processExists) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public static String getActiveChromePackage(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        String activeChrome = sharedPref.getString(context.getResources().getString(R.string.pref_key_chrome_app), "0");

        Boolean chromeInstalled = SystemUtils.isPackageInstalled(context, Constants.chromePackage);
        Boolean chromeBetaInstalled = SystemUtils.isPackageInstalled(context, Constants.chromeBetaPackage);
        Boolean chromeDevInstalled = SystemUtils.isPackageInstalled(context, Constants.chromeDevPackage);

        String activePackage = "";

        // This condition holds when at least two of the three builds are installed; then the
        // preference chooses, "2" for dev, "1" for beta, anything else stable. Worked example:
        // with only beta installed, the else branch returns beta whatever the preference says.
        if ((chromeDevInstalled && chromeBetaInstalled && chromeInstalled) || (chromeDevInstalled && chromeBetaInstalled) || (chromeDevInstalled && chromeInstalled) || (chromeInstalled && chromeBetaInstalled)) {
            if (activeChrome.equals("2")) {//dev
                activePackage = Constants.chromeDevPackage;
            } else if (activeChrome.equals("1")) {//beta
                activePackage = Constants.chromeBetaPackage;
            } else {//default as stable
                activePackage = Constants.chromePackage;
            }
        } else {//no multiple chrome apps installed so revert to a single installed version or failing all else revert to stable apk
            if (chromeDevInstalled) {
                activePackage = Constants.chromeDevPackage;
            } else if (chromeBetaInstalled) {
                activePackage = Constants.chromeBetaPackage;
            } else {//default as stable
                activePackage = Constants.chromePackage;
            }
        }
        return activePackage;
    }

    public static String replaceVersionPlaceholder(Context context, String uaEntry) {
        if (uaEntry.contains("CHROME_VERSION")) {
            // Stays at the fixed version from Constants when the active package is not installed,
            // for example with no Chrome build present, since getActiveChromePackage then still
            // returns the stable package name.
            String chromeSubs = Constants.chromeVersion;
                try {
                    chromeSubs = context.getPackageManager().getPackageInfo(getActiveChromePackage(context), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            // replace swaps every occurrence of the placeholder, not only the first.
            uaEntry = uaEntry.replace("CHROME_VERSION", chromeSubs);
        }
        return uaEntry;
    }

    public static void selectRadioButton(ListView list, View containingView, int id) {
        RadioButton selectedButton = containingView.findViewById(id);
        // Only visible rows exist as child views, so the loop covers child positions 0 to last
        // minus first visible; the button found in containingView is matched by identity, not by
        // id.
        for (int i = 0; i <= list.getLastVisiblePosition() - list.getFirstVisiblePosition(); i++) {
            RadioButton radioButton = list.getChildAt(i).findViewById(id);
            if (selectedButton == radioButton) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }

    public static void setSelinuxEnforcing(boolean ok) {
        List<String> cmds = new ArrayList<String>();
        // true sends "setenforce 1" and false "setenforce 0"; any error is printed and not
        // reported to the caller.
        cmds.add("setenforce " + (ok ? "1" : "0"));

        try {
            SystemUtils.runAsRoot(cmds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
