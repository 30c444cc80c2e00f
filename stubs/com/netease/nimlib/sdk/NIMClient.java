// Stand-in for the 云信 IM SDK, a cloud IM service with sign-in that can't be had here. Login with
// an account and a token succeeds through the callback that the app set; the server's side is
// deliverIncoming, which hands messages to the app's observers while it is logged in.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {
  private static final Services SERVICES = new Services();

  public static void init(Context context, LoginInfo info, SDKOptions options) {
    SERVICES.mInitialized = true;
  }

  public static <T> T getService(Class<T> service) {
    return service.cast(SERVICES);
  }

  /** The IM server's side: incoming messages for the logged-in account. */
  public static void deliverIncoming(List<IMMessage> messages) {
    if (SERVICES.mAccount != null) {
      for (Observer<List<IMMessage>> observer : new ArrayList<>(SERVICES.mObservers)) {
        observer.onEvent(messages);
      }
    }
  }

  private static class Services implements AuthService, MsgServiceObserve {
    boolean mInitialized;
    String mAccount;
    final List<Observer<List<IMMessage>>> mObservers = new ArrayList<>();

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
      boolean ok = mInitialized && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
      mAccount = ok ? info.getAccount() : null;
      return callback -> {
        if (ok) {
          callback.onSuccess(info);
        } else {
          // 302: account or token refused.
          callback.onFailed(302);
        }
      };
    }

    @Override
    public void logout() {
      mAccount = null;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
      mObservers.remove(observer);
      if (register) {
        mObservers.add(observer);
      }
    }
  }
}
