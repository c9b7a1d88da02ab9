/*
 * Holds shared string values: the app name, the package names of the Chrome builds the app checks,
 * the command-line file paths, a fallback Chrome version string used when the installed version
 * cannot be read, and intent action names.
 */
package com.lorrafen.apps.ChromeUA.util;

public class Constants {
    public static String appName = "ChromeUA";
    public static String chromePackage = "com.android.chrome";
    public static String chromeBetaPackage = "com.chrome.beta";
    public static String chromeDevPackage = "com.chrome.dev";
    public static String proPackage = "com.lorrafen.apps.ChromeUA.pro";
    public static String chromeVersion = "34.0.1847.137";
    public static String commandLineFile = "/data/local/chrome-command-line";
    public static String commandLineTmpFile = "/data/local/tmp/chrome-command-line";
    public static String lvlAskAction = "com.lorrafen.apps.ChromeUA.LVLASK";
    public static String unlockAction = "com.lorrafen.apps.ChromeUA.adunlock";
}
