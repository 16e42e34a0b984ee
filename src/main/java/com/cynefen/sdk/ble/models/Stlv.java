/*
 * Mutable holder for one STLV frame, split into tag, length, status and data, plus the raw bytes
 * to transmit and the related BleManagerData. Nothing here builds or parses bytes; callers set
 * each part.
 */
package com.cynefen.sdk.ble.models;

import com.cynefen.sdk.ble.enums.Status;
import com.cynefen.sdk.ble.enums.Tag;

public class Stlv {
    // working vars
    private byte[] TransmitBytes;
    private BleManagerData BleManagerData;

    // stlv parts
    private Tag Tag;
    /**
     * A signed byte, so a length of 200 cast to byte reads back as -56.
     */
    private byte Length;
    private Status Status;
    private byte[] Data;

    public BleManagerData getBleManagerData() {
        return BleManagerData;
    }

    /**
     * Returns the stored array itself, so writing into it changes this frame.
     */
    public byte[] getData() {
        return Data;
    }

    public byte getLength() {
        return Length;
    }

    public Status getStatus() {
        return Status;
    }

    public Tag getTag() {
        return Tag;
    }

    public byte[] getTransmitBytes() {
        return TransmitBytes;
    }

    public void setBleManagerData(BleManagerData bleManagerData) {
        BleManagerData = bleManagerData;
    }

    public void setData(byte[] data) {
        Data = data;
    }

    public void setLength(byte length) {
        Length = length;
    }

    public void setStatus(Status status) {
        Status = status;
    }

    public void setTag(Tag tag) {
        Tag = tag;
    }

    public void setTransmitBytes(byte[] transmitBytes) {
        TransmitBytes = transmitBytes;
    }
}
