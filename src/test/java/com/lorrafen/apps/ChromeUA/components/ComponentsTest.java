/*
 * Robolectric tests of the components package. A UserAgent with its Image survives a Parcel round
 * trip. Each of the three adapters puts a name and a loaded icon in its row. UserAgentFile writes,
 * reads and removes the command-line file. The file test points Constants.commandLineFile into
 * target/ and expects target/su.ran to appear, showing that the write goes through the su command.
 */
package com.lorrafen.apps.ChromeUA.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrafen.apps.ChromeUA.R;
import com.lorrafen.apps.ChromeUA.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userAgentWithItsIconGoesThroughAParcel() {
        UserAgent userAgent = new UserAgent(context, 7, "Name", "Agent/1.0", new Image(3, "Apple", "drawable/icon_apple"));
        Parcel parcel = Parcel.obtain();
        userAgent.writeToParcel(parcel, 0);
        // Rewinds so that createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);

        // The copy also rebuilds the nested Image, as the icon checks below show.
        UserAgent copy = (UserAgent) UserAgent.CREATOR.createFromParcel(parcel);

        assertEquals(7, copy.getId());
        assertEquals("Name", copy.getName());
        assertEquals("Agent/1.0", copy.getUserAgent());
        assertEquals("Apple", copy.getIcon().getName());
        assertEquals("drawable/icon_apple", copy.getIcon().getResourceName());
    }

    private static void assertRow(String name, View row) {
        assertEquals(name, ((TextView) row.findViewById(R.id.textView)).getText().toString());
        // A non-null drawable shows that the resource name was resolved to a real drawable.
        assertNotNull(((ImageView) row.findViewById(R.id.logo)).getDrawable());
    }

    @Test
    public void adaptersShowNameAndIcon() {
        FrameLayout parent = new FrameLayout(context);
        Image firefox = new Image(6, "Firefox", "drawable/icon_firefox");
        List<Image> images = Arrays.asList(firefox);
        List<UserAgent> userAgents = Arrays.asList(new UserAgent(context, 1, "Firefox (Windows)", "Agent/1.0", firefox));

        // ImageSpinnerAdapter shows the icon's own name; UserAgentSpinnerAdapter is checked
        // through its drop-down view, which shows the agent name with its icon.
        assertRow("Firefox", new ImageSpinnerAdapter(context, R.layout.spinner_row, images).getView(0, null, parent));
        ArrayAdapter<String> spinner = new UserAgentSpinnerAdapter(context, R.layout.spinner_row, userAgents, images);
        assertRow("Firefox (Windows)", spinner.getDropDownView(0, null, parent));
        // StringImageAdapter pairs each name with the resource name at the same index of the
        // second list.
        assertRow("Linux", new StringImageAdapter(context, R.layout.user_agent_row, Arrays.asList("Linux"),
                Arrays.asList("drawable/icon_linux")).getView(0, null, parent));
    }

    @Test
    public void commandLineFileIsWrittenAndRemovedThroughTheRootShell() {
        File commandLineFile = new File("target/test-command-line");
        File suRan = new File("target/su.ran");
        commandLineFile.delete();
        suRan.delete();
        Constants.commandLineFile = commandLineFile.getAbsolutePath();
        UserAgentFile userAgentFile = new UserAgentFile(context);
        // With no file present, neither call fails: isUserAgentSet is false and readUserAgent
        // gives nothing.
        assertFalse(userAgentFile.isUserAgentSet());
        assertEquals("", userAgentFile.readUserAgent());

        // no Chrome is installed: CHROME_VERSION takes Constants.chromeVersion
        userAgentFile.writeUserAgent(new UserAgent(context, 1, "Tom", "Tom's \"agent\"/CHROME_VERSION", null));

        // The expected line wraps the agent in one pair of quotes and keeps its inner quotes as
        // written.
        assertTrue(suRan.exists());
        assertTrue(userAgentFile.isUserAgentSet());
        assertEquals("chrome --user-agent=\"Tom's \"agent\"/" + Constants.chromeVersion + "\"", userAgentFile.readUserAgent());
        // removeUserAgent reports success with true, and the file is gone afterwards.
        assertTrue(userAgentFile.removeUserAgent());
        assertFalse(commandLineFile.exists());
    }
}
