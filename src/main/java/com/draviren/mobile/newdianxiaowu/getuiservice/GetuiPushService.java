package com.draviren.mobile.newdianxiaowu.getuiservice;

import com.igexin.sdk.PushService;

/**
 * The push service that PushManager.initialize starts; its work is the push SDK's.
 */
public class GetuiPushService extends PushService {
}
