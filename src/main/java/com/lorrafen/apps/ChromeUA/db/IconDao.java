/*
 * Reads and writes rows of the icons table as Image objects through the shared DatabaseHelper.
 * open must run before any other method, since it sets the database field that every query and
 * insert uses. loadDefaultIcons fills the table from two string-array resources, and each insert
 * is read back by its new id so callers get the stored row.
 */
package com.lorrafen.apps.ChromeUA.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrafen.apps.ChromeUA.R;
import com.lorrafen.apps.ChromeUA.components.Image;

import java.util.ArrayList;
import java.util.List;

public class IconDao {

    private SQLiteDatabase database;
    private DatabaseHelper helper;

    private String[] columns = {"_id", "name", "value"};
    private Context context;


    public IconDao(Context context) {
        this.helper = DatabaseHelper.getInstance(context);
        this.context = context;
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * Builds an Image from the row whose _id equals iconId; UserAgentDao passes the value of its
     * icon column here, so that column holds ids from this table.
     */
    public Image getIcon(int iconId) {
        Image icon;
        Cursor cursor = database.query("icons", columns, "_id=" + iconId, null, null, null, null);
        cursor.moveToFirst();
        icon = readIcon(cursor);
        cursor.close();
        return icon;
    }

    public Image insertIcon(String name, String value) {
        Image icon;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);

        // insert returns the new row id, or -1 on failure; the row is then queried by that id so
        // the returned Image carries the generated _id.
        long insertId = database.insert("icons", null, values);
        Cursor cursor = database.query("icons", columns, "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        icon = readIcon(cursor);
        cursor.close();
        return icon;
    }

    public int count() {
        Cursor cursor = database.query("icons", columns, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<Image> getAllIcons() {
        List<Image> icons = new ArrayList<Image>();

        Cursor cursor = database.query("icons", columns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            icons.add(readIcon(cursor));
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return icons;
    }

    /**
     * Reads by position, so the indexes 0 to 2 must stay in step with the columns array: _id,
     * name, value.
     */
    private Image readIcon(Cursor cursor) {
        Image icon = new Image(
            cursor.getInt(0),
            cursor.getString(1),
            cursor.getString(2)
        );

        return icon;
    }


    /**
     * Names and values are paired by index, so icon_list must be at least as long as
     * icon_list_names; each call inserts a new set of rows and does not check for rows already
     * stored.
     */
    public List<Image> loadDefaultIcons() {
        List<Image> icons = new ArrayList<Image>();

        Resources resources = context.getResources();

        String[] iconNames = resources.getStringArray(R.array.icon_list_names);
        String[] iconValues = resources.getStringArray(R.array.icon_list);

        for (int i = 0; i < iconNames.length; i++) {
            icons.add(insertIcon(iconNames[i], iconValues[i]));
        }

        return icons;
    }
}
