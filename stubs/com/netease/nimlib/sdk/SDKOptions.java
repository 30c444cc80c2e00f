// Stand-in for the 云信 IM SDK: its start options.
package com.netease.nimlib.sdk;

public class SDKOptions {
  public boolean asyncInitSDK;
  public boolean reducedIM;
}
