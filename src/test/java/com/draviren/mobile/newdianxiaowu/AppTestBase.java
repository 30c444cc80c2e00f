package com.draviren.mobile.newdianxiaowu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.draviren.mobile.newdianxiaowu.myWebView.MyReactWebViewManager;
import com.draviren.mobile.newdianxiaowu.myWebView.X5WebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the host does (MainApplication, then MainActivity) and plays the JS side:
 * modules and view managers by their JS names, listeners of device events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainApplication app;
    protected MainActivity activity;
    protected ReactInstanceManager host;

    @Before
    public void startApp() {
        // Statics outlive a test in the shared sandbox; a new process would start without them.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        MyReactWebViewManager.x5WebViews = null;
        MyReactWebViewManager.x5WebViews2 = null;
        MyReactWebViewManager.pageFinishCount = 1;
        app = (MainApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = app.getReactNativeHost().getReactInstanceManager();
    }

    @SuppressWarnings("unchecked")
    protected <T> T module(String jsName) {
        return (T) host.getNativeModules().get(jsName);
    }

    /** What JS receives for eventName from now on. */
    protected List<Object> listen(String eventName) {
        List<Object> received = new ArrayList<>();
        host.getCurrentReactContext().addJSEventListener(eventName, args -> received.add(args[0]));
        return received;
    }

    /** The RCTWebView that JS makes with the given url prop. */
    protected X5WebView webView(String url) {
        MyReactWebViewManager manager = (MyReactWebViewManager) host.getViewManagers().get("RCTWebView");
        X5WebView view = manager.createView(new ThemedReactContext(host.getCurrentReactContext(), activity));
        manager.updateProperty(view, "url", url);
        return view;
    }

    /** The host's part: runs the services that were started, and those that they start. */
    protected void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        for (int id = 1; (intent = shadowOf(app).getNextStartedService()) != null; id++) {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, id);
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for background threads; false after 20 s. */
    protected static boolean await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
