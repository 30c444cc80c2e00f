// Stand-in for React Native: a WritableMap held in Java.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> mValues = new LinkedHashMap<>();

  @Override
  public void putString(String key, String value) {
    mValues.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    // This stub keeps the value as an Integer, unlike React Native, which stores it as a Double.
    mValues.put(key, value);
  }

  @Override
  public boolean hasKey(String key) {
    return mValues.containsKey(key);
  }

  @Override
  public String getString(String key) {
    return (String) mValues.get(key);
  }

  @Override
  public int getInt(String key) {
    return (Integer) mValues.get(key);
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
