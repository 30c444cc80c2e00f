// Stand-in for the 容联 IM SDK: a text body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECTextMessageBody extends ECMessageBody {
  private final String mMessage;

  public ECTextMessageBody(String message) {
    mMessage = message;
  }

  public String getMessage() {
    return mMessage;
  }
}
