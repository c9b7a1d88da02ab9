/*
 * Lists the stored user agents in one ListView and, on a tap, either removes Chrome's command-line
 * file or writes the chosen agent into it, then stops the active Chrome package and checks the
 * tapped row. onCreate themes the window, warns when no root is found, opens both DAOs and fills
 * any empty table. onResume reloads the list every time, so a changed sort preference shows at
 * once. It restarts the whole activity instead when the theme differs from the one it was created
 * with.
 */
package com.lorrafen.apps.ChromeUA;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorrafen.apps.ChromeUA.components.UserAgent;
import com.lorrafen.apps.ChromeUA.components.UserAgentAdapter;
import com.lorrafen.apps.ChromeUA.components.UserAgentFile;
import com.lorrafen.apps.ChromeUA.db.IconDao;
import com.lorrafen.apps.ChromeUA.db.UserAgentDao;
import com.lorrafen.apps.ChromeUA.util.RootDetector;
import com.lorrafen.apps.ChromeUA.util.SystemUtils;
import com.lorrafen.apps.ChromeUA.util.ThemeUtils;

import java.util.List;

/**
 * The list of user agents; a tap writes the chosen one into Chrome's command-line file, or removes
 * the file for Default, and stops Chrome so that it starts again with it.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private IconDao iconDao;
    private UserAgentDao userAgentDao;
    private List<UserAgent> userAgents;
    /**
     * Theme value captured at creation; onResume compares the current value against it to notice a
     * change made in the settings.
     */
    private int lightTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in place before any view is built.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        lightTheme = ThemeUtils.isLightTheme(this);

        // Only a warning: the activity still opens and builds the list without root.
        if (!new RootDetector().isRooted()) {
            Toast.makeText(this, R.string.not_rooted, Toast.LENGTH_LONG).show();
        }

        iconDao = new IconDao(this);
        // Both DAOs are opened here and stay open for the activity's life; onResume and the
        // first-run checks below rely on that.
        iconDao.open();
        userAgentDao = new UserAgentDao(this);
        userAgentDao.open();
        // first run, or an upgrade that dropped a table
        if (iconDao.count() == 0) {
            // Icons are checked before user agents, whose rows refer to an icon by its id.
            iconDao.loadDefaultIcons();
        }
        if (userAgentDao.count() == 0) {
            // Stores the default rows; the tests expect the count to match the user_agent_names
            // array afterwards.
            userAgentDao.getDefaultUserAgents();
        }

        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        // The ListView is the content view itself, so the tests find it as the first child of
        // android.R.id.content.
        setContentView(listView);
    }

    /**
     * Also runs on return from the settings: a changed theme restarts the list, a changed order
     * sorts it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ThemeUtils.isLightTheme(this) != lightTheme) {
            // The return skips loading the list, since this instance is finishing and a new
            // MainActivity takes its place.
            ThemeUtils.restartActivity(this);
            return;
        }
        // userAgents keeps the adapter's order, so onItemClick can map a position straight back to
        // its row; the DAO applies the sort order and reverse preferences.
        userAgents = userAgentDao.getAllUserAgents();
        listView.setAdapter(new UserAgentAdapter(this, R.layout.user_agent_row, userAgents, iconDao.getAllIcons()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserAgent userAgent = userAgents.get(position);
        UserAgentFile userAgentFile = new UserAgentFile(this);
        // Any name containing Default resets, not only the exact Default row, and the reset
        // deletes the file rather than writing an empty agent.
        if (userAgent.getName().contains("Default")) {
            userAgentFile.removeUserAgent();
        } else {
            userAgentFile.writeUserAgent(userAgent);
        }
        // Chrome reads the file when it starts again
        SystemUtils.killProcess(this, SystemUtils.getActiveChromePackage(this));
        // Checks the tapped row's radio button; the tests show the row checked before is cleared.
        SystemUtils.selectRadioButton(listView, view, R.id.radioButton);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only item, so onOptionsItemSelected opens the settings for any item without looking
        // at its id.
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }
}
