// Stand-in for the 云信 IM SDK: registers (true) or unregisters (false) an observer of incoming
// messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgServiceObserve {
  void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
