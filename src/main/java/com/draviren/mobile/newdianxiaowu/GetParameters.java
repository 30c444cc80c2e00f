/*
 * Exposes to JavaScript, as module "getParameters", a callback lookup of the string stored under
 * "clientID" in shared preferences.
 */
package com.draviren.mobile.newdianxiaowu;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.draviren.mobile.newdianxiaowu.commonutils.SharedPreferencesHelper;

public class GetParameters extends ReactContextBaseJavaModule {

    public GetParameters(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ("getParameters");
    }

    @ReactMethod
    public void getCid(String message, Callback callback) {
        // Invokes the callback exactly once with the stored "clientID" value; the message argument
        // plays no part in the result.
        callback.invoke(SharedPreferencesHelper.getInstance().getString("clientID"));
    }
}
