// Stand-in for React Native (its JS engine, bridge and renderer are native code that can't load on
// the JVM): the application that owns the React host.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
