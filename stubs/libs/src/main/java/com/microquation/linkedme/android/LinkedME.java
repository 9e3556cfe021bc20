// Stand-in for the LinkedME SDK (not served here): deep links need the LinkedME service, so this only
// keeps the settings the app makes; the handle activity gets its LinkProperties by the "lmLinkProperties" extra.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {
    private static LinkedME instance;
    private final String key;
    private boolean debug;
    private boolean immediate;
    private String handleActivity;

    private LinkedME(String key) {
        this.key = key;
    }

    public static synchronized LinkedME getInstance(Context context, String key) {
        if (instance == null) {
            instance = new LinkedME(key);
        }
        return instance;
    }

    public static LinkedME getInstance() {
        return instance;
    }

    public void setDebug() {
        debug = true;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setHandleActivity(String activityClassName) {
        handleActivity = activityClassName;
    }
}
