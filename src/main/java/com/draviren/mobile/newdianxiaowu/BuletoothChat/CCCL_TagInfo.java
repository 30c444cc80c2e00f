package com.draviren.mobile.newdianxiaowu.BuletoothChat;

import java.util.Date;

/**
 * One tag read by the RFID reader.
 */
public class CCCL_TagInfo {
    public byte[] tagID;
    public Date s_time;

    public CCCL_TagInfo(byte[] tagID, Date s_time) {
        this.tagID = tagID;
        this.s_time = s_time;
    }
}
