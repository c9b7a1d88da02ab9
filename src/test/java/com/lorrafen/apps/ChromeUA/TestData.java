/*
 * Clears DatabaseHelper's private static mInstance by reflection, so the next
 * DatabaseHelper.getInstance cannot hand back the earlier helper. Tests call it before touching
 * the database, and again to make a changed version take effect.
 */
package com.lorrafen.apps.ChromeUA;

import com.lorrafen.apps.ChromeUA.db.DatabaseHelper;

import java.lang.reflect.Field;

/**
 * DatabaseHelper keeps its first instance; each test starts on a new database.
 */
public class TestData {

    public static void freshDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
