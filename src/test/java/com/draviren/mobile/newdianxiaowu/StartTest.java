/*
 * Checks start-up. The main activity shows the MeiTuan component, the host holds the app's native
 * modules and a single view manager, and push is on. MainActivity2 reuses its root view after it
 * is destroyed, and both activities turn a landscape request back to portrait when they resume.
 */
package com.draviren.mobile.newdianxiaowu;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    private static ReactRootView rootView(android.app.Activity activity) {
        // setContentView puts the root view as the first child of the content frame.
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsMeiTuanWithTheAppModulesAndTurnsPushOn() {
        assertEquals("MeiTuan", rootView(activity).getJSModuleName());
        // containsAll allows more modules, while the view managers below must be exactly
        // RCTWebView.
        assertTrue(host.getNativeModules().keySet().containsAll(
                Arrays.asList("getDataFromAS", "getParameters", "getDataFromGetui")));
        assertEquals(List.of("RCTWebView"), List.copyOf(host.getViewManagers().keySet()));
        // getInstance must return the activity that the base class started.
        assertSame(activity, MainActivity.getInstance());
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
    }

    @Test
    public void mainActivity2ShowsMeiTuanAndReusesItsRootView() {
        ActivityController<MainActivity2> first = Robolectric.buildActivity(MainActivity2.class).setup();
        ReactRootView root = rootView(first.get());
        assertEquals("MeiTuan", root.getJSModuleName());
        assertSame(first.get(), MainActivity2.getInstance());
        first.pause().stop().destroy();
        MainActivity2 second = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The new activity shows the very same ReactRootView object, so the root view outlives the
        // destroyed first activity.
        assertSame(root, rootView(second));
    }

    @Test
    public void landscapeRequestIsResetToPortraitOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Pausing and resuming runs onResume, and the request must be portrait again afterwards.
        controller.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        ActivityController<MainActivity2> controller2 = Robolectric.buildActivity(MainActivity2.class).setup();
        controller2.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controller2.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller2.get().getRequestedOrientation());
    }
}
