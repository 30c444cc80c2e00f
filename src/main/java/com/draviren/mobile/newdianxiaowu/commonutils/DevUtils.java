package com.draviren.mobile.newdianxiaowu.commonutils;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has none of its own.
 */
public class DevUtils {
    private static Context context;

    public static void initialize(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
