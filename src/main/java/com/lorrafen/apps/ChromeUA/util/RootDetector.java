/*
 * Guesses whether the device is rooted from three signs: test-keys in the build tags, an su binary
 * in a list of common directories, or a Superuser APK under /system/app. isRooted checks them in
 * that order and returns true as soon as one is found.
 */
package com.lorrafen.apps.ChromeUA.util;

import android.os.Build;

import java.io.File;

public class RootDetector {

    private static String TAG = RootDetector.class.getName();

    public boolean isRooted() {
        return hasTestKeys() || hasSuBinary() || hasSuperuserApk();
    }


    public boolean hasTestKeys() {
        // check whether the build was signed with test keys
        String buildTags = Build.TAGS;
        if(buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }else{
            return false;
        }
    }


    /**
     * Looks for a Superuser or SuperSU APK under /system/app as evidence of root.
     */

    public boolean hasSuperuserApk() {
        try {
            File apkFile1 = new File("/system/app/Superuser.apk");
            File apkFile2 = new File("/system/app/SuperSU.apk");
            File apkFile3 = new File("/system/app/SuperSU/SuperSU.apk");
            if(apkFile1.exists() || apkFile2.exists() || apkFile3.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean hasSuBinary() {
        return RootDetector.hasBinary("su");
    }

    public static boolean hasBinary(String binary) {
        String[] paths = {
            "/sbin/",
            "/system/bin/",
            "/system/xbin/",
            "/data/local/xbin/",
            "/data/local/bin/",
            "/system/sd/xbin/",
            "/system/bin/failsafe/",
            "/data/local/",
            ""
        };
        for (String path : paths) {
            if (new File(path + binary).exists()) return true;
        }

        return false;
    }


}
