/*
 * Application entry point that runs once per process before any activity. onCreate stores the
 * instance for getInstance, loads native libraries through SoLoader, starts the X5 preload
 * service, starts the push SDK, initializes two helper utilities and finally initializes
 * NIMClient. The ReactNativeHost field supplies React Native with its package list and turns
 * developer support off. The activities' push setup reads getInstance, so _instance must be set
 * before anything else in onCreate.
 */
package com.draviren.mobile.newdianxiaowu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.igexin.sdk.PushManager;
import com.imagepicker.ImagePickerPackage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.theweflex.react.WeChatPackage;
import com.draviren.mobile.newdianxiaowu.commonutils.DevUtils;
import com.draviren.mobile.newdianxiaowu.commonutils.SharedPreferencesHelper;
import com.draviren.mobile.newdianxiaowu.getuiservice.GetuiIntentService;
import com.draviren.mobile.newdianxiaowu.getuiservice.GetuiPushService;
import com.draviren.mobile.newdianxiaowu.preLoadX5Service.PreLoadX5Service;

import java.util.Arrays;
import java.util.List;

import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends Application implements ReactApplication {

  private static MainApplication _instance;
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // Returning false turns off React Native developer support, so the JS bundle is loaded from
      // the app package and not from a development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package adds native modules or views to the JS side; a module that JS code calls must
      // be registered in this list.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
            new WeChatPackage(),
            new RNCameraPackage(),
            new ImagePickerPackage(),
          new ExampleReactPackage()
      );
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
  public static MainApplication getInstance() {
    return _instance;
  }
  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned first so that initGetuiSDK, which passes getInstance() to PushManager, sees a
    // non-null value.
    _instance = this;
    SoLoader.init(this, /* native exopackage */ false);
    initX5();
    initGetuiSDK();
    DevUtils.initialize(this);
    SharedPreferencesHelper.initialize(this);
    NIMClient.init(this, null, getSDKOptions(this));

  }

  /**
   * Builds the options passed to NIMClient.init in onCreate, with both asyncInitSDK and reducedIM
   * switched on.
   */
  static SDKOptions getSDKOptions(Context context) {
    SDKOptions options = new SDKOptions();
    options.asyncInitSDK = true;
    options.reducedIM=true;
    return options;
  }

  /*
  预加载X5
   */
  private void initX5(){

    //启动预加载X5服务
    Intent intent = new Intent(this, PreLoadX5Service.class);
    // startService only schedules the service, so its work begins after this onCreate returns and
    // does not hold up the remaining setup.
    startService(intent);

  }



  // 初始化个推SDK
  private void initGetuiSDK() {
    //SDK初始化
    PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
    //注册自定义推送服务
    PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
    //推送服务未开启时将其开启
    if (!PushManager.getInstance().isPushTurnedOn(MainApplication.getInstance())) {
      // Turns push on only when it is off, so repeated process starts make no extra turnOnPush
      // calls.
      PushManager.getInstance().turnOnPush(MainApplication.getInstance());
    }
  }

}
