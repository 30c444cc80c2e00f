// Stand-in for the 云信 IM SDK: a message, incoming (In) or outgoing (Out).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public interface IMMessage {
  MsgDirectionEnum getDirect();

  String getContent();

  String getFromAccount();
}
