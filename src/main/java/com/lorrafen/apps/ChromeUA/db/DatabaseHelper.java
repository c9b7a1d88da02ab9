/*
 * Creates and migrates the SQLite database that holds user agent entries and icon entries, and
 * hands every caller one shared helper through getInstance. Android calls onCreate when the
 * database is first opened and onUpgrade when the stored version is below DATABASE_VERSION.
 * onUpgrade edits or drops old tables and then reruns onCreate, whose "if not exists" clauses
 * rebuild only the tables that were dropped.
 */
package com.lorrafen.apps.ChromeUA.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chromeua.db";
    private static final int DATABASE_VERSION = 5;

    /**
     * Created on the first getInstance call, so the Context passed by that first caller is the one
     * the helper keeps.
     */
    private static DatabaseHelper mInstance;

    public static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.w(DatabaseHelper.class.getName(), "Installing databases");

        db.execSQL("create table if not exists useragents("
                + "_id integer primary key autoincrement, "
                + "name text not null,"
                + "value text not null,"
                + "icon text not null"
                + ");"
        );

        db.execSQL("create table if not exists icons("
                + "_id integer primary key autoincrement, "
                + "name text not null,"
                + "value text not null"
                + ");"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);

        // Worked example: upgrading from version 2, a row with icon 3 ends with icon 4; upgrading
        // from 3 or 4 leaves the icon values unchanged.
        if(oldVersion == 1 || oldVersion == 2){
            // shift stored icon indexes by one
            db.execSQL("UPDATE useragents SET icon = icon + 1");
        }
        // Any version up to 4 loses the icons table, so the onCreate call below recreates it empty
        // while useragents keeps its rows.
        if(oldVersion <= 4) {
            db.execSQL("DROP TABLE IF EXISTS icons");
        }

        onCreate(db);
    }

}
