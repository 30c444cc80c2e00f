// Stand-in for React Native: makes the native views of a JS view type and sets their props, by
// the names given in @ReactProp, as the renderer would.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

public abstract class ViewManager<T extends View> {

  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(ThemedReactContext reactContext) {
    return createViewInstance(reactContext);
  }

  public void updateProperty(T view, String propName, Object value) {
    for (Method method : getClass().getMethods()) {
      ReactProp prop = method.getAnnotation(ReactProp.class);
      if (prop != null && prop.name().equals(propName)) {
        try {
          method.invoke(this, view, value);
        } catch (ReflectiveOperationException e) {
          throw new IllegalArgumentException("prop " + propName, e);
        }
        return;
      }
    }
    throw new IllegalArgumentException("no prop " + propName + " on " + getName());
  }
}
