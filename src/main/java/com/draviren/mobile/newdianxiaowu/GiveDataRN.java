/*
 * Bridges native messaging, push, sound and image features into React Native under the module name
 * "getDataFromAS". Chat messages arrive from two IM SDKs: ECDevice, through this object's listener
 * callbacks, and NIMClient, through incomingMessageObserver. Both are flattened into WritableMaps
 * and emitted to JavaScript as "getChatMessage" events through getChatMessage. loginECMessageSDK
 * picks which SDK to log into from the shape of the id it receives, and rlonLogout tears both
 * down. The three play methods share MediaPlayer fields with completion listeners that stop the
 * player and bump a counter, and that counter decides whether the next call reuses or rebuilds the
 * player.
 */
package com.draviren.mobile.newdianxiaowu;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.draviren.mobile.newdianxiaowu.commonutils.DevUtils;
import com.draviren.mobile.newdianxiaowu.commonutils.MsgNotificationUtils;
import com.draviren.mobile.newdianxiaowu.commonutils.MyLog;
import com.draviren.mobile.newdianxiaowu.commonutils.SharedPreferencesHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe:获取AS数据的类
 */

public class GiveDataRN extends ReactContextBaseJavaModule implements ECDevice.OnECDeviceConnectListener, OnChatReceiveListener{

    /**
     * Built lazily by playAnswerMedia and stopped by answerBeepListener after each play; set to
     * null when any step of playAnswerMedia throws, so the next call builds a fresh player.
     */
    private MediaPlayer answerMediaPlayer;//答询声音提示
    private MediaPlayer chatMediaPlayer;//聊天声音提示
    private MediaPlayer orderMediaPlayer;//订单声音提示
    /**
     * Replaced with a new Intent on every onConnectState call, so extras from an earlier state
     * never leak into a later broadcast.
     */
    private Intent intent;//容联在线状态广播的Intent
    public static List<ECMessage> ecMessageList = new ArrayList<>();
    public static int allIndex = 1;
    private AbortableFuture<LoginInfo> loginRequest;//云信聊天的登录请求
    private ReactApplicationContext context;
    /**
     * Counts completed answer plays and is never reset. While it is 0, playAnswerMedia releases
     * and rebuilds an existing player; once a play has finished, it reuses that player.
     */
    private int answerIndex = 0;
    private int chatIndex = 0;
    private int orderIndex = 0;
    /**
     * The name is fixed, so each saved image overwrites the previous file at ALBUM_PATH.
     */
    private String mFileName = "myQRcode.jpg";
    /**
     * Evaluated once when the class loads; the trailing slash lets saveFile append the file name
     * directly.
     */
    private static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/Pictures/";

    public GiveDataRN(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name, and each @ReactMethod below becomes a
        // function on it.
        return "getDataFromAS";
    }

    /**
     * 将聊天消息发送给RN
     */
    @ReactMethod
    public void getChatMessage(@Nullable Object body){
        // Also exposed to JavaScript, so anything passed in, including the maps built by both SDK
        // paths here, goes back out unchanged as the same event.
        MyLog.d("<<<<","将容联信息发送给RN");
        // JS code subscribes to "getChatMessage" through the device event emitter; the payload is
        // the map as given, or null.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("getChatMessage",body);

    }

    /**
     * 1.1 登录容联IM
     * @param pharmacistId
     */
    @ReactMethod
    public void loginECMessageSDK(String pharmacistId) {
        // A null id does nothing: there is no login and no reply to JavaScript.
        if (pharmacistId !=null){
            // An id without "&" logs into ECDevice. An id with "&" is split and logs into
            // NIMClient instead.
            if (pharmacistId.indexOf("&") == -1) {
                // Initialization is asynchronous, so the login runs only from onInitialized; an
                // already initialized device logs in at once.
                if (!ECDevice.isInitialized()) {
                    ECDevice.initial(DevUtils.getContext(), new ECDevice.InitListener() {
                        @Override
                        public void onInitialized() {
                            onLoginECDeviceParams(pharmacistId);
                        }

                        @Override
                        public void onError(Exception e) {
                            // An initialization failure is only logged: no login is tried and
                            // JavaScript is not told.
                            MyLog.e("onError-- ::: ", e.getMessage());
                        }
                    });
                }else {
                    onLoginECDeviceParams(pharmacistId);
                }
            }else {//登录云信
                // The id must have text on both sides of the "&". For "abc&xyz", arr is
                // ["abc","xyz"]. For "abc&", split drops the trailing empty part, and doLogin's
                // arr[1] throws.
                String[] arr = pharmacistId.split("&");
                doLogin(arr);

            }

        }
    }

    /**
     * 1.2 设置参数并登录容联IM
     */
    private void onLoginECDeviceParams(String pharmacistId) {
        // Both listeners are set before login, because the login result is delivered only through
        // onConnectState and messages only through OnReceivedMessage.
        ECDevice.setOnDeviceConnectListener(this);//监听容联连接状态
        ECDevice.setOnChatReceiveListener(this);
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(pharmacistId);//容联的账号
        params.setAppKey("YOUR_APP_KEY");//应用的AppId
        params.setToken("YOUR_APP_TOKEN");//应用的appToken
        params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        // Set to FORCE_LOGIN mode.
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        // If validation fails, nothing is sent and no connect-state callback follows.
        if (params.validate()) {
            // 登录函数，传入ECInitParams对象
            // 登录结果会通过OnECDeviceConnectListener返回
            ECDevice.login(params);
        }
    }

    /**
     * 云信注册登录
     */
    public void doLogin(String[] arr) {
        // The two parts go in reverse order: for arr ["abc","xyz"], this builds
        // LoginInfo("xyz","abc").
        final LoginInfo info = new LoginInfo(arr[1], arr[0]);
        // step1. 注册observer， 监听收到消息的情况
        // true to register, false to unregister
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);

        // All three bodies are empty, so a NIM login outcome never reaches JavaScript; only
        // incoming messages show that the login worked.
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        };
        //        云信登录
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }
    /***
     * 收到消息
     */
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    // Only messages with direction In are forwarded. Each one posts its own
                    // notification and emits a map that holds just content and fromId.
                    for (IMMessage msg : messages) {
                        // 收消息的情况
                        switch (msg.getDirect()) {
                            case In:
                                // 以通知栏的形式通知
                                MsgNotificationUtils.setChatNotificationBar("你有一个新的咨询","orderRemind","咨询");
                                WritableMap params = Arguments.createMap();
                                params.putString("content", msg.getContent());
                                params.putString("fromId", msg.getFromAccount());
                                // 将云信消息发送给RN
                                getChatMessage(params);
                                break;
                            default:
                                break;
                        }
                    }

                }
            };

    @Override
    public void onConnect() {

    }

    @Override
    public void onDisconnect(ECError ecError) {

    }

    /**
     *连接状态回调
     */
    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        // A local broadcast goes out for every state. Only CONNECT_FAILED and CONNECT_SUCCESS add
        // extras, so any other state sends the bare action.
        intent = new Intent("com.draviren.a.mobile.pharmacist.action.ischatonline");
        if(state == ECDevice.ECConnectState.CONNECT_FAILED) {
            intent.putExtra("refresh_type","error");
            // Error code 175004 gets its own text; every other failure code shares the generic
            // failure text.
            if(error.errorCode == 175004) {
                MyLog.e("ED.ECConnectState ::: ", "账号异地登陆");
                intent.putExtra("text","账号异地登陆");
            }else {
                MyLog.e("ED.ECConnectState ::: ", "连接状态失败");
                intent.putExtra("text","连接状态失败");
            }
        } else if(state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            MyLog.e("ED.ECConnectState ::: ", "登陆成功");
            Toast.makeText(getReactApplicationContext(), "容联登录成功", Toast.LENGTH_SHORT).show();
            intent.putExtra("refresh_type","ok");
        }
        // Sent through LocalBroadcastManager, so only receivers inside this app that are
        // registered for this action see it.
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void OnReceivedMessage(ECMessage ecMessage) {
        // A null message is ignored. A body that is not valid JSON, or that lacks a required key,
        // is printed and dropped without reaching JavaScript.
        if (ecMessage !=null){
            try {
                saveMessageToDb(ecMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is stored here despite the name. A text message is parsed as JSON, reshaped into the
     * map JavaScript expects, and emitted through getChatMessage.
     */
    public void saveMessageToDb(ECMessage ecMessage) throws JSONException {
        // The body arrives with < and > escaped, so they are restored before parsing as JSON. Only
        // these two entities are replaced. A message without a text body is skipped.
        if (!(ecMessage.getBody() instanceof ECTextMessageBody)) {
            return;
        }
        // The unescaped body also replaces the message's own body, so later readers of this
        // ECMessage see, for example, "<b>" instead of "&lt;b&gt;".
        ECTextMessageBody ecMessageBody = new ECTextMessageBody(((ECTextMessageBody) ecMessage.getBody()).getMessage().replace("&lt;", "<").replace("&gt;", ">"));
        ecMessage.setBody(ecMessageBody);
        String body = ecMessageBody.getMessage();
        // The notification is posted before parsing, so a malformed body still raises a
        // notification and then throws JSONException.
        MsgNotificationUtils.setChatNotificationBar("你有一个新的咨询","orderRemind","咨询");
        MyLog.d("ECMessage<<<<<",body);
        JSONObject re = new JSONObject(body);
        WritableMap params = Arguments.createMap();
        // getInt and getString throw when a key is missing, so is_question, msg_content, msg_id,
        // type and create_time are all required; imServiceId below is optional.
        params.putInt("is_question", re.getInt("is_question"));
        params.putString("msg_content", re.getString("msg_content"));
        params.putString("msg_id", re.getString("msg_id"));
        params.putInt("type", re.getInt("type"));
        params.putString("create_time",re.getString("create_time"));
        // With a null fallback, an absent key yields null and is skipped, so JavaScript sees
        // imServiceId only when the sender included it.
        if (re.optString("imServiceId", null)!=null){
            params.putString("imServiceId",re.getString("imServiceId"));
        }
        // fromId comes from the message envelope, not from the JSON body.
        params.putString("fromId",ecMessage.getForm());
        MyLog.d("<<<<","接受容联消息");
        // 将容联信息发送给RN
        getChatMessage(params);
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

    }

    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {

    }

    @Override
    public void onOfflineMessageCount(int i) {
        // The count is only logged; the messages themselves arrive through
        // onReceiveOfflineMessage.
        MyLog.e("OMCount:::",i+"");
    }

    @Override
    public int onGetOfflineMessage() {
        return -1;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> list) {
        // Offline messages take the same path as live ones, one at a time. A message that fails to
        // parse is dropped without stopping the rest.
        Iterator<ECMessage> iterator = list.iterator();
        while (iterator.hasNext()) {
            ECMessage msg = iterator.next();
            if (msg!=null){
                try {
                    saveMessageToDb(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {

    }

    @Override
    public void onServicePersonVersion(int i) {

    }

    @Override
    public void onReceiveDeskMessage(ECMessage ecMessage) {

    }

    @Override
    public void onSoftVersion(String s, int i) {

    }
    /**
     * 1.5 主动注销登录
     */
    @ReactMethod
    public void rlonLogout() {
        // ECDevice logout is asynchronous, and unInitial runs only in its callback. The next
        // loginECMessageSDK then sees an uninitialized device and initializes again.
        ECDevice.logout(new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                ECDevice.unInitial();
            }
        });
        // The NIM logout and observer removal run immediately, without waiting for the ECDevice
        // logout to finish.
        NIMClient.getService(AuthService.class).logout();
        // Removes the observer that doLogin registered, so NIM messages stop reaching JavaScript
        // after logout.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);

    }

    /**
     * 2.1 获取云推送的唯一标识
     */
    @ReactMethod
    public void getClientId(Callback callback){
        // A missing value shows a toast and never invokes the callback, so JavaScript gets no
        // answer in that case.
        String clientId = SharedPreferencesHelper.getInstance().getString("clientID");
        if (clientId==null){
            Toast.makeText(getReactApplicationContext(),"程序还需初始化，请稍后登录",Toast.LENGTH_SHORT).show();

        }else {
            callback.invoke(clientId);
        }

    }

    /**
     * 2.2 注销个推推送
     */
    @ReactMethod
    public void gtonLogout(){
        // Push is turned off only when it is currently on, so repeated calls do nothing.
        if (PushManager.getInstance().isPushTurnedOn(MainApplication.getInstance())) {
            PushManager.getInstance().turnOffPush(MainApplication.getInstance());

        }


    }

    /**
     *2.3 开启个推推送
     */
    @ReactMethod
    public void gtonLog(){
        // Mirrors gtonLogout: push is turned on only when it is currently off.
        if (!PushManager.getInstance().isPushTurnedOn(MainApplication.getInstance())) {
            PushManager.getInstance().turnOnPush(MainApplication.getInstance());

        }
    }

    /**
     * 3.1 提醒 ：发送信息后消息响铃提醒(答询)
     */
    @ReactMethod
    public void playAnswerMedia() {

       // There are three cases. With no player, one is built and prepared asynchronously, and
       // onPrepared starts it. With a player whose answerIndex is still 0, no play has finished,
       // so it is released and rebuilt the same way. With a nonzero answerIndex, the player is
       // reused. For example, call one builds, call two before completion rebuilds, and call three
       // after completion reuses.
       try{
           if(answerMediaPlayer == null) {
               Log.d("<<<<", "1111");
               answerMediaPlayer = new MediaPlayer();
               answerMediaPlayer.setOnCompletionListener(answerBeepListener);
               // The descriptor is closed right after setDataSource.
               AssetFileDescriptor file = DevUtils.getContext().getResources().openRawResourceFd(R.raw.remind);
               answerMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
               answerMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
               file.close();
               answerMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
               answerMediaPlayer.prepareAsync();
               answerMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                   @Override
                   public void onPrepared(MediaPlayer mediaPlayer) {
                       answerMediaPlayer.start();
                   }
               });
           }else{
               if(answerIndex != 0) {
                   if(answerMediaPlayer.isPlaying()) {
                       // If the sound is still playing, it restarts from the beginning instead of
                       // overlapping.
                       answerMediaPlayer.seekTo(0);
                       answerMediaPlayer.start();
                   }else {
                       Log.d("<<<<","mediaPlayer.isPlaying()=false1");
                       // answerBeepListener calls stop(), and a stopped MediaPlayer must be
                       // prepared again before start(). That is why this path prepares
                       // synchronously.
                       answerMediaPlayer.prepare();
                       answerMediaPlayer.start();
                   }
               }else {
                   if (answerMediaPlayer != null){
                       answerMediaPlayer.release();
                   }

                   answerMediaPlayer = new MediaPlayer();
                   answerMediaPlayer.setOnCompletionListener(answerBeepListener);
                   AssetFileDescriptor file = DevUtils.getContext().getResources().openRawResourceFd(R.raw.remind);
                   answerMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                   answerMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                   file.close();
                   answerMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                   answerMediaPlayer.prepareAsync();
                   answerMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                       @Override
                       public void onPrepared(MediaPlayer mediaPlayer) {
                           answerMediaPlayer.start();
                       }
                   });
               }

           }
       }catch (Exception e){
           // Any failure drops the player reference, so the next call takes the first branch and
           // builds anew; JavaScript is not told.
           answerMediaPlayer = null;
       }
    }

    /**
     * 3.2 提醒 ：发送信息后消息响铃提醒（聊天）
     */
    @ReactMethod
    public void playChatMedia() {

       // Same three-way logic as playAnswerMedia, using the beep resource, chatIndex and
       // chatBeepListener; the two players do not share state.
       try{
           if(chatMediaPlayer == null) {
               chatMediaPlayer = new MediaPlayer();
               Log.d("<<<<playChatMedia", "1111");
               chatMediaPlayer.setOnCompletionListener(chatBeepListener);
               AssetFileDescriptor file = DevUtils.getContext().getResources().openRawResourceFd(R.raw.beep);
               chatMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
               chatMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
               file.close();
               chatMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
               chatMediaPlayer.prepareAsync();
               chatMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                   @Override
                   public void onPrepared(MediaPlayer mediaPlayer) {
                       chatMediaPlayer.start();
                   }
               });

           }else{
               if(chatIndex != 0) {
                   if(chatMediaPlayer.isPlaying()) {
                       chatMediaPlayer.seekTo(0);
                       chatMediaPlayer.start();
                   }else {
                       Log.d("<<<<","mediaPlayer.isPlaying()=false1");
                       chatMediaPlayer.prepare();
                       chatMediaPlayer.start();
                   }
               }else {
                   if (chatMediaPlayer != null){
                       chatMediaPlayer.release();
                   }

                   chatMediaPlayer = new MediaPlayer();
                   chatMediaPlayer.setOnCompletionListener(chatBeepListener);
                   AssetFileDescriptor file = DevUtils.getContext().getResources().openRawResourceFd(R.raw.beep);
                   chatMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                   chatMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                   file.close();
                   chatMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                   chatMediaPlayer.prepareAsync();
                   chatMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                       @Override
                       public void onPrepared(MediaPlayer mediaPlayer) {
                           chatMediaPlayer.start();
                       }
                   });
               }

           }
       }catch (Exception e){
           chatMediaPlayer = null;
       }
    }

    /**
     * 3.3 提醒 ：订单消息响铃提醒
     */
    @ReactMethod
    public void playOrderMedia() throws IOException {
        MyLog.d("getuiData","执行订单提醒的声音");
       // Same three-way logic as playAnswerMedia, using the order resource, orderIndex and
       // orderBeepListener. Every exception is caught and logged here, so the declared IOException
       // never leaves the method.
       try{
           if(orderMediaPlayer == null) {
               orderMediaPlayer = new MediaPlayer();
               Log.d("<<<<playOrderMedia", "1111");
               orderMediaPlayer.setOnCompletionListener(orderBeepListener);
               AssetFileDescriptor file = DevUtils.getContext().getResources().openRawResourceFd(R.raw.order);
               orderMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
               orderMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
               file.close();
               orderMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
               orderMediaPlayer.prepareAsync();
               orderMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                   @Override
                   public void onPrepared(MediaPlayer mediaPlayer) {
                       orderMediaPlayer.start();
                   }
               });

           }else{
               if(orderIndex != 0) {
                   if(orderMediaPlayer.isPlaying()) {
                       orderMediaPlayer.seekTo(0);
                       orderMediaPlayer.start();
                   }else {
                       Log.d("<<<<","mediaPlayer.isPlaying()=false1");
                       orderMediaPlayer.prepare();
                       orderMediaPlayer.start();
                   }
               }else {
                   if (orderMediaPlayer != null){
                       orderMediaPlayer.release();
                   }

                   orderMediaPlayer = new MediaPlayer();
                   orderMediaPlayer.setOnCompletionListener(orderBeepListener);
                   AssetFileDescriptor file = DevUtils.getContext().getResources().openRawResourceFd(R.raw.order);
                   orderMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                   orderMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                   file.close();
                   orderMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                   orderMediaPlayer.prepareAsync();
                   orderMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                       @Override
                       public void onPrepared(MediaPlayer mediaPlayer) {
                           orderMediaPlayer.start();
                       }
                   });
               }

           }
       }catch (Exception e){
           orderMediaPlayer = null;

           MyLog.d("getuiData","订单提醒声音播放异常");


       }
    }
    /**
     * 4.1 保存二维码图片
     */
    @ReactMethod
    public void SaveImage(String imageurl,Callback codeStatus){
        if(imageurl != null){
            try {
                    // The thread answers once the image is saved or has failed. A null url gets no
                    // callback at all.
                    new Thread(saveFileRunnable(imageurl, codeStatus)).start();
            } catch (Exception e) {
                // Only a failure to create or start the thread lands here. Failures during
                // download or saving are answered from inside the Runnable.
                codeStatus.invoke("保存失败!");
            }
        }
    }
    /**
     * Runs off the UI thread: it downloads the url, decodes it into a Bitmap, writes it through
     * saveFile, and invokes codeStatus with a success or failure text.
     */
    private Runnable saveFileRunnable(final String filePath, final Callback codeStatus){
        return new Runnable(){
            @Override
            public void run(){
                Bitmap bitmap = null;
                // try-with-resources closes the download stream after decoding. A null stream from
                // getImageStream is allowed here, because null resources are skipped on close.
                try (InputStream imageStream = getImageStream(filePath)) {
                    bitmap = BitmapFactory.decodeStream(imageStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A non-200 response or undecodable data leaves no bitmap: nothing is written,
                    // and the failure is answered.
                    if (bitmap!=null && mFileName!=null){
                        saveFile(bitmap, mFileName);
                        codeStatus.invoke("已保存到相册");
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                codeStatus.invoke("保存失败!");
            }
        };
    }
    /**
     * Writes the bitmap as JPEG at quality 80 on the 0–100 scale to ALBUM_PATH plus fileName,
     * overwriting any existing file. mkdir creates only the last directory, so the parent storage
     * directory must already exist.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        MyLog.d("<<<<<<<<<<<<<<<<<<<<<<<","fileName："+ALBUM_PATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        MyLog.d("<<<<<<<<<<<<<<<<<<<<<<<","图片保存成功");
    }

    /**
     * Opens a GET with a 5000 ms connect timeout and no read timeout. A 200 response returns the
     * body stream, with the connection left open for the caller to read. Any other code, for
     * example 404, disconnects and returns null.
     */
    public InputStream getImageStream(String path) throws Exception{
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if(conn.getResponseCode() == 200){
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }
    /**
     * Full volume on the 0.0–1.0 scale, passed to both channels of setVolume. As an instance
     * field, it is set at construction, before any play method can run.
     */
    private final float BEEP_VOLUME = 1.00f; // 提示音音量
    /**
     * 播放完成回调
     */
    private final MediaPlayer.OnCompletionListener answerBeepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            answerMediaPlayer.stop();
            answerIndex++;
        }
    };
    /**
     * Same as answerBeepListener, for the chat player and chatIndex.
     */
    private final MediaPlayer.OnCompletionListener chatBeepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            chatMediaPlayer.stop();
            chatIndex++;
        }
    };
    /**
     * Same as answerBeepListener, for the order player and orderIndex.
     */
    private final MediaPlayer.OnCompletionListener orderBeepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            orderMediaPlayer.stop();
            orderIndex++;
        }
    };
    @ReactMethod
    public void cameraCode(String resultData) {
        // Shares the "codeBroadcast" action with cleanToken. Receivers tell the two apart by the
        // dataType extra and then read the extra with the same name.
        Intent intent = new Intent("codeBroadcast");
        intent.putExtra("dataType","cameraCode");
        intent.putExtra("cameraCode",resultData);
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).
                sendBroadcast(intent);
        MyLog.d("<<<<cameraCode","通知webView调用js方法");
    }
    @ReactMethod
    public void cleanToken(String flag){
        // Same action as cameraCode; dataType "cleanToken" tells receivers to read the flag from
        // the "cleanToken" extra.
        Intent intent = new Intent("codeBroadcast");
        intent.putExtra("dataType","cleanToken");
        intent.putExtra("cleanToken",flag);
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).
                sendBroadcast(intent);
        MyLog.d("<<<<cleanToken","通知webView调用js方法");
    }
    /**
     *通知栏提醒
     *type为“order”或“neworder”时是订单提醒，
     *type为“system”时是系统消息，
     *type为“task”是任务提醒。
     */
    @ReactMethod
    public void notification(String type,String notificationText,String notificationTitle){
        // "order" and "neworder" both raise an order notification, while "system" and "task" both
        // use the coupons notification. Any other type is ignored, and a null type throws when the
        // switch runs.
        MyLog.d("<<<通知栏提醒","type:"+type+"<<<notificationText:"+notificationText+"<<<notificationTitle:"+notificationTitle);
        switch (type){
            case "order":
                MsgNotificationUtils.setOrderNotificationBar(notificationText,"orderRemind",notificationTitle);
                break;
            case "system":
                MsgNotificationUtils.setCouponsNotificationBar(notificationText,"orderRemind",notificationTitle);
                break;
            case "task":
                MsgNotificationUtils.setCouponsNotificationBar(notificationText,"orderRemind",notificationTitle);
                break;
            case "neworder":
                MyLog.d("<<<通知栏提醒","neworder");
                MsgNotificationUtils.setOrderNotificationBar(notificationText,"orderRemind",notificationTitle);
                break;
            default:
                break;
        }
    }
    @ReactMethod
    public void setToken (String accessToken){
        // Stored under "accessToken", overwriting any previous value; the token is also written to
        // the debug log.
        SharedPreferencesHelper.getInstance().putString("accessToken",accessToken);
        MyLog.d("<<<<setToken",accessToken);
    }

}
