/*
 * Forwards messages to Android's Log; String.valueOf turns a null message into the text "null".
 */
package com.draviren.mobile.newdianxiaowu.commonutils;

import android.util.Log;

/**
 * The app's log.
 */
public class MyLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
