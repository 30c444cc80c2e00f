/*
 * Wraps one private preferences file behind a static instance. initialize must run before
 * getInstance, which returns null until then. Writes use apply(), so reads see them at once while
 * they reach disk later.
 */
package com.draviren.mobile.newdianxiaowu.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. initialize runs in MainApplication.onCreate.
 */
public class SharedPreferencesHelper {
    private static SharedPreferencesHelper instance;
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences("newdianxiaowu", Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        // Holds the application context, so no activity is kept alive. Calling initialize again
        // replaces the instance, which still opens the same file.
        instance = new SharedPreferencesHelper(context.getApplicationContext());
    }

    public static SharedPreferencesHelper getInstance() {
        return instance;
    }

    /** null when the key was never set. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * defValue is returned when the key was never set.
     */
    public int getInteger(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
