/*
 * Hosts the React Native root component and, once switched on through onBlueTooth, runs a
 * Bluetooth link through BluetoothChatService whose events become text for a web view manager.
 * onCreate stores the instance for getInstance, builds a MyReactWebViewManager and starts the push
 * SDK. onBlueTooth(true) gets the default adapter and either asks the user to enable Bluetooth or
 * calls setupChat. The answer to that prompt arrives in onActivityResult, and onResume restarts a
 * service left in STATE_NONE. The service posts to mHandler, which turns state changes and parsed
 * scan results into strings passed to manager.setNFCTagInfo. The isBlueToothHtml flag gates
 * handleMessage, onActivityResult and onResume, so none of them touch Bluetooth while it is false.
 */
package com.draviren.mobile.newdianxiaowu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.igexin.sdk.PushManager;
import com.draviren.mobile.newdianxiaowu.BuletoothChat.BluetoothChatService;
import com.draviren.mobile.newdianxiaowu.BuletoothChat.CCCL_RFIDCommon;
import com.draviren.mobile.newdianxiaowu.BuletoothChat.CCCL_TagInfo;
import com.draviren.mobile.newdianxiaowu.commonutils.MyLog;
import com.draviren.mobile.newdianxiaowu.getuiservice.GetuiIntentService;
import com.draviren.mobile.newdianxiaowu.getuiservice.GetuiPushService;
import com.draviren.mobile.newdianxiaowu.myWebView.MyReactWebViewManager;

import java.util.List;
import java.util.Set;

public class MainActivity extends ReactActivity {
  /**
   * Receives every status and tag-ID string built in mHandler. It is created in onCreate, so
   * handler output depends on onCreate having run first.
   */
  private  MyReactWebViewManager manager = null;

  /**
   * 本来的 MainActivity
   */
  @Override
  protected String getMainComponentName() {
    // ReactActivity mounts the JavaScript component registered under this name, so it must match
    // the name used on the JS side.
    return "MeiTuan";
  }

  /**
   * Set in onCreate and never cleared here, so getInstance returns null before the first onCreate
   * and afterwards returns the most recently created instance.
   */
  private static MainActivity _mainActivity;

  public static MainActivity getInstance() {
    return _mainActivity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    MyLog.d("MainActivity","onCreate<<<<"+this.toString());
    _mainActivity=this;
    manager= new MyReactWebViewManager();
    initGetuiSDK();

  }

  /**
   * 蓝牙部分
   *
   */
  private static final String TAG = "BluetoothChat";
  /**
   * Gates the debug logging in onActivityResult, ensureDiscoverable, the editor listener and the
   * handler.
   */
  private static final boolean D = true;
  // Intent request codes
  private static final int REQUEST_CONNECT_DEVICE = 1;
  /**
   * onActivityResult matches this request code to the enable prompt launched in onStartBlue.
   */
  private static final int REQUEST_ENABLE_BT = 2;

  // Message types sent from the BluetoothChatService Handler
  public static final int MESSAGE_STATE_CHANGE = 1;
  /**
   * Values of Message.what that mHandler expects from BluetoothChatService; GO_GUIDE goes through
   * the same handler but is handled separately.
   */
  public static final int MESSAGE_READ = 2;
  public static final int MESSAGE_WRITE = 3;
  public static final int MESSAGE_DEVICE_NAME = 4;
  public static final int MESSAGE_TOAST = 5;
  public static final int MESSAGE_READCOUNT = 6;
  public static final int GO_GUIDE = 1001;

  // Key names received from the BluetoothChatService Handler
  public static final String DEVICE_NAME = "device_name";
  public static final String TOAST = "toast";

  private BluetoothAdapter mBluetoothAdapter = null;
  private BluetoothChatService mChatService = null;
  private Set<BluetoothDevice> pairedDevices;
  private LinearLayout moveLinearLayout;
  // Name of the connected device
  private String mConnectedDeviceName = null;
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    //当屏幕发生旋转时的处理
    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        Log.i(TAG,"\u7ad6\u5c4f");
        break;
      case Configuration.ORIENTATION_LANDSCAPE:
        Log.i(TAG,"\u6a2a\u5c4f");
        // Requests portrait and then full sensor straight away, so the last request leaves the
        // orientation following the sensor again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
      default:
        Log.i(TAG, "-------");
        break;
    }
  }

  /**
   * Set only by onBlueTooth; while false the handler, onActivityResult and onResume ignore
   * Bluetooth entirely.
   */
  private Boolean isBlueToothHtml=false;
  /**
   * With true and no adapter it shows a toast and finishes the activity. With false it stops and
   * drops the service, so the next start builds a new one. With false and no service it does
   * nothing.
   */
  public void onBlueTooth(Boolean isON){
    isBlueToothHtml=isON;
    if (isBlueToothHtml){
      mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      // If the adapter is null, then Bluetooth is not supported
      if (mBluetoothAdapter == null) {
        Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG)
                .show();
        finish();

      } else {
        // 获取已经配对的设备
        pairedDevices = mBluetoothAdapter.getBondedDevices();
        onStartBlue();
      }
    }else{

      if (mChatService != null) {
        mChatService.stop();
        mChatService = null;
        return;
      }
    }

  }

  /**
   * Precondition: mBluetoothAdapter is non-null, which onBlueTooth checks before calling. If
   * Bluetooth is off, setup waits for onActivityResult. If it is on, an existing service is kept
   * and only a missing one is built.
   */
  private void onStartBlue() {

    if (!mBluetoothAdapter.isEnabled()) {
      Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    } else {

      if (mChatService == null)
        setupChat();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    MyLog.d("MainActivity","onStart");

  }

  /**
   * Only the enable request is acted on. A declined prompt shows a toast and builds no service, so
   * Bluetooth stays unused until onBlueTooth(true) is called again.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (D)
      Log.d(TAG, "onActivityResult " + resultCode);
    if (isBlueToothHtml){
      switch (requestCode) {
        case REQUEST_CONNECT_DEVICE:
          break;
        case REQUEST_ENABLE_BT:
          // 当蓝牙未打开时,提示!
          if (resultCode == Activity.RESULT_OK) {
            setupChat();
          } else {
            Toast.makeText(this, "\u672a\u5f00\u542f\u84dd\u7259,\u5c06\u4e0d\u80fd\u4f7f\u7528\u84dd\u7259\u8bbe\u5907", Toast.LENGTH_SHORT).show();
          }
          break;
      }
    }
  }


  @Override
  protected void onRestart() {
    super.onRestart();
    MyLog.d("MainActivity","onRestart");
  }

  @Override
  protected void onPause(){
    super.onPause();
    MyLog.d("MainActivity","onPause");
  }

  @Override
  protected void onResume() {
    // Turns a locked landscape request back to portrait before resuming; other requested
    // orientations, such as full sensor, stay as they are.
    if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // onResume() will be called when ACTION_REQUEST_ENABLE activity
    // returns.
    if (isBlueToothHtml){
      // Restarts the service only from STATE_NONE, for example after returning from the enable
      // prompt. Other states mean it is already running.
      if (mChatService != null) {
        // Only if the service is in its initial state has it not been started
        // already
        if (mChatService.getState() == BluetoothChatService.STATE_NONE) {
          // Start the Bluetooth chat services
          mChatService.start();
        }
      }
    }
    super.onResume();
    MyLog.d("MainActivity","onResume");
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stopping the service here ends its Bluetooth work together with the activity.
    if (mChatService != null) {
      mChatService.stop();
    }
    if  (MyReactWebViewManager.x5WebViews !=null){
      MyReactWebViewManager.x5WebViews.destroy();
    }
    MyLog.d("MainActivity","onDestroy");
  }


  /**
   * 三方部分
   */
  // 初始化个推SDK
  private void initGetuiSDK() {
    //SDK初始化
    PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
    //注册自定义推送服务
    PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
    //推送服务未开启时将其开启
    if (!PushManager.getInstance().isPushTurnedOn(MainApplication.getInstance())) {
      // MainApplication.getInstance is set in the application's onCreate, which runs before any
      // activity is created, so the context passed here is non-null.
      PushManager.getInstance().turnOnPush(MainApplication.getInstance());
    }
  }

  /**
   * 蓝牙部分
   */
  private void ensureDiscoverable() {
    if (D)
      Log.d(TAG, "ensure discoverable");
    // Asks for discoverability only when the adapter is not already connectable and discoverable;
    // the extra requests 300 seconds.
    if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
      Intent discoverableIntent = new Intent(
              BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
      discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
              300);
      startActivity(discoverableIntent);
    }
  }

  /**
   * Sends a message.
   *
   * @param message
   *          A string of text to send.
   */
  private void sendMessage(String message) {
    // Check that we're actually connected before trying anything
    if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED) {
      // Precondition: mChatService must be non-null, because its state is read before any other
      // check. When not connected, the message is dropped after the toast.
      Toast.makeText(this, "\u6ca1\u6709\u627e\u5230\u9a71\u52a8", Toast.LENGTH_SHORT).show();
      return;
    }

    // Check that there's actually something to send
    if (message.length() > 0) {
      // Get the message bytes and tell the BluetoothChatService to write
      byte[] send = message.getBytes();
      // The string is encoded with the platform default charset before writing; an empty string
      // sends nothing.
      mChatService.write(send);
    }
  }

  // The action listener for the EditText widget, to listen for the return key
  private TextView.OnEditorActionListener mWriteListener = new TextView.OnEditorActionListener() {
    // Sends the field text only for IME_NULL on key-up, which is the return key with no IME
    // action. It returns true in every case, so the event is always consumed.
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // If the action is a key-up event on the return key, send the message
      if (actionId == EditorInfo.IME_NULL
              && event.getAction() == KeyEvent.ACTION_UP) {
        String message = view.getText().toString();
        sendMessage(message);
      }
      if (D)
        Log.i(TAG, "END onEditorAction");
      return true;
    }
  };

  // The Handler that gets information back from the BluetoothChatService
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // When Bluetooth mode is off, every message, GO_GUIDE included, is dropped without reaching
      // super.handleMessage.
      if(isBlueToothHtml){
        switch (msg.what) {
          case GO_GUIDE:
            moveLinearLayout.setVisibility(View.GONE);
            break;

          case MESSAGE_STATE_CHANGE:
            if (D)
              Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
            switch (msg.arg1) {
              case BluetoothChatService.STATE_CONNECTED:
                // The text joins the name stored by the last MESSAGE_DEVICE_NAME with a suffix.
                // Before any such message, Java string concatenation turns the null name into the
                // word "null".
                manager.setNFCTagInfo((mConnectedDeviceName+"-\u5df2\u8fde\u63a5"));
                break;

              // connecting
              case 2:
                manager.setNFCTagInfo((mConnectedDeviceName+"-\u8fde\u63a5\u4e2d"));
                break;
              case BluetoothChatService.STATE_LISTEN:
              case BluetoothChatService.STATE_NONE:
                manager.setNFCTagInfo("\u672a\u8fde\u63a5");
                break;
            }
            break;
          case MESSAGE_READ:
            // Classifies the raw payload. Only query responses and scanner results have cases; any
            // other command type leaves the switch with no effect.
            CCCL_RFIDCommon.CmdType curCmd=CCCL_RFIDCommon.GetCmdType(msg);
            String strTagId="";

            switch (curCmd){
              case ERespQuery:
                List<CCCL_TagInfo> listTagInfo=CCCL_RFIDCommon.ParseQueryResult(msg);
                if (listTagInfo!=null) {
                  listTagInfo.size();
                }
                break;
              case ECmdScannerResult:
                // A parsed scan result is formatted into a tag-ID string and pushed to the
                // manager; a null parse pushes nothing.
                CCCL_TagInfo scanResult=CCCL_RFIDCommon.ParseScanResult(msg);
                if (scanResult!=null) {
                  scanResult.s_time.getTime();
                  strTagId = CCCL_RFIDCommon.FormatTagIDString(scanResult.tagID);
                   manager.setNFCTagInfo(strTagId);
                }
                break;
            }
            break;
          case MESSAGE_WRITE:
            break;
          // Only stores the name for later state-change texts; it shows nothing by itself.
          case MESSAGE_DEVICE_NAME:
            // save the connected device's name
            mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);

            break;
        }

        super.handleMessage(msg);
      }

    }
  };

  /**
   * Stops and replaces any existing service with a new one bound to mHandler. It is started only
   * from STATE_NONE.
   */
  private void setupChat() {
    Log.d(TAG, "setupChat()");
    if (mChatService != null) {
      mChatService.stop();
    }

    // The service is given mHandler, so its events are handled on the thread whose looper the
    // handler was built with, here the main thread that created the activity.
    mChatService = new BluetoothChatService(this, mHandler);
    // Initialize the BluetoothChatService to perform bluetooth connections
    if (mChatService.getState() == BluetoothChatService.STATE_NONE) {
      mChatService.start();
    }
  }


}
