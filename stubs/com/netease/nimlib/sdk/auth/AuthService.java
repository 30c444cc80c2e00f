// Stand-in for the 云信 IM SDK: login and logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
  AbortableFuture<LoginInfo> login(LoginInfo info);

  void logout();
}
