// Stand-in for the reader transaction engine (a proprietary device library): answers each reader command with the next chunk of device id + card payload, and completes on the command after the last chunk.
package com.wavelynxtech.leafble;

import java.util.Arrays;

public class WlTransaction {
    /** The engine instance the service talks to. */
    public static final WlTransaction a = new WlTransaction();
    /** Set once the engine has its final answer ready. */
    public static boolean b = false;

    private byte[] payload = new byte[0];
    private int sent = 0;
    private boolean active = false;
    private byte[] last = new byte[0];

    public void startTransaction(boolean nfc, byte[] cp, int cpLength, byte[] kmd, byte[] deviceId, int mode) {
        byte[] p = new byte[deviceId.length + cpLength];
        System.arraycopy(deviceId, 0, p, 0, deviceId.length);
        System.arraycopy(cp, 0, p, deviceId.length, cpLength);
        payload = p;
        sent = 0;
        active = true;
        last = new byte[0];
    }

    /** Writes the answer to cmd into rsp; -1 when no transaction runs, 0 when it is finished. */
    public int nfcSlaveTranseive(byte[] rsp, byte[] cmd, int cmdLength) {
        if (!active) return -1;
        if (sent >= payload.length) {
            // The reader acknowledged the last chunk: the transaction is complete.
            active = false;
            b = true;
            return 0;
        }
        int n = Math.min(rsp.length - 2, Math.min(200, payload.length - sent));
        System.arraycopy(payload, sent, rsp, 0, n);
        rsp[n] = (byte) 0x90;
        rsp[n + 1] = 0x00;
        sent += n;
        last = Arrays.copyOf(rsp, n + 2);
        return n + 2;
    }

    /** The final answer once the transaction is complete. */
    public byte[] a() {
        return last;
    }
}
