package com.draviren.mobile.newdianxiaowu.BuletoothChat;

import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Frames of the RFID reader, as BluetoothChatService hands them on in MESSAGE_READ (obj the bytes,
 * arg1 their count). A frame is a command byte, a length byte and that many payload bytes:
 * <ul>
 * <li>0x01 scan result: the payload is the scanned tag's id.</li>
 * <li>0x02 query response: a count of tags, then each tag as a length byte and its id.</li>
 * </ul>
 * Any other command, or fewer than the two header bytes, is ECmdOther.
 */
public class CCCL_RFIDCommon {
    public static final byte CMD_SCANNER_RESULT = 0x01;
    public static final byte CMD_RESP_QUERY = 0x02;

    public enum CmdType { ERespQuery, ECmdScannerResult, ECmdOther }

    public static CmdType GetCmdType(Message msg) {
        byte[] frame = frame(msg);
        if (frame.length < 2) {
            return CmdType.ECmdOther;
        }
        switch (frame[0]) {
            case CMD_SCANNER_RESULT:
                return CmdType.ECmdScannerResult;
            case CMD_RESP_QUERY:
                return CmdType.ERespQuery;
            default:
                return CmdType.ECmdOther;
        }
    }

    /** The scanned tag, or null for a frame without a whole tag id. */
    public static CCCL_TagInfo ParseScanResult(Message msg) {
        byte[] payload = payload(msg);
        if (payload == null || payload.length == 0) {
            return null;
        }
        return new CCCL_TagInfo(payload, new Date());
    }

    /** The tags of a query response, or null for a malformed one. */
    public static List<CCCL_TagInfo> ParseQueryResult(Message msg) {
        byte[] payload = payload(msg);
        if (payload == null || payload.length == 0) {
            return null;
        }
        List<CCCL_TagInfo> tags = new ArrayList<>();
        Date now = new Date();
        int pos = 1;
        for (int i = 0; i < (payload[0] & 0xFF); i++) {
            if (pos >= payload.length || pos + 1 + (payload[pos] & 0xFF) > payload.length) {
                return null;
            }
            int len = payload[pos] & 0xFF;
            tags.add(new CCCL_TagInfo(Arrays.copyOfRange(payload, pos + 1, pos + 1 + len), now));
            pos += 1 + len;
        }
        return tags;
    }

    /** The id as upper-case hex, two digits a byte. */
    public static String FormatTagIDString(byte[] tagID) {
        StringBuilder sb = new StringBuilder();
        for (byte b : tagID) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] frame(Message msg) {
        byte[] bytes = (byte[]) msg.obj;
        if (bytes == null) {
            return new byte[0];
        }
        return Arrays.copyOf(bytes, Math.max(0, Math.min(msg.arg1, bytes.length)));
    }

    /** The payload that the length byte gives, or null when the frame is shorter. */
    private static byte[] payload(Message msg) {
        byte[] frame = frame(msg);
        if (frame.length < 2 || frame.length < 2 + (frame[1] & 0xFF)) {
            return null;
        }
        return Arrays.copyOfRange(frame, 2, 2 + (frame[1] & 0xFF));
    }
}
