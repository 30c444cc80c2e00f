// Stand-in for React Native: a map handed to JS, which reads it back.
package com.facebook.react.bridge;

public interface WritableMap {
  void putString(String key, String value);

  void putInt(String key, int value);

  boolean hasKey(String key);

  String getString(String key);

  int getInt(String key);
}
