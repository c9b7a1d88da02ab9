/*
 * Stores user agent entries in the useragents table and returns them as UserAgent objects, each
 * carrying its icon looked up through IconDao. open must run first to set the database field;
 * insert and update read the row back by id so callers receive the stored state. getAllUserAgents
 * orders rows by the sort preferences, and getDefaultUserAgents seeds the table from resource
 * arrays. close closes the shared helper, which every DAO built on getInstance uses.
 */
package com.lorrafen.apps.ChromeUA.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorrafen.apps.ChromeUA.R;
import com.lorrafen.apps.ChromeUA.components.UserAgent;

import java.util.ArrayList;
import java.util.List;

public class UserAgentDao {
    private SQLiteDatabase database;
    private DatabaseHelper helper;

    /**
     * readUserAgent reads these by position, so the order _id, name, value, icon must not change.
     */
    private String[] columns = {"_id", "name", "value", "icon"};
    private Context context;


    public UserAgentDao(Context context) {
        this.helper = DatabaseHelper.getInstance(context);
        this.context = context;
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * The helper is the shared instance from getInstance, so this closes the database for IconDao
     * and any other user of that helper as well.
     */
    public void close() {
        helper.close();
    }

    public UserAgent getUserAgent(int id) {
        UserAgent userAgent;
        Cursor cursor = database.query("useragents", columns, "_id = " + id, null, null, null, null);
        cursor.moveToFirst();
        userAgent = readUserAgent(cursor);
        cursor.close();
        return userAgent;
    }

    public UserAgent insertUserAgent(String name, String value, int icon) {
        UserAgent userAgent;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        values.put("icon", icon);

        // Queried back by the generated id so the returned UserAgent holds that id and its
        // resolved icon.
        long insertId = database.insert("useragents", null, values);
        Cursor cursor = database.query("useragents", columns, "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        userAgent = readUserAgent(cursor);
        cursor.close();
        return userAgent;
    }

    public UserAgent updateUserAgent(int id, String name, String value, int icon) {
        UserAgent userAgent;
        ContentValues values = new ContentValues();
        // Writing _id with the same value keeps the key unchanged; the row is matched by the where
        // clause and re-read afterwards.
        values.put("_id", id);
        values.put("name", name);
        values.put("value", value);
        values.put("icon", icon);
        Log.d("IMAGE: ", icon + "");
        database.update("useragents", values, "_id=" + id, null);
        Cursor cursor = database.query("useragents", columns, "_id = " + id, null, null, null, null);
        cursor.moveToFirst();

        userAgent = readUserAgent(cursor);
        cursor.close();
        return userAgent;
    }

    public void deleteUserAgent(UserAgent userAgent) {
        long id = userAgent.getId();
        System.out.println("User Agent   deleted with id: " + id);
        database.delete("useragents", "_id = " + id, null);
    }

    public int count() {
        Cursor cursor = database.query("useragents", columns, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<UserAgent> getAllUserAgents() {
        List<UserAgent> userAgents = new ArrayList<UserAgent>();

        String sortOrder = getSortOrder();

        Cursor cursor = database.query("useragents", columns, null, null, null, null, sortOrder);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            userAgents.add(readUserAgent(cursor));
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return userAgents;
    }

    /**
     * Preference "1" sorts by name and "2" by icon; any other value leaves the order to SQLite.
     * The reverse flag appends DESC, to _id when no column is chosen.
     */
    private String getSortOrder() {
        String sortOrder = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is read as a string with "0" as its default, so an unset preference
        // matches neither branch and leaves sortOrder null.
        if (preferences.getString(context.getResources().getString(R.string.pref_key_sort_order), "0").equals("1")) {
            sortOrder = "name";
        } else if (preferences.getString(context.getResources().getString(R.string.pref_key_sort_order), "0").equals("2")) {
            sortOrder = "icon";
        }

        boolean sortDESC = preferences.getBoolean(context.getResources().getString(R.string.pref_key_sort_reverse), false);
        if (sortDESC) {
            // Worked example: preference "1" with reverse set gives "name DESC"; preference "0"
            // with reverse set gives "_id DESC", newest rows first because _id is autoincrement.
            sortOrder = (sortOrder == null ? "_id" : sortOrder) + " DESC";
        }
        return sortOrder;
    }

    private UserAgent readUserAgent(Cursor cursor) {
        // Each row opens a new IconDao and runs one icon query, so a list of n agents costs n
        // extra queries on top of the main one.
        IconDao iconDao = new IconDao(context);

        iconDao.open();
        UserAgent userAgent = new UserAgent(
                context,
                cursor.getInt(0),
                cursor.getString(1),
                cursor.getString(2),
                iconDao.getIcon(cursor.getInt(3))
        );

        return userAgent;
    }

    /**
     * Names, strings and icon ids are paired by index, so the other two arrays must be at least as
     * long as user_agent_names; every call inserts a fresh set of rows.
     */
    public List<UserAgent> getDefaultUserAgents() {
        List<UserAgent> userAgents = new ArrayList<UserAgent>();

        Resources resources = context.getResources();

        String[] userAgentNames = resources.getStringArray(R.array.user_agent_names);
        String[] userAgentStrings = resources.getStringArray(R.array.user_agent_strings);
        // These values are stored as-is in the icon column and later resolved through
        // IconDao.getIcon, so they must be _id values of the icons table.
        int[] userAgentIcons = resources.getIntArray(R.array.user_agent_icons);

        for (int i = 0; i < userAgentNames.length; i++) {
            //add default user agents to the database
            UserAgent userAgent = insertUserAgent(userAgentNames[i], userAgentStrings[i], userAgentIcons[i]);
            userAgents.add(userAgent);
        }

        return userAgents;
    }
}
