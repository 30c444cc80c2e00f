package com.draviren.mobile.newdianxiaowu.myWebView;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view that MyReactWebViewManager makes for RCTWebView.
 */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
    }
}
