// Stand-in for the Getui push SDK's push service. Started without data it registers the device and
// hands the client id to the app; the push server's side is a start with EXTRA_PAYLOAD, a message
// that is handed on while push is turned on.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
  public static final String EXTRA_PAYLOAD = "payload";

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    PushManager manager = PushManager.getInstance();
    byte[] payload = intent == null ? null : intent.getByteArrayExtra(EXTRA_PAYLOAD);
    if (payload == null) {
      manager.deliver(this, new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, manager.clientId(this)));
    } else if (manager.isPushTurnedOn(this)) {
      manager.deliver(this, new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
