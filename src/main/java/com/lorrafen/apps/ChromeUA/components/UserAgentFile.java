/*
 * Manages the single command-line file at Constants.commandLineFile that records the chosen user
 * agent. Writing and removing run shell commands through SystemUtils.runAsRoot, then confirm the
 * outcome by reading the file back with plain Java I/O, so readUserAgent and isUserAgentSet serve
 * both as queries and as checks.
 */
package com.lorrafen.apps.ChromeUA.components;

import android.content.Context;
import android.util.Log;

import com.lorrafen.apps.ChromeUA.R;
import com.lorrafen.apps.ChromeUA.util.Constants;
import com.lorrafen.apps.ChromeUA.util.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UserAgentFile {

    private Context context;

    public UserAgentFile(Context context) {
        this.context = context;
    }

    public boolean writeUserAgent(UserAgent userAgent) {
        List<String> lstCommands = new ArrayList<>();
        // The line is the chromeStr resource text followed by the double-quoted user agent, with
        // its version placeholder filled in first.
        String content = context.getResources().getString(R.string.chromeStr)
                + quote(SystemUtils.replaceVersionPlaceholder(context, userAgent.getUserAgent()));
        // escape single quotes so the text stays inside the shell's single-quoted argument
        lstCommands.add("echo '" + content.replace("'", "'\\''") + "' > " + Constants.commandLineFile);
        // Makes the root-written file readable by everyone so the later read-back in this process
        // can open it.
        lstCommands.add("chmod 644 " + Constants.commandLineFile);

        Log.d(Constants.appName, "Updating UA - " + userAgent.getUserAgent());

        try {
            SystemUtils.runAsRoot(lstCommands);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success means the file afterwards holds the new line.
        return content.equals(readUserAgent());
    }

    public boolean removeUserAgent () {
        List<String> lstCommands = new ArrayList<>();
        lstCommands.add("rm " + Constants.commandLineFile );

        Log.d(Constants.appName, "Removing UA");

        try {
            SystemUtils.runAsRoot(lstCommands);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success is judged by the file no longer existing, so a failed rm returns false.
        return (! isUserAgentSet());
    }

    public boolean isUserAgentSet() {
        File checkFile = new File(Constants.commandLineFile);
        return checkFile.exists();
    }

    /**
     * Returns only the first line. The result is "" when the file is missing, unreadable or empty.
     */
    public String readUserAgent() {
        //reading text from file
        String ret = "";

        File checkFile = new File(Constants.commandLineFile);
        try {
            InputStream inputStream = new FileInputStream(checkFile);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader );

                // echo appends a newline, but readLine drops it, so this first line equals the
                // written content exactly when the write worked.
                ret = bufferedReader.readLine();
                if (ret == null) {
                    ret = "";
                }
            }

            inputStream.close();
        }
        catch (FileNotFoundException e) {
            Log.d(Constants.appName, e.getMessage());
        } catch (IOException e) {
            Log.d(Constants.appName, e.getMessage());
        }

        return ret;
    }

    /**
     * Wraps the text in double quotes, e.g. abc becomes "abc".
     */
    public static String quote(String str) {
        return "\"" + str + "\"";
    }

}
