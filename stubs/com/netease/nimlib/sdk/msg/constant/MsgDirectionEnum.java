// Stand-in for the 云信 IM SDK: the direction of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum { Out, In }
