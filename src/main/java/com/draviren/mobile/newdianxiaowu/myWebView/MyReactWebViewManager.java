/*
 * Provides the React Native native view "RCTWebView", backed by an X5WebView that gets JavaScript,
 * zoom and cache settings, link routing, page-finish handling and a "bridge" JavaScript object
 * when created. React props load a URL or HTML, or store values in shared preferences. setUrl also
 * files the view into one of two static slots by matching the URL, and for the first slot it
 * registers the CodeBroadcast receiver. Local broadcasts run both ways: bridge methods and
 * onPageFinished send "onBroadcast" intents, while CodeBroadcast takes "codeBroadcast" intents and
 * calls page JavaScript in the stored views through escapeJs-quoted arguments. The static slots
 * and pageFinishCount are shared by every view this manager creates.
 */
package com.draviren.mobile.newdianxiaowu.myWebView;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.draviren.mobile.newdianxiaowu.MainActivity;
import com.draviren.mobile.newdianxiaowu.MainApplication;
import com.draviren.mobile.newdianxiaowu.commonutils.MyLog;
import com.draviren.mobile.newdianxiaowu.commonutils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class MyReactWebViewManager extends SimpleViewManager<X5WebView> {

    public static final String REACT_CLASS = "RCTWebView";
    /**
     * Static counter that alternates between 1 and 2 across all views: from 1, the first finished
     * page raises it to 2 with no broadcast, and the second sees 2, sends "offLoading" and resets
     * to 1.
     */
    public static int pageFinishCount = 1;
    /**
     * Set by setUrl for login-type URLs; cameraCode, cleanToken and NFC data go to this view, and
     * the last view assigned wins because this class never resets it to null.
     */
    public static X5WebView x5WebViews = null;  //扫码登录界面
    /**
     * Set by setUrl for returnVisit URLs; gets cameraCode and cleanToken calls but not NFC data.
     */
    public static X5WebView x5WebViews2 = null;   //回访界面
    /**
     * Substring that setUrl tests first, so a URL containing it takes the version branch whatever
     * its host.
     */
    public static String versionQuery = "?version=";  //问号版本号区别
    String TAG = "JavascriptInterface";
    /**
     * Overwritten on each createViewInstance, so it holds the settings of the most recently
     * created view only.
     */
    WebSettings webSettings;

    private String webViewHeaderKey = "Cache-Control";

    /**
     * Sent as the Cache-Control header value with every setUrl load: 8640000 seconds / 86400 = 100
     * days.
     */
    private String webViewHeaderValue = "max-age=8640000";

    /**
     * One receiver instance shared by all views; setUrl unregisters it before each register so it
     * is never listed twice.
     */
    private CodeBroadcast codeBroadcast = new CodeBroadcast();    //消息广播



    /**
     * Holds the context of the most recently created view; setHtmlVersion emits events through it.
     */
    ThemedReactContext themedReactContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected X5WebView createViewInstance(final ThemedReactContext reactContext) {
        themedReactContext = reactContext;
        X5WebView x5WebView = new X5WebView(reactContext);
        webSettings = x5WebView.getSettings();
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);   //设置支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//适配屏幕

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);


        // Private app directory named "cache", used as the Application Cache path below.
        String cacheDirPath = MainApplication.getInstance().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);     //设置  Application Caches 缓存目录
        // 1024 * 1024 * 8 = 8,388,608 bytes (8 MiB) of Application Cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // Cached resources are used even when stale, and the network is used only when nothing is
        // cached; together with the long max-age header this keeps pages mostly offline-first.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        DisplayMetrics metrics = reactContext.getResources().getDisplayMetrics();
        //按屏幕密度设置默认缩放
        int mDensity = metrics.densityDpi;
        // Maps screen density to default zoom: 240 and XHIGH (320) and TV (213) give FAR, 160
        // gives MEDIUM, 120 gives CLOSE; any other density, such as 480, keeps the default.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }


        x5WebView.setWebChromeClient(new WebChromeClient());   //设置chrome client
        //设置web view client
        x5WebView.setWebViewClient(new WebViewClient() {
            //点击跳转链接的处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; true means the link was
                // handled here.
                boolean result = false;
                // Pages of another site open outside too, so that they never reach the bridge.
                if (!url.startsWith("http:") && !url.startsWith("https:")
                        || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    // Because && binds tighter than ||, this runs for any non-http(s) scheme or an
                    // http(s) URL whose host differs from the current page, e.g. "tel:123" or a
                    // link to another host.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Required when starting an activity from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        reactContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles the link: it is not loaded either.
                    }
                    MyLog.d("WXEntryActivity", "0.0.0.0.0..00.0.0\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                    // Stays true even if no app took the link, so the WebView never loads it.
                    result = true;
                } else {
                    MyLog.d("WXEntryActivity", "shouldOverrideUrlLoading<<<url:" + url);
                }
                return result;//非http链接和其他站点交给系统打开，不在WebView中加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLog.d("WXEntryActivity", "key:" + pageFinishCount);
                // Only every second finished page, counted across all views, triggers the
                // broadcast.
                if (pageFinishCount >= 2) {
                    MyLog.d("WXEntryActivity", "onPageFinished\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                    // Tells whichever receiver listens for "onBroadcast" that loading is over, via
                    // dataType "offLoading".
                    Intent intent = new Intent("onBroadcast");
                    intent.putExtra("dataType", "offLoading");
                    LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
                    pageFinishCount = 1;
                } else {
                    pageFinishCount++;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                MyLog.d("WXEntryActivity", "onPageStarted\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                MyLog.d("WXEntryActivity", "onReceivedError:" + webResourceError.getErrorCode());
            }

            @Override
            public void onScaleChanged(WebView webView, float v, float v1) {
                super.onScaleChanged(webView, v, v1);
                MyLog.d("WXEntryActivity", "onScaleChanged:");
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                super.doUpdateVisitedHistory(webView, s, b);
                MyLog.d("WXEntryActivity", "doUpdateVisitedHistory:");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                MyLog.d("WXEntryActivity", "onReceivedSslError");
                // Any SSL error aborts that load.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
                MyLog.d("WXEntryActivity", "onReceivedHttpAuthRequest");
                httpAuthHandler.proceed(s, s1);
            }

        });

        // Exposes a fresh javascriptInterface to page scripts as window.bridge.
        x5WebView.addJavascriptInterface(new javascriptInterface(), "bridge");

        return x5WebView;
    }


    @ReactProp(name = "url")
    public void setUrl(final X5WebView x5WebView, @Nullable String url) {
        // Adds the bridge again under the same name before each load, replacing the earlier
        // object.
        x5WebView.addJavascriptInterface(new javascriptInterface(), "bridge");
        MyLog.d("WXEntryActivity", "页面开始加载页面+++++url:" + url);
        MyLog.d("WXEntryActivity", "X5WebView:" + x5WebView.toString());
        MyLog.e("TAG", "setUrl:" + url);
        // Order matters: any URL with the version query is matched here first.
        // "…/returnVisit?version=3" goes to slot 2, any other, e.g. "…/index?version=3", goes to
        // slot 1. The inner else-if repeats the outer test, so it always holds when reached.
        if (url.indexOf(versionQuery) >= 0 ) {   // 带version参数的链接
            if(url.indexOf("/returnVisit"+versionQuery)>=0){    // 回访回话
                x5WebViews2 = x5WebView;
            }
            else if(url.indexOf(versionQuery)>=0){ // 登录界面
                x5WebViews = x5WebView;
                // Unregister first so repeated setUrl calls leave the shared receiver registered
                // once.
                LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(codeBroadcast);
                IntentFilter intentFilter = new IntentFilter("codeBroadcast");
                LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver(codeBroadcast, intentFilter);
            }
        } else if (url.equals("http://172.20.10.33:3000")) {   //扫码登录
            x5WebViews = x5WebView;
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(codeBroadcast);
            IntentFilter intentFilter = new IntentFilter("codeBroadcast");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver(codeBroadcast, intentFilter);

        }
        else if (url.equals("http://172.20.10.33:3000/returnVisit")) {   //回访
            x5WebViews2 = x5WebView;
        }
        else {
            // Two independent suffix checks; a URL matching neither is still loaded but stored in
            // no slot, so it gets no broadcast data.
            if (url.endsWith("shop.example")) {   //扫码登录
                x5WebViews = x5WebView;
                LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(codeBroadcast);
                IntentFilter intentFilter = new IntentFilter("codeBroadcast");
                LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver(codeBroadcast, intentFilter);
            }
            if (url.endsWith("urnVisit")) {   //回访
                x5WebViews2 = x5WebView;
            }
        }
        // Every load carries the Cache-Control header, which pairs with LOAD_CACHE_ELSE_NETWORK.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put(webViewHeaderKey, webViewHeaderValue);
        x5WebView.loadUrl(url, extraHeaders);
    }

    @ReactProp(name = "html")
    public void setHtml(final X5WebView view, @Nullable String html) {
        MyLog.e("TAG", "setHtml:" + html);
        // The charset in the MIME type and the encoding argument both declare UTF-8.
        view.loadData(html, "text/html; charset=utf-8", "UTF-8");
    }

    @ReactProp(name = "accessToken")
    public void setAccessToken(final X5WebView view, @Nullable String accessToken) {
        MyLog.e("TAG", "setAccessToken");
        // Skips null and the JavaScript strings "null" and "undefined", so a missing token from
        // React never overwrites the stored one that getToken returns.
        if (accessToken != null && !accessToken.equals("null") && !accessToken.equals("undefined")) {
            SharedPreferencesHelper.getInstance().putString("accessToken", accessToken);
        }

    }

    @ReactProp(name = "phone")
    public void setPhone(final X5WebView view, @Nullable int phone) {
        MyLog.e("TAG", "phone:" + phone);
        // Stored as an integer that getPhone reads back, defaulting to 0.
        SharedPreferencesHelper.getInstance().putInteger("phone", phone);
    }

    //*****************************************************************************

    class CodeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String throws NullPointerException, so every intent here must
            // carry dataType; unknown types are ignored.
            switch (intent.getStringExtra("dataType")) {
                case "cameraCode":
                    if (x5WebViews != null) {
                        MyLog.d("<<<<<x5WebViews", intent.getStringExtra("cameraCode"));
                        // The scanned code is passed to the page function getAndroidCameData in
                        // both slots, escaped for a single-quoted string.
                        x5WebViews.loadUrl("javascript:getAndroidCameData('" + escapeJs(intent.getStringExtra("cameraCode")) + "')");
                    } else {
                        MyLog.d("<<<<<x5WebViews2", "x5WebViews为null");
                    }
                    if (x5WebViews2 != null) {
                        MyLog.d("<<<<<x5WebViews", intent.getStringExtra("cameraCode"));
                        x5WebViews2.loadUrl("javascript:getAndroidCameData('" + escapeJs(intent.getStringExtra("cameraCode")) + "')");
                    } else {
                        MyLog.d("<<<<<x5WebViews2", "x5WebViews为null");
                    }
                    break;
                case "cleanToken":
                    if (x5WebViews != null) {
                        MyLog.d("<<<<<x5WebViews", intent.getStringExtra("cleanToken"));
                        // Each view's page gets clearAuthToken with the escaped cleanToken extra.
                        x5WebViews.loadUrl("javascript:clearAuthToken('" + escapeJs(intent.getStringExtra("cleanToken")) + "')");
                    } else {
                        MyLog.d("<<<<<x5WebViews2", "x5WebViews为null");
                    }
                    if (x5WebViews2 != null) {
                        MyLog.d("<<<<<x5WebViews", intent.getStringExtra("cleanToken"));
                        x5WebViews2.loadUrl("javascript:clearAuthToken('" + escapeJs(intent.getStringExtra("cleanToken")) + "')");
                    } else {
                        MyLog.d("<<<<<x5WebViews2", "x5WebViews为null");
                    }
                    // After cleanToken the receiver removes itself, so later cameraCode intents
                    // are ignored until setUrl registers it again for a login URL.
                    LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(codeBroadcast);
                    break;

            }
        }
    }

    //*****************************************************************************


    //NFC标签数据传给页面
    public void setNFCTagInfo(String tagInfo) {
        // NFC data goes only to slot 1; it is dropped when that slot is empty.
        if (x5WebViews != null) {
            x5WebViews.loadUrl("javascript:getTagInfo('" + escapeJs(tagInfo) + "')");

        }
    }

    //转义后放入js单引号字符串
    private static String escapeJs(String value) {
        // A null result concatenated by callers becomes the text null inside the quotes, e.g.
        // getTagInfo('null').
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements aren't
        // doubled again: a\b becomes a\\b, it's becomes it\'s, and a newline becomes \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    //*****************************************************************************
    //WebView与JS交互
    public class javascriptInterface {


        @JavascriptInterface
        public String getToken() {
            MyLog.e("TAG", "返回给也页面token");
            return SharedPreferencesHelper.getInstance().getString("accessToken");
        }

        @JavascriptInterface
        public void getCamera() {
            MyLog.d("<<<<<x5WebViews3", "扫描码打开相机");
            // Only announces the request; the "camera" dataType is handled by whichever receiver
            // listens for "onBroadcast".
            Intent intent = new Intent("onBroadcast");
            intent.putExtra("dataType", "camera");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }

        @JavascriptInterface
        public String getDriver() {
            // Device model string from Build.MODEL.
            return Build.MODEL;
        }

        @JavascriptInterface
        public void isBluetoothON() {
            // Forwards to the MainActivity instance with true; isBluetoothOFF passes false.
            MainActivity.getInstance().onBlueTooth(true);
        }

        @JavascriptInterface
        public void isBluetoothOFF() {
            MainActivity.getInstance().onBlueTooth(false);
        }

        @JavascriptInterface
        public void setHtmlVersion(String versionStr) {
            // Emits "versionUpdate" with the page's version string to React Native JavaScript
            // through the most recently stored context.
            themedReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("versionUpdate", versionStr);
        }

        //*****************************************************************************
        @JavascriptInterface
        public void getZfbPayCamera() {
            MyLog.d("<<<<<x5WebViews3", "支付宝打开相机");
            Intent intent = new Intent("onBroadcast");
            // Same pattern as getCamera, with dataType "ZfbPaycamera"; the next three methods
            // differ only in their dataType.
            intent.putExtra("dataType", "ZfbPaycamera");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }

        @JavascriptInterface
        public void WxPayCamera() {
            MyLog.d("<<<<<x5WebViews3", "微信打开相机");
            Intent intent = new Intent("onBroadcast");
            intent.putExtra("dataType", "WxPaycamera");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }

        @JavascriptInterface
        public void tiHuoCamera() {
            Intent intent = new Intent("onBroadcast");
            intent.putExtra("dataType", "tiHuoCamera");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }

        @JavascriptInterface
        public void memberCamera() {
            MyLog.d("<<<<<x5WebViews3", "扫会员二维码打开相机");
            Intent intent = new Intent("onBroadcast");
            intent.putExtra("dataType", "memberCamera");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }


        @JavascriptInterface
        public int getPhone() {
            // Returns 0 when setPhone has never stored a value.
            return SharedPreferencesHelper.getInstance().getInteger("phone", 0);
        }


        //从原生中传参数到广播进行处理
        @JavascriptInterface
        public void share(String payData) {
            MyLog.d("<<<<<x5WebViews3", "微信分享传过来参数数据:" + payData);
            Intent intent = new Intent("onBroadcast");
            intent.putExtra("dataType", "share");
            // The page's payload travels in the "share" extra next to the dataType.
            intent.putExtra("share", payData);
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }


        @JavascriptInterface
        public void forgetPasswordBack() {
            // Carries no data; only the dataType "forgetPasswordBack" tells the receiver what
            // happened, as "beiHuoBack" does below.
            Intent intent = new Intent("onBroadcast");
            intent.putExtra("dataType", "forgetPasswordBack");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }

        @JavascriptInterface
        public void beiHuoBack() {
            Intent intent = new Intent("onBroadcast");
            intent.putExtra("dataType", "beiHuoBack");
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }

        //推荐订单需要的订单信息数据
        @JavascriptInterface
        public void recommendOrderMessage(String orderMessage) {
            MyLog.d("<<<<<x5WebViews3", "接受推荐订单信息数据:" + orderMessage);
            Intent intent = new Intent("onBroadcast");
            intent.putExtra("dataType", "orderMessage");
            // The order data travels unchanged in the "orderMessage" extra.
            intent.putExtra("orderMessage", orderMessage);
            LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
        }
    }


}
