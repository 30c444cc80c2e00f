package com.draviren.mobile.newdianxiaowu.getuiservice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.draviren.mobile.newdianxiaowu.commonutils.MyLog;
import com.draviren.mobile.newdianxiaowu.commonutils.SharedPreferencesHelper;

/**
 * Receives the client id and transmitted messages from the push SDK and hands them on as the
 * local "onBroadcast", which DealWithBroadcastMudule sends to JS.
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        MyLog.d("GetuiIntentService", "clientid:" + clientid);
        // GetParameters.getCid and GiveDataRN.getClientId read it back under "clientID".
        SharedPreferencesHelper.getInstance().putString("clientID", clientid);
        Intent intent = new Intent("onBroadcast");
        intent.putExtra("dataType", "clientid");
        intent.putExtra("clientid", clientid);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String data = new String(msg.getPayload());
        MyLog.d("GetuiIntentService", "geTuiData:" + data);
        Intent intent = new Intent("onBroadcast");
        intent.putExtra("dataType", "getuiData");
        intent.putExtra("geTuiData", data);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
