/*
 * Checks the push path. A client id from the push service goes to JS as a clientid event and comes
 * back through getCid and getClientId. A transmitted payload reaches JS as getGeTuiMessage, and
 * gtonLogout and gtonLog turn push off and on.
 */
package com.draviren.mobile.newdianxiaowu;

import static org.junit.Assert.*;

import android.content.Intent;

import com.facebook.react.bridge.WritableMap;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.draviren.mobile.newdianxiaowu.getuiservice.GetuiPushService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PushTest extends AppTestBase {

    /** The push server transmits payload to this device. */
    private void transmit(String payload) throws Exception {
        // The payload travels as bytes in the platform's default charset under the push service's
        // payload extra, and runStartedServices then runs the started service.
        app.startService(new Intent(app, GetuiPushService.class).putExtra(PushService.EXTRA_PAYLOAD, payload.getBytes()));
        runStartedServices();
    }

    @Test
    public void clientIdReachesJsAndIsAnsweredBack() throws Exception {
        List<Object> events = listen("clientid");
        runStartedServices();
        // The app and the activity each start the push service, and each start gives the id.
        assertFalse(events.isEmpty());
        // Takes the last event, since more than one start may send the id.
        String clientId = ((WritableMap) events.get(events.size() - 1)).getString("clientid");
        assertNotNull(clientId);
        List<Object> answers = new ArrayList<>();
        GetParameters parameters = module("getParameters");
        // getCid answers with the same id, even when its first argument is empty.
        parameters.getCid("", args -> answers.add(args[0]));
        GiveDataRN giveData = module("getDataFromAS");
        giveData.getClientId(args -> answers.add(args[0]));
        assertEquals(List.of(clientId, clientId), answers);
    }

    @Test
    public void withoutClientIdGetClientIdShowsToastAndDoesNotAnswer() {
        List<Object> answers = new ArrayList<>();
        GiveDataRN giveData = module("getDataFromAS");
        giveData.getClientId(args -> answers.add(args[0]));
        // With no id yet, the callback is not invoked and a toast is shown instead.
        assertTrue(answers.isEmpty());
        assertEquals("程序还需初始化，请稍后登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushMessageReachesJs() throws Exception {
        // Runs the services started at launch first, so push is running before a payload is sent.
        runStartedServices();
        List<Object> events = listen("getGeTuiMessage");
        transmit("{\"order\":1}");
        assertEquals("[{geTuiData={\"order\":1}}]", events.toString());
    }

    @Test
    public void gtonLogoutTurnsPushOffAndGtonLogOnAgain() throws Exception {
        runStartedServices();
        GiveDataRN giveData = module("getDataFromAS");
        List<Object> events = listen("getGeTuiMessage");
        giveData.gtonLogout();
        // Each call is made twice, and the asserts show that a repeat keeps the state the first
        // call set.
        giveData.gtonLogout();
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
        // This payload is sent while push is off, so it must not reach JS; only on appears below.
        transmit("off");
        giveData.gtonLog();
        giveData.gtonLog();
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        transmit("on");
        assertEquals("[{geTuiData=on}]", events.toString());
    }
}
