/*
 * Checks the module's two chat logins. A plain id goes to the ECDevice SDK and a token&account
 * value goes to NIMClient. After login, incoming messages become a local notification and, when
 * their content is usable, a getChatMessage event for JS. Each test builds the module before it
 * runs and logs out after, so that the static ECDevice state of one test does not reach the next.
 */
package com.draviren.mobile.newdianxiaowu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImTest extends AppTestBase {
    /**
     * The closing brace is left off so that each test can close the object or add imServiceId
     * first; msg_content is HTML-escaped, and the expected events show the module unescaping it.
     */
    private static final String BODY = "{\"is_question\":1,\"msg_content\":\"&lt;b&gt;hi&lt;/b&gt;\",\"msg_id\":\"m1\","
            + "\"type\":2,\"create_time\":\"2026-12-17 10:00\"";
    private GiveDataRN giveData;
    private NotificationManager notifications;

    @Before
    public void module() {
        giveData = module("getDataFromAS");
        notifications = app.getSystemService(NotificationManager.class);
    }

    @After
    public void logout() {
        giveData.rlonLogout();
    }

    /**
     * Builds a text message whose sender is set through setForm.
     */
    private static ECMessage ecMessage(String from, String body) {
        ECMessage message = new ECMessage();
        message.setForm(from);
        message.setBody(new ECTextMessageBody(body));
        return message;
    }

    /**
     * Builds a chat message that gives only a direction, a text and a sender account.
     */
    private static IMMessage imMessage(MsgDirectionEnum direct, String content, String from) {
        return new IMMessage() {
            public MsgDirectionEnum getDirect() {
                return direct;
            }

            public String getContent() {
                return content;
            }

            public String getFromAccount() {
                return from;
            }
        };
    }

    @Test
    public void rongLianLoginConnectsWithToastAndOnlineBroadcast() {
        List<String> states = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getStringExtra("refresh_type"));
            }
        }, new IntentFilter("com.draviren.a.mobile.pharmacist.action.ischatonline"));
        giveData.loginECMessageSDK("p100");
        // LocalBroadcastManager delivers on the main looper, so idle() runs the delivery before
        // the check.
        idle();
        // Exactly one online broadcast must arrive, and it carries refresh_type ok.
        assertEquals(List.of("ok"), states);
        assertTrue(ECDevice.isInitialized());
        assertNotNull(ECDevice.getOnChatReceiveListener());
        assertEquals("容联登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rongLianOnlineMessageNotifiesAndReachesJsButNonJsonOnlyNotifies() {
        giveData.loginECMessageSDK("p100");
        List<Object> events = listen("getChatMessage");
        ECDevice.getOnChatReceiveListener().OnReceivedMessage(ecMessage("u1", BODY + ",\"imServiceId\":\"s9\"}"));
        // The event map keeps the JSON keys in their order and then adds fromId from the sender;
        // an imServiceId in the body is passed along too.
        assertEquals("[{is_question=1, msg_content=<b>hi</b>, msg_id=m1, type=2, create_time=2026-12-17 10:00, "
                + "imServiceId=s9, fromId=u1}]", events.toString());
        assertEquals(1, shadowOf(notifications).size());
        // Clears the manager so the next count shows only what the plain-text message posts.
        notifications.cancelAll();
        ECDevice.getOnChatReceiveListener().OnReceivedMessage(ecMessage("u1", "hello"));
        // A body that is not JSON reaches no listener but still posts one notification.
        assertEquals(1, events.size());
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void rongLianOfflineTextMessagesReachJsWithoutImServiceIdPastOtherBodies() {
        giveData.loginECMessageSDK("p100");
        List<Object> events = listen("getChatMessage");
        ECMessage image = new ECMessage();
        image.setBody(new ECMessageBody() {});
        // The body of another kind and the null entry are skipped without failing, and only the
        // text message reaches JS, without imServiceId because its body has none.
        ECDevice.getOnChatReceiveListener().onReceiveOfflineMessage(Arrays.asList(image, ecMessage("u2", BODY + "}"), null));
        assertEquals("[{is_question=1, msg_content=<b>hi</b>, msg_id=m1, type=2, create_time=2026-12-17 10:00, "
                + "fromId=u2}]", events.toString());
        // The batch posts one notification, for its single text message.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void yunXinIncomingMessagesNotifyAndReachJs() {
        giveData.loginECMessageSDK("tok&acc");
        List<Object> events = listen("getChatMessage");
        NIMClient.deliverIncoming(Arrays.asList(imMessage(MsgDirectionEnum.Out, "mine", "acc"),
                imMessage(MsgDirectionEnum.In, "hi", "a1")));
        assertEquals("[{content=hi, fromId=a1}]", events.toString());
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void rlonLogoutLogsOutOfBothAndStopsDelivery() {
        giveData.loginECMessageSDK("p100");
        giveData.loginECMessageSDK("tok&acc");
        List<Object> events = listen("getChatMessage");
        giveData.rlonLogout();
        // Logout must clear ECDevice's initialization and its chat listener.
        assertFalse(ECDevice.isInitialized());
        assertNull(ECDevice.getOnChatReceiveListener());
        List<IMMessage> incoming = Collections.singletonList(imMessage(MsgDirectionEnum.In, "hi", "a1"));
        NIMClient.deliverIncoming(incoming);
        // Even with the account logged in again elsewhere, the app no longer observes.
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc", "tok"));
        NIMClient.deliverIncoming(incoming);
        assertTrue(events.isEmpty());
    }
}
