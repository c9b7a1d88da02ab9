/*
 * Runs MainActivity under Robolectric from a main method and prints what a user would see. It
 * prints the latest toast, the tapped row, whether the command-line file exists, and each row with
 * its check mark, name and icon state. main runs the class through JUnitCore and prints the trace
 * of each failure. It exits with 0 on success and 1 otherwise, so a shell can act on the result.
 */
package com.lorrafen.apps.ChromeUA;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrafen.apps.ChromeUA.components.UserAgent;
import com.lorrafen.apps.ChromeUA.util.Constants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start: MainActivity on Robolectric, the phone here, with Chrome installed and the
 * command-line file in target/. Taps the row that -Dtap names, if any, then prints the list:
 * PATH=$PWD/stubs:$PATH mvn -q test-compile exec:java [-Dtap="Safari (iPad)"]
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // Unlike the tests, the file is not deleted first, so a file left by an earlier run stays
        // and decides which row starts checked.
        Constants.commandLineFile = new File("target/chrome-command-line").getAbsolutePath();
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = Constants.chromePackage;
        // The written agent takes this version wherever it holds the version placeholder, as in
        // the tests.
        chrome.versionName = "120.0.6099.43";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chrome);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // With no -Dtap given, the loop below taps only a row whose name is empty.
        String tap = System.getProperty("tap", "");
        for (int i = 0; i < list.getCount(); i++) {
            if (((UserAgent) list.getItemAtPosition(i)).getName().equals(tap)) {
                // Brings the row on screen and lays it out, since the click passes the row's view
                // on to onItemClick.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("Tapped: " + tap);
                shadowOf(list).performItemClick(i);
            }
        }
        // Checked after the tap, so a tap on Default prints none.
        System.out.println("File: " + (new File(Constants.commandLineFile).exists() ? Constants.commandLineFile : "none"));
        for (int i = 0; i < list.getCount(); i++) {
            // Fresh row views from the adapter, so every row prints, including rows scrolled out
            // of view.
            View row = list.getAdapter().getView(i, null, list);
            // %-26s pads each name to 26 characters so that the icon column lines up.
            System.out.println(String.format("%s %-26s icon %s",
                    ((RadioButton) row.findViewById(R.id.radioButton)).isChecked() ? "(*)" : "( )",
                    ((TextView) row.findViewById(R.id.textView)).getText(),
                    ((ImageView) row.findViewById(R.id.logo)).getDrawable() != null ? "set" : "missing"));
        }
    }
}
