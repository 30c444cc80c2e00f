/*
 * Drives the RFID reader path on Robolectric. The page's JS bridge turns Bluetooth on or off, and
 * MainActivity keeps the service in mChatService. A shadow server socket plays the reader, and its
 * frames must show up as the page's last loaded javascript: URL. One test checks CCCL_RFIDCommon's
 * frame parsing directly. Each test starts from AppTestBase's fresh app and activity; loginPage
 * then grants the connect permission and builds a web view to reach its bridge.
 */
package com.draviren.mobile.newdianxiaowu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Message;
import android.webkit.WebView;

import com.draviren.mobile.newdianxiaowu.BuletoothChat.BluetoothChatService;
import com.draviren.mobile.newdianxiaowu.BuletoothChat.CCCL_RFIDCommon;
import com.draviren.mobile.newdianxiaowu.BuletoothChat.CCCL_TagInfo;
import com.draviren.mobile.newdianxiaowu.myWebView.MyReactWebViewManager;
import com.draviren.mobile.newdianxiaowu.myWebView.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.List;

public class BluetoothTest extends AppTestBase {
    private BluetoothAdapter adapter;
    private WebView page;
    private MyReactWebViewManager.javascriptInterface bridge;

    @Before
    public void loginPage() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        X5WebView view = webView("https://shop.example/app/?version=3");
        page = (WebView) view.getView();
        // The bridge is the object the manager registers on the inner WebView under the name
        // "bridge", which page JS calls.
        bridge = (MyReactWebViewManager.javascriptInterface) shadowOf(page).getJavascriptInterface("bridge");
    }

    private BluetoothChatService service() {
        // Read again on each use, since turning Bluetooth off and on again puts a new service
        // object in the field.
        return ReflectionHelpers.getField(activity, "mChatService");
    }

    private String shown() {
        // The page receives updates as loadUrl calls, so the last loaded URL is the last thing the
        // page got.
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * Builds a MESSAGE_READ as the reader thread sends it, with arg1 the byte count and obj the
     * bytes. Taking ints lets values above 0x7F be written plainly before they are cast to bytes.
     */
    private static Message frame(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return Message.obtain(null, MainActivity.MESSAGE_READ, data.length, -1, data);
    }

    @Test
    public void withBluetoothOffTheAppAsksAndStartsListeningOnlyOnOk() {
        // A RESULT_CANCELED answer must leave no service and show a toast; a second request
        // answered with RESULT_OK must start a service in state 1 (listening).
        shadowOf(adapter).setEnabled(false);
        bridge.isBluetoothON();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(service());
        assertEquals("未开启蓝牙,将不能使用蓝牙设备", ShadowToast.getTextOfLatestToast());
        bridge.isBluetoothON();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(1, service().getState());
    }

    @Test
    public void isBluetoothOffStopsTheServiceAndOnStartsAFreshOne() {
        shadowOf(adapter).setEnabled(true);
        bridge.isBluetoothON();
        BluetoothChatService first = service();
        assertEquals(1, first.getState());
        bridge.isBluetoothOFF();
        // Turning Bluetooth off stops this same object (state 0); turning it on again makes a new
        // service instead of restarting the old one.
        assertEquals(0, first.getState());
        bridge.isBluetoothON();
        assertNotSame(first, service());
        assertEquals(1, service().getState());
    }

    @Test
    public void destroyingTheActivityStopsItsService() {
        shadowOf(adapter).setEnabled(true);
        // A second activity is built so it can be destroyed; its service must be back in state 0
        // afterwards.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        bridge.isBluetoothON();
        BluetoothChatService service = ReflectionHelpers.getField(screen.get(), "mChatService");
        assertEquals(1, service.getState());
        screen.destroy();
        assertEquals(0, service.getState());
    }

    @Test
    public void readerNameAndScannedTagsReachThePage() throws Exception {
        shadowOf(adapter).setEnabled(true);
        bridge.isBluetoothON();
        // The shadow server socket is read from the AcceptThread by reflection, since the service
        // does not expose it.
        BluetoothServerSocket server = ReflectionHelpers.getField(ReflectionHelpers.getField(service(), "mAcceptThread"), "mmServerSocket");
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("R1");
        // deviceConnected makes the waiting accept() return a socket for this device, so
        // connected() runs on the accept thread. The name then reaches the page through the main
        // looper, which await keeps idling.
        BluetoothSocket socket = shadowOf(server).deviceConnected(reader);
        assertTrue(await(() -> "javascript:getTagInfo('R1-已连接')".equals(shown())));
        OutputStream reads = shadowOf(socket).getInputStreamFeeder();
        // Command 1 and length 3, then the id bytes 0A BC 01: a scan result whose hex id is
        // 0ABC01.
        reads.write(new byte[] {1, 3, 0x0A, (byte) 0xBC, 0x01});
        reads.flush();
        assertTrue(await(() -> "javascript:getTagInfo('0ABC01')".equals(shown())));
        // A query response, an unknown command and a short scan change nothing.
        for (byte[] other : new byte[][] {{2, 3, 1, 1, 0x77}, {9, 1, 0x77}, {1, 4, 0x77}}) {
            // No new URL is expected, so there is nothing to await. The sleep gives the reader
            // thread time to deliver before the looper is idled. The first frame is a valid
            // one-tag query response, the second an unknown command, and the third claims 4
            // payload bytes but carries 1.
            reads.write(other);
            reads.flush();
            Thread.sleep(200);
            idle();
            assertEquals("javascript:getTagInfo('0ABC01')", shown());
        }
    }

    @Test
    public void framesParseAndMalformedOnesAreRefused() {
        // Payload: count 2, a 1-byte tag AA, then a 2-byte tag 0B CC; the header length 6 covers
        // all six payload bytes.
        List<CCCL_TagInfo> tags = CCCL_RFIDCommon.ParseQueryResult(frame(2, 6, 2, 1, 0xAA, 2, 0x0B, 0xCC));
        assertEquals(CCCL_RFIDCommon.CmdType.ERespQuery, CCCL_RFIDCommon.GetCmdType(frame(2, 6, 2, 1, 0xAA, 2, 0x0B, 0xCC)));
        assertEquals("AA", CCCL_RFIDCommon.FormatTagIDString(tags.get(0).tagID));
        assertEquals("0BCC", CCCL_RFIDCommon.FormatTagIDString(tags.get(1).tagID));
        // The count says 2 but only one tag follows. On the second pass, pos is 3, which equals
        // the payload length of 3, so the result is null.
        assertNull(CCCL_RFIDCommon.ParseQueryResult(frame(2, 3, 2, 1, 0xAA)));
        // The tag length is 5 with one byte left: pos 1 + 1 + 5 = 7 is more than the payload
        // length of 3.
        assertNull(CCCL_RFIDCommon.ParseQueryResult(frame(2, 3, 1, 5, 0xAA)));
        // Length 0 gives an empty payload, so there is no tag.
        assertNull(CCCL_RFIDCommon.ParseScanResult(frame(1, 0)));
        // Length 2 needs a frame of 4 bytes, but this one has 3, so there is no payload.
        assertNull(CCCL_RFIDCommon.ParseScanResult(frame(1, 2, 0xAA)));
        // A single byte lacks the header's length byte.
        assertEquals(CCCL_RFIDCommon.CmdType.ECmdOther, CCCL_RFIDCommon.GetCmdType(frame(1)));
        // Command 7 is neither known command.
        assertEquals(CCCL_RFIDCommon.CmdType.ECmdOther, CCCL_RFIDCommon.GetCmdType(frame(7, 0)));
    }
}
