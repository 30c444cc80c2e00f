/*
 * Holds permission name strings as constants in a nested permission class, in the same shape as a
 * generated Manifest class, so code can refer to them as Manifest.permission fields.
 */
package com.draviren.mobile.newdianxiaowu;

public final class Manifest {
    public static final class permission {
        /**
        *推送广播需要权限认证
        */
        public static final String newdianxiaowu = "getui.permission.GetuiService.com.ybzf.mobile.newdianxiaowu";
        /**
         * 收取单独消息广播权限
         */
        public static final String RECEIVE_MSG = "com.draviren.mobile.newdianxiaowu.permission.RECEIVE_MSG";
        /**
         * 语音呼叫
         */
        public static final String INCOMING_CALL = "com.draviren.mobile.newdianxiaowu.permission.INCOMING_CALL";
    }
}
