/*
 * Hosts the same React Native root component as MainActivity, but through PreLoadReactActivity and
 * with no Bluetooth handling. onCreate records the instance for getInstance and starts the push
 * SDK. onResume turns a locked landscape request back to portrait, and onDestroy destroys the
 * static x5WebViews view of MyReactWebViewManager. The handler acts only on GO_GUIDE.
 */
package com.draviren.mobile.newdianxiaowu;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.draviren.mobile.newdianxiaowu.commonutils.MyLog;
import com.draviren.mobile.newdianxiaowu.getuiservice.GetuiIntentService;
import com.draviren.mobile.newdianxiaowu.getuiservice.GetuiPushService;
import com.draviren.mobile.newdianxiaowu.myWebView.MyReactWebViewManager;
import com.draviren.mobile.newdianxiaowu.optimization.PreLoadReactActivity;

public class MainActivity2 extends PreLoadReactActivity {
  public static final int GO_GUIDE = 1001;

  private LinearLayout moveLinearLayout;

  /**
   * Only GO_GUIDE changes anything. Every other what value falls to default, and all messages then
   * pass to super.handleMessage.
   */
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case GO_GUIDE:
          moveLinearLayout.setVisibility(View.GONE);
          break;
        default:
          break;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * 本来的 MainActivity
   */
  @Override
  protected String getMainComponentName() {
    return "MeiTuan";
  }

  /**
   * Set in onCreate. getInstance returns null until then and afterwards keeps the most recently
   * created instance.
   */
  private static MainActivity2 _mainActivity;

  public static MainActivity2 getInstance() {
    return _mainActivity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    MyLog.d("MainActivity","onCreate<<<<"+this.toString());
    _mainActivity=this;
    initGetuiSDK();
  }

  @Override
  protected void onStart() {
    super.onStart();
    MyLog.d("MainActivity","onStart");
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
    // Runs before super.onResume, so the portrait request is already in place when the screen
    // resumes; other orientations are left unchanged.
    if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    super.onResume();
    MyLog.d("MainActivity","onResume");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check skips the destroy when the static field holds no view.
    if  (MyReactWebViewManager.x5WebViews !=null){
      MyReactWebViewManager.x5WebViews.destroy();
    }
    MyLog.d("MainActivity","onDestroy");
  }

  private static boolean isProcessDead = false;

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
      // Relies on MainApplication having set its instance in its own onCreate, which runs before
      // any activity.
      PushManager.getInstance().turnOnPush(MainApplication.getInstance());
    }
  }

}
