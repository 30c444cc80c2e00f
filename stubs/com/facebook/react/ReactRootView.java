// Stand-in for React Native: the root view of a component. Nothing is rendered; it records the
// component that was started in it.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private String mJSModuleName;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
    mJSModuleName = moduleName;
  }

  public String getJSModuleName() {
    return mJSModuleName;
  }
}
