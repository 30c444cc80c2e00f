// Stand-in for the 容联 IM SDK: a notice about a message.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
