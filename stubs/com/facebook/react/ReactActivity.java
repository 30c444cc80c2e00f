// Stand-in for React Native: an activity that shows the root view of its component, started on
// the application's React host.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

  protected abstract String getMainComponentName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReactInstanceManager manager =
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    ReactRootView rootView = new ReactRootView(this);
    rootView.startReactApplication(manager, getMainComponentName());
    setContentView(rootView);
  }
}
