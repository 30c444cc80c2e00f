// Stand-in for the Getui push SDK, which is not served here and whose push server can't be had.
// It starts the app's push service, keeps the push switch and this install's client id, and hands
// what the push service receives to the app's registered intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
  private static final PushManager INSTANCE = new PushManager();
  private Class<? extends GTIntentService> mIntentService;

  public static PushManager getInstance() {
    return INSTANCE;
  }

  public void initialize(Context context, Class<? extends PushService> pushService) {
    context.startService(new Intent(context, pushService));
  }

  public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
    mIntentService = intentService;
  }

  public boolean isPushTurnedOn(Context context) {
    return prefs(context).getBoolean("pushOn", false);
  }

  public void turnOnPush(Context context) {
    prefs(context).edit().putBoolean("pushOn", true).apply();
  }

  public void turnOffPush(Context context) {
    prefs(context).edit().putBoolean("pushOn", false).apply();
  }

  /** The device's client id, made at its first registration and kept for the install. */
  String clientId(Context context) {
    String clientId = prefs(context).getString("clientId", null);
    if (clientId == null) {
      clientId = UUID.randomUUID().toString().replace("-", "");
      prefs(context).edit().putString("clientId", clientId).apply();
    }
    return clientId;
  }

  void deliver(Context context, Intent data) {
    if (mIntentService != null) {
      context.startService(data.setClass(context, mIntentService));
    }
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("getui_sdk", Context.MODE_PRIVATE);
  }
}
