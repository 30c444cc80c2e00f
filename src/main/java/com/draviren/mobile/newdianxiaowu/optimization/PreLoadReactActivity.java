package com.draviren.mobile.newdianxiaowu.optimization;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;

/**
 * Starts its component on the application's React host like ReactActivity, but keeps the root
 * view once made: the next instance shows it again without starting the component anew.
 */
public abstract class PreLoadReactActivity extends Activity {
    private static ReactRootView cachedRootView;

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (cachedRootView == null) {
            cachedRootView = new ReactRootView(new MutableContextWrapper(this));
            cachedRootView.startReactApplication(((ReactApplication) getApplication())
                    .getReactNativeHost().getReactInstanceManager(), getMainComponentName());
        } else {
            // Another instance may still show it.
            detachRootView();
            ((MutableContextWrapper) cachedRootView.getContext()).setBaseContext(this);
        }
        setContentView(cachedRootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The kept view leaves this activity's window, unless a newer instance shows it.
        if (((MutableContextWrapper) cachedRootView.getContext()).getBaseContext() == this) {
            detachRootView();
        }
    }

    private static void detachRootView() {
        ViewGroup parent = (ViewGroup) cachedRootView.getParent();
        if (parent != null) {
            parent.removeView(cachedRootView);
        }
    }
}
