// Stand-in for the 容联 IM SDK: a chat message, from its sender ("form", as the SDK spells it).
package com.yuntongxun.ecsdk;

public class ECMessage {
  private ECMessageBody mBody;
  private String mForm;

  public ECMessageBody getBody() {
    return mBody;
  }

  public void setBody(ECMessageBody body) {
    mBody = body;
  }

  public String getForm() {
    return mForm;
  }

  public void setForm(String form) {
    mForm = form;
  }
}
