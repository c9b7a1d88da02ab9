/*
 * Robolectric tests of IconDao, UserAgentDao and the DatabaseHelper upgrade, each starting from a
 * cleared helper. The user agent test loads the icons first and stores the defaults. It adds one
 * row, then reads the list under each sort preference before updating and deleting that row.
 * upgradeFrom builds an old chromeua.db by hand at a chosen version, so the helper's upgrade runs
 * when it next opens the file.
 */
package com.lorrafen.apps.ChromeUA.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.lorrafen.apps.ChromeUA.R;
import com.lorrafen.apps.ChromeUA.TestData;
import com.lorrafen.apps.ChromeUA.components.UserAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestData.freshDatabase();
    }

    @Test
    public void iconsLoadFromTheResourcesAndAreReadBack() {
        IconDao iconDao = new IconDao(context);
        iconDao.open();
        String[] names = context.getResources().getStringArray(R.array.icon_list_names);

        assertEquals(names.length, iconDao.loadDefaultIcons().size());
        assertEquals(names.length, iconDao.count());
        // Icon ids start at 1 in array order, so id 3 is names[2].
        assertEquals(names[2], iconDao.getIcon(3).getName());
        assertEquals("drawable/icon_apple", iconDao.getIcon(3).getResourceName());
        assertEquals("Extra", iconDao.insertIcon("Extra", "drawable/icon_default").getName());
        // A new icon gets the next id, names.length + 1.
        assertEquals("Extra", iconDao.getIcon(names.length + 1).getName());
        assertEquals(names.length + 1, iconDao.getAllIcons().size());
    }

    private String[] names(List<UserAgent> userAgents) {
        String[] names = new String[userAgents.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = userAgents.get(i).getName();
        }
        return names;
    }

    @Test
    public void userAgentsAreStoredAndSortedByThePreferences() {
        IconDao iconDao = new IconDao(context);
        iconDao.open();
        iconDao.loadDefaultIcons();
        UserAgentDao userAgentDao = new UserAgentDao(context);
        userAgentDao.open();
        userAgentDao.getDefaultUserAgents();
        // The third argument is an icon id; 2 resolves to the icon named Android.
        UserAgent added = userAgentDao.insertUserAgent("Added", "Agent/1.0", 2);
        assertEquals("Android", userAgentDao.getUserAgent(added.getId()).getIcon().getName());

        String[] stored = names(userAgentDao.getAllUserAgents());
        // With the default preferences the list is in stored order: Default first and the added
        // row last.
        assertEquals("Default", stored[0]);
        assertEquals("Added", stored[stored.length - 1]);

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_key_sort_reverse), true).commit();
        // Reverse alone turns that order round, so the row added last comes first.
        assertEquals("Added", userAgentDao.getAllUserAgents().get(0).getName());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_key_sort_order), "1")
                .putBoolean(context.getString(R.string.pref_key_sort_reverse), false).commit();
        // Order 1 sorts by name: Added sorts ahead of every default, and Safari (iPhone) comes
        // last.
        String[] byName = names(userAgentDao.getAllUserAgents());
        assertEquals("Added", byName[0]);
        assertEquals("Safari (iPhone)", byName[byName.length - 1]);

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_key_sort_order), "2")
                .putBoolean(context.getString(R.string.pref_key_sort_reverse), true).commit();
        List<UserAgent> byIconReversed = userAgentDao.getAllUserAgents();
        // Order 2 sorts by icon, and with reverse set, Internet Explorer 11 comes first and
        // Default last.
        assertEquals("Internet Explorer 11", byIconReversed.get(0).getName());
        assertEquals("Default", byIconReversed.get(byIconReversed.size() - 1).getName());

        // updateUserAgent returns the changed row; icon id 5 now resolves to Linux.
        UserAgent updated = userAgentDao.updateUserAgent(added.getId(), "Changed", "Agent/2.0", 5);
        assertEquals("Agent/2.0", updated.getUserAgent());
        assertEquals("Linux", userAgentDao.getUserAgent(added.getId()).getIcon().getName());
        userAgentDao.deleteUserAgent(updated);
        // Closing and reopening shows the delete reached the database, since the count is back to
        // the number of defaults.
        userAgentDao.close();
        userAgentDao.open();
        assertEquals(context.getResources().getStringArray(R.array.user_agent_names).length, userAgentDao.count());
    }

    private String storedIcon(SQLiteDatabase database) {
        // Reads only the first row; the old table holds a single user agent.
        Cursor cursor = database.rawQuery("SELECT icon FROM useragents", null);
        cursor.moveToFirst();
        String icon = cursor.getString(0);
        cursor.close();
        return icon;
    }

    private SQLiteDatabase upgradeFrom(int version) throws Exception {
        TestData.freshDatabase();
        // The helper opens this same file, so the hand-built tables below are what it upgrades.
        File file = context.getDatabasePath("chromeua.db");
        file.getParentFile().mkdirs();
        // Removes any database left from before, so the rows inserted below are the only content.
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old layout stores the icon as text; the row's icon value is what the upgrade may
        // change.
        old.execSQL("create table useragents(_id integer primary key autoincrement, name text not null, value text not null, icon text not null)");
        old.execSQL("create table icons(_id integer primary key autoincrement, name text not null, value text not null)");
        old.execSQL("insert into useragents(name, value, icon) values ('Old', 'Agent/1.0', '3')");
        old.execSQL("insert into icons(name, value) values ('Old', 'drawable/old')");
        // The version set here is where the helper's upgrade starts when getWritableDatabase opens
        // the file.
        old.setVersion(version);
        old.close();
        return DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    @Test
    public void upgradeShiftsIconsFromVersionTwoAndEmptiesTheIconsTable() throws Exception {
        SQLiteDatabase fromTwo = upgradeFrom(2);
        // From version 2 the stored icon 3 becomes 4, so old rows now point at the next icon id;
        // icons is emptied either way, for MainActivity to refill on its next start.
        assertEquals("4", storedIcon(fromTwo));
        assertEquals(0, DatabaseUtils.queryNumEntries(fromTwo, "icons"));

        SQLiteDatabase fromFour = upgradeFrom(4);
        // From version 4 the icon stays 3, and only the icons table is cleared.
        assertEquals("3", storedIcon(fromFour));
        assertEquals(0, DatabaseUtils.queryNumEntries(fromFour, "icons"));
    }
}
