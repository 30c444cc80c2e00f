// Stand-in for the 容联 IM SDK: the body of a message.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
