// Stand-in for KLog (not served here): logs via android.util.Log while enabled by init(true).
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {
    private static final String DEFAULT_TAG = "KLog";
    private static volatile boolean showLog = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        showLog = isShowLog;
    }

    public static void e(Object msg) {
        // Unlike KLog, no caller file, line or method is put before the message, and long text is
        // not split into chunks.
        if (showLog) Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        if (showLog) Log.e(tag, join(objects));
    }

    public static void i(String tag, Object... objects) {
        if (showLog) Log.i(tag, join(objects));
    }

    public static void d(String tag, Object... objects) {
        if (showLog) Log.d(tag, join(objects));
    }

    /** Pretty-prints JSON; text that is not JSON is logged as it is. */
    public static void json(String tag, String json) {
        if (!showLog) return;
        String out = String.valueOf(json);
        try {
            String s = out.trim();
            if (s.startsWith("{")) out = new JSONObject(s).toString(4);
            else if (s.startsWith("[")) out = new JSONArray(s).toString(4);
        } catch (JSONException ignored) {
        }
        Log.d(tag, out);
    }

    private static String join(Object... objects) {
        if (objects == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(objects[i]);
        }
        return sb.toString();
    }
}
