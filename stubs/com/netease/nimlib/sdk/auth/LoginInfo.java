// Stand-in for the 云信 IM SDK: an account and its token.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
  private final String mAccount;
  private final String mToken;

  public LoginInfo(String account, String token) {
    mAccount = account;
    mToken = token;
  }

  public String getAccount() {
    return mAccount;
  }

  public String getToken() {
    return mToken;
  }
}
