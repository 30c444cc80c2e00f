// Stand-in for React Native: makes the ReactApplicationContext, then every package's native
// modules and view managers, which the JS side finds by their JS names (getName()).
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final ReactApplicationContext mReactContext;
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    mReactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
        mNativeModules.put(module.getName(), module);
      }
      for (ViewManager manager : reactPackage.createViewManagers(mReactContext)) {
        mViewManagers.put(manager.getName(), manager);
      }
    }
  }

  /**
   * This stub makes the context in its constructor, so it is never null here, unlike React Native,
   * where it stays null until created.
   */
  public ReactApplicationContext getCurrentReactContext() {
    return mReactContext;
  }

  public Map<String, NativeModule> getNativeModules() {
    return mNativeModules;
  }

  public Map<String, ViewManager> getViewManagers() {
    return mViewManagers;
  }
}
