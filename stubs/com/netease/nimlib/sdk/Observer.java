// Stand-in for the 云信 IM SDK: an observer of server events.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
  void onEvent(T event);
}
