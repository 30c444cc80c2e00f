// Stand-in for the 容联 IM SDK: the login parameters.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {
  public enum LoginAuthType { NORMAL_AUTH }

  public enum LoginMode { FORCE_LOGIN }

  private String mUserid;
  private String mAppKey;
  private String mToken;
  private LoginAuthType mAuthType;
  private LoginMode mMode;

  public static ECInitParams createParams() {
    return new ECInitParams();
  }

  public void setUserid(String userid) {
    mUserid = userid;
  }

  public void setAppKey(String appKey) {
    mAppKey = appKey;
  }

  public void setToken(String token) {
    mToken = token;
  }

  public void setAuthType(LoginAuthType authType) {
    mAuthType = authType;
  }

  public void setMode(LoginMode mode) {
    mMode = mode;
  }

  public boolean validate() {
    return !TextUtils.isEmpty(mUserid) && !TextUtils.isEmpty(mAppKey) && !TextUtils.isEmpty(mToken);
  }
}
