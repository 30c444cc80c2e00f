// Stand-in for the 容联 IM SDK: the outcome of a request.
package com.yuntongxun.ecsdk;

public class ECError {
  public int errorCode;

  public ECError(int errorCode) {
    this.errorCode = errorCode;
  }
}
