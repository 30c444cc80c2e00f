/*
 * Gives React Native the app's three native modules and its one view manager. The host asks for
 * each list when it builds its instance, and every module gets that instance's context.
 */
package com.draviren.mobile.newdianxiaowu;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.draviren.mobile.newdianxiaowu.myWebView.MyReactWebViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules and its web view manager.
 */
public class ExampleReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // New module objects are made on each call, so each React context gets its own.
        return Arrays.<NativeModule>asList(
                new GiveDataRN(reactContext),
                new GetParameters(reactContext),
                new DealWithBroadcastMudule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // singletonList is immutable, so the host can't add managers to it.
        return Collections.<ViewManager>singletonList(new MyReactWebViewManager());
    }
}
