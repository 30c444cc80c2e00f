// Stand-in for the 云信 IM SDK: the outcome of a request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
  void onSuccess(T param);

  void onFailed(int code);

  void onException(Throwable exception);
}
