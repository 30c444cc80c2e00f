// Stand-in for the Getui push SDK: a message transmitted by the push server.
package com.igexin.sdk.message;

public class GTTransmitMessage {
  private final byte[] mPayload;

  public GTTransmitMessage(byte[] payload) {
    mPayload = payload;
  }

  public byte[] getPayload() {
    return mPayload;
  }
}
