// Stand-in for React Native: a context whose JS modules reach the JS side. The JS side is the
// listeners added for an event name; an emitted event reaches each of them.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
  private final Map<String, List<Callback>> mJSListeners;

  public ReactContext(Context base) {
    super(base);
    mJSListeners = new HashMap<>();
  }

  /** A context on base whose events reach the JS side of shared. */
  protected ReactContext(Context base, ReactContext shared) {
    super(base);
    mJSListeners = shared.mJSListeners;
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> {
      List<Callback> listeners;
      synchronized (mJSListeners) {
        listeners = new ArrayList<>(mJSListeners.getOrDefault(eventName, new ArrayList<>()));
      }
      for (Callback listener : listeners) {
        listener.invoke(data);
      }
    };
    return jsInterface.cast(emitter);
  }

  /** The JS side's DeviceEventEmitter.addListener(eventName, listener). */
  public void addJSEventListener(String eventName, Callback listener) {
    synchronized (mJSListeners) {
      mJSListeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
    }
  }
}
