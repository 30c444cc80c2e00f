// Stand-in for the 云信 IM SDK: the pending outcome of a request.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
  void setCallback(RequestCallback<T> callback);
}
