/*
 * Bridges in-process local broadcasts to the React Native JavaScript side as device events. The
 * constructor registers one inner receiver for the "onBroadcast" action with
 * LocalBroadcastManager. That receiver reads the intent's "dataType" extra, copies a string or a
 * fixed tag into a fresh WritableMap, and emits it under a matching event name through
 * RCTDeviceEventEmitter. JavaScript finds the module by the name from getName and subscribes to
 * those event names.
 */
package com.draviren.mobile.newdianxiaowu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.draviren.mobile.newdianxiaowu.commonutils.MyLog;

public class DealWithBroadcastMudule extends ReactContextBaseJavaModule {
    /**
     * One receiver per module instance; every matching local broadcast reaches its onReceive once
     * the constructor has registered it.
     */
    DealWithBroadcast dealWithBroadcast = new DealWithBroadcast();

    public DealWithBroadcastMudule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Only intents with action exactly "onBroadcast" match, and senders must go through
        // LocalBroadcastManager, since a local receiver gets no system-wide broadcasts.
        IntentFilter intentFilter = new IntentFilter("onBroadcast");
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver(dealWithBroadcast, intentFilter);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this string, so it must stay unique among registered
        // native modules.
        return ("getDataFromGetui");
    }

    // Forwards local "onBroadcast" intents to JS as device events, selected by the "dataType" extra
    class DealWithBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The intent must carry "dataType", because switching on a null String throws
            // NullPointerException; a value that matches no case emits nothing.
            switch (intent.getStringExtra("dataType")) {
                case "clientid":
                    WritableMap clientidParams = Arguments.createMap();
                    String clientid = intent.getStringExtra("clientid");

                    // If the intent has no "clientid" extra, getStringExtra returns null and the
                    // event carries a null value under "clientid".
                    clientidParams.putString("clientid", clientid);
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("clientid", clientidParams);
                    break;
                case "share":
                    WritableMap shareParams = Arguments.createMap();
                    // The "share" extra is passed through unchanged as a string, so JavaScript
                    // parses it however the sender formatted it.
                    shareParams.putString("share", intent.getStringExtra("share"));
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("share", shareParams);
                    MyLog.d("share", "给RN发送分享分享数据");
                    break;

                // Every scan-style case emits the same "onCamera" event and differs only in the
                // "data" tag, so JavaScript must branch on data: "memberCamera" gives {data:
                // "vipCode"}, while "ZfbPaycamera" and "WxPaycamera" both give {data: "payCode"}
                // and look the same to JavaScript.
                case "camera":
                    WritableMap cameraParams = Arguments.createMap();
                    cameraParams.putString("data", "code");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onCamera", cameraParams);
                    break;
                case "ZfbPaycamera":
                    WritableMap zfbPayParams = Arguments.createMap();
                    zfbPayParams.putString("data", "payCode");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onCamera", zfbPayParams);
                    break;
                case "WxPaycamera":
                    WritableMap wxPayParams = Arguments.createMap();
                    wxPayParams.putString("data", "payCode");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onCamera", wxPayParams);
                    break;
                case "memberCamera":
                    WritableMap memberParams = Arguments.createMap();
                    memberParams.putString("data", "vipCode");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onCamera", memberParams);
                    break;
                case "tiHuoCamera":
                    WritableMap tiHuoParams = Arguments.createMap();
                    tiHuoParams.putString("data", "tihuo");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onCamera", tiHuoParams);
                    break;

                // The payload here is a fixed tag, not read from the intent, so the event only
                // signals that it happened.
                case "forgetPasswordBack":
                    WritableMap forgetParams = Arguments.createMap();
                    forgetParams.putString("data", "forgetPasswordBack");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("forgetPasswordBack", forgetParams);
                    break;

                // JavaScript must listen for "beiHuoBackBack" and will see data
                // "forgetPasswordBack"; listeners must match these exact strings.
                case "beiHuoBack":
                    WritableMap beiHuoParams = Arguments.createMap();
                    beiHuoParams.putString("data", "forgetPasswordBack");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("beiHuoBackBack", beiHuoParams);
                    MyLog.d("beiHuoBack", "Back");
                    break;

                case "orderMessage":
                    WritableMap orderParams = Arguments.createMap();

                    // The order extra is forwarded as one raw string under the key "orderMessage",
                    // with no parsing on the native side.
                    orderParams.putString("orderMessage", intent.getStringExtra("orderMessage"));
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("orderMessage", orderParams);
                    MyLog.d("orderMessage", "接受推荐订单信息");
                    break;
                case "getuiData":
                    WritableMap getuiParams = Arguments.createMap();
                    // The extra read is "geTuiData" (capital T), and the event is named
                    // "getGeTuiMessage", not the same as the dataType "getuiData".
                    getuiParams.putString("geTuiData", intent.getStringExtra("geTuiData"));
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("getGeTuiMessage", getuiParams);
                    MyLog.d("getuiData", "通知RN调用声音");
                    break;
                // Sends a fixed "offLoading" tag so JavaScript can close a loading state that it
                // opened.
                case "offLoading":
                    WritableMap offLoadingParams = Arguments.createMap();
                    offLoadingParams.putString("data", "offLoading");
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("offLoading", offLoadingParams);
                    MyLog.d("offLoading", "取消loading");
                    break;
            }

        }
    }


}
