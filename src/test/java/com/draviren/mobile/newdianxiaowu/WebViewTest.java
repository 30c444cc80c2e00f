/*
 * Checks the RCTWebView manager and its X5WebView. It covers which URL props fill the two shared
 * page slots, the props for html, token and phone, and bridge calls turning into JS events. It
 * also covers counting finished pages, JS calls sent to both pages, where links open, and the
 * preload service stopping itself. All checks read the system WebView inside each X5WebView
 * through its Robolectric shadow.
 */
package com.draviren.mobile.newdianxiaowu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.draviren.mobile.newdianxiaowu.myWebView.MyReactWebViewManager;
import com.draviren.mobile.newdianxiaowu.myWebView.X5WebView;
import com.draviren.mobile.newdianxiaowu.preLoadX5Service.PreLoadX5Service;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;

public class WebViewTest extends AppTestBase {

    /** The system WebView that X5 falls back to, whose shadow records what the page got. */
    private static WebView page(X5WebView view) {
        // Casts the view that X5WebView wraps, which in these tests is the system WebView.
        return (WebView) view.getView();
    }

    private static MyReactWebViewManager.javascriptInterface bridge(X5WebView view) {
        // Returns the object the page reaches under the JS name bridge.
        return (MyReactWebViewManager.javascriptInterface) shadowOf(page(view)).getJavascriptInterface("bridge");
    }

    private static String lastUrl(X5WebView view) {
        return shadowOf(page(view)).getLastLoadedUrl();
    }

    @Test
    public void urlPropChoosesLoginOrReturnVisitPageAndLoadsWithCacheHeader() {
        X5WebView login = webView("https://shop.example/app/?version=3");
        // A URL with /app/?version= is the login page and is kept in the static x5WebViews field.
        assertSame(login, MyReactWebViewManager.x5WebViews);
        assertEquals("https://shop.example/app/?version=3", lastUrl(login));
        // 8640000 seconds is 100 days (8640000 / 86400).
        assertEquals("max-age=8640000", shadowOf(page(login)).getLastAdditionalHttpHeaders().get("Cache-Control"));
        X5WebView visit = webView("https://shop.example/app/returnVisit?version=3");
        assertSame(visit, MyReactWebViewManager.x5WebViews2);
        // A return-visit page goes to x5WebViews2 and leaves the login slot alone.
        assertSame(login, MyReactWebViewManager.x5WebViews);

        X5WebView login2 = webView("https://m.shop.example");
        X5WebView visit2 = webView("https://m.shop.example/returnVisit");
        // A bare host counts as login and /returnVisit as a return visit, and each newer match
        // replaces the older one.
        assertSame(login2, MyReactWebViewManager.x5WebViews);
        assertSame(visit2, MyReactWebViewManager.x5WebViews2);
        X5WebView other = webView("https://m.shop.example/orders");
        // Any other path fills neither slot.
        assertNotSame(other, MyReactWebViewManager.x5WebViews);
        assertNotSame(other, MyReactWebViewManager.x5WebViews2);
    }

    @Test
    public void htmlAccessTokenAndPhonePropsReachThePage() {
        MyReactWebViewManager manager = (MyReactWebViewManager) host.getViewManagers().get("RCTWebView");
        X5WebView view = webView("https://shop.example/app/?version=3");
        manager.updateProperty(view, "html", "<p>hi</p>");
        // The html prop loads the markup as page data.
        assertEquals("<p>hi</p>", shadowOf(page(view)).getLastLoadData().data);

        manager.updateProperty(view, "accessToken", "t1");
        // null and the strings null and undefined are ignored, so t1 stays.
        for (String ignored : Arrays.asList(null, "null", "undefined")) {
            manager.updateProperty(view, "accessToken", ignored);
        }
        assertEquals("t1", bridge(view).getToken());
        GiveDataRN giveData = module("getDataFromAS");
        giveData.setToken("t2");
        // A token set through the module reaches this view's bridge too.
        assertEquals("t2", bridge(view).getToken());

        manager.updateProperty(view, "phone", 1380013);
        assertEquals(1380013, bridge(view).getPhone());
        // The driver value is the device model.
        assertEquals(Build.MODEL, bridge(view).getDriver());
    }

    @Test
    public void pageEventsReachJs() {
        X5WebView view = webView("https://shop.example/app/?version=3");
        MyReactWebViewManager.javascriptInterface bridge = bridge(view);
        List<Object> camera = listen("onCamera");
        List<Object> share = listen("share");
        List<Object> order = listen("orderMessage");
        List<Object> forget = listen("forgetPasswordBack");
        List<Object> beiHuo = listen("beiHuoBackBack");
        List<Object> version = listen("versionUpdate");
        bridge.getCamera();
        bridge.getZfbPayCamera();
        bridge.WxPayCamera();
        bridge.memberCamera();
        // getCamera sends code, both pay calls send payCode, memberCamera sends vipCode and
        // tiHuoCamera sends tihuo.
        bridge.tiHuoCamera();
        bridge.share("s1");
        bridge.recommendOrderMessage("o1");
        bridge.forgetPasswordBack();
        bridge.beiHuoBack();
        bridge.setHtmlVersion("2.1");
        // A broadcast with an unknown dataType must add no event to these lists.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("onBroadcast").putExtra("dataType", "unknown"));
        idle();
        assertEquals("[{data=code}, {data=payCode}, {data=payCode}, {data=vipCode}, {data=tihuo}]", camera.toString());
        assertEquals("[{share=s1}]", share.toString());
        assertEquals("[{orderMessage=o1}]", order.toString());
        assertEquals(1, forget.size());
        assertEquals(1, beiHuo.size());
        assertEquals("[2.1]", version.toString());
    }

    @Test
    public void everySecondFinishedPageSendsOffLoading() {
        X5WebView view = webView("https://shop.example/app/?version=3");
        List<Object> offLoading = listen("offLoading");
        for (int i = 1; i <= 4; i++) {
            shadowOf(page(view)).getWebViewClient().onPageFinished(page(view), "https://shop.example/" + i);
            idle();
            // Integer division gives 0 after one finished page, 1 after two, 1 after three and 2
            // after four, so every second page sends offLoading.
            assertEquals(i / 2, offLoading.size());
        }
    }

    @Test
    public void cameraCodeAndCleanTokenReachBothPagesUntilCleaned() {
        X5WebView login = webView("https://shop.example/app/?version=3");
        X5WebView visit = webView("https://shop.example/app/returnVisit?version=3");
        GiveDataRN giveData = module("getDataFromAS");
        giveData.cameraCode("it's");
        idle();
        // The quote gets a backslash so the text stays inside a single-quoted JS string, and both
        // pages get the call.
        assertEquals("javascript:getAndroidCameData('it\\'s')", lastUrl(login));
        assertEquals("javascript:getAndroidCameData('it\\'s')", lastUrl(visit));
        giveData.cleanToken("1");
        idle();
        assertEquals("javascript:clearAuthToken('1')", lastUrl(login));
        assertEquals("javascript:clearAuthToken('1')", lastUrl(visit));
        giveData.cameraCode("2");
        idle();
        // After cleanToken, cameraCode no longer reaches the login page.
        assertEquals("javascript:clearAuthToken('1')", lastUrl(login));
    }

    @Test
    public void nonHttpLinksAndOtherSitesOpenOutsideTheBridgedView() {
        X5WebView view = webView("https://shop.example/app/?version=3");
        android.webkit.WebViewClient client = shadowOf(page(view)).getWebViewClient();
        // A same-site https link stays in the view.
        assertFalse(client.shouldOverrideUrlLoading(page(view), "https://shop.example/next"));
        for (String url : Arrays.asList("weixin://pay?x=1", "https://other.example/app/")) {
            // Other schemes and other hosts open outside: the call returns true and an ACTION_VIEW
            // for the URL is started.
            assertTrue(client.shouldOverrideUrlLoading(page(view), url));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse(url), opened.getData());
        }
        // A scheme that no app handles is not loaded, and the app goes on.
        shadowOf(app).checkActivities(true);
        // The call still returns true, so the exception is caught inside the client.
        assertTrue(client.shouldOverrideUrlLoading(page(view), "weixin://pay?x=1"));
    }

    @Test
    public void preLoadX5ServiceRunsFromTheStartAndStopsItself() throws Exception {
        Intent intent;
        // Drains the started services until the preload service's intent turns up, or until null
        // if it was never started.
        while ((intent = shadowOf(app).getNextStartedService()) != null
                && !intent.getComponent().getClassName().equals(PreLoadX5Service.class.getName())) {
        }
        assertNotNull(intent);
        // Creates the service and delivers one start with flags 0 and start id 1.
        ServiceController<PreLoadX5Service> service = Robolectric.buildService(PreLoadX5Service.class, intent).create().startCommand(0, 1);
        // The service stops itself later, so await polls for it.
        assertTrue(await(() -> shadowOf(service.get()).isStoppedBySelf()));
    }
}
