package com.draviren.mobile.newdianxiaowu.preLoadX5Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;
import com.draviren.mobile.newdianxiaowu.commonutils.MyLog;

/**
 * Started at every app start: initialises the X5 environment ahead of the first web view, and
 * stops once the outcome is reported.
 */
public class PreLoadX5Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                MyLog.d("PreLoadX5Service", "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // false: the X5 core could not load and web views use the system WebView.
                MyLog.d("PreLoadX5Service", "onViewInitFinished, X5 core:" + isX5);
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
