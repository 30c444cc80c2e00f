// Stand-in for the 容联 IM SDK, a cloud IM service with sign-in that can't be had here. Login on
// valid params connects and says so through the connect listener that the app set; the server's
// side is the chat listener that the app set, given out while connected.
package com.yuntongxun.ecsdk;

import android.content.Context;

public class ECDevice {
  public enum ECConnectState { CONNECT_SUCCESS, CONNECT_FAILED }

  public interface InitListener {
    void onInitialized();

    void onError(Exception e);
  }

  public interface OnECDeviceConnectListener {
    void onConnect();

    void onDisconnect(ECError error);

    void onConnectState(ECConnectState state, ECError error);
  }

  public interface OnLogoutListener {
    void onLogout();
  }

  private static boolean sInitialized;
  private static boolean sConnected;
  private static OnECDeviceConnectListener sConnectListener;
  private static OnChatReceiveListener sChatReceiveListener;

  public static boolean isInitialized() {
    return sInitialized;
  }

  public static void initial(Context context, InitListener listener) {
    if (context == null) {
      listener.onError(new IllegalArgumentException("no context"));
      return;
    }
    sInitialized = true;
    listener.onInitialized();
  }

  public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
    sConnectListener = listener;
  }

  public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
    sChatReceiveListener = listener;
  }

  public static void login(ECInitParams params) {
    sConnected = sInitialized && params.validate();
    if (sConnectListener != null) {
      // 200 is success; -1 stands for any refusal.
      sConnectListener.onConnectState(sConnected ? ECConnectState.CONNECT_SUCCESS
          : ECConnectState.CONNECT_FAILED, new ECError(sConnected ? 200 : -1));
    }
  }

  public static void logout(OnLogoutListener listener) {
    sConnected = false;
    listener.onLogout();
  }

  public static void unInitial() {
    sInitialized = false;
    sConnected = false;
    sConnectListener = null;
    sChatReceiveListener = null;
  }

  /** The IM server's side: the chat listener that the app set, while connected, else null. */
  public static OnChatReceiveListener getOnChatReceiveListener() {
    return sConnected ? sChatReceiveListener : null;
  }
}
