package com.cynefen.sdk.ble.enums;

import xf.b_2;

public enum Tag {
    @b_2("112") UUID(112),
    @b_2("123") UUID_VARIABLE(123),
    /**
     * The wire byte is 241, but a Java byte holds -128..127, so the stored value is 241 - 256 =
     * -15.
     */
    @b_2("241") DATA(-15),
    /**
     * Byte 254 stored as signed: 254 - 256 = -2.
     */
    @b_2("254") DATA_END(-2),
    /**
     * Byte 255 stored as signed: 255 - 256 = -1.
     */
    @b_2("255") NO_DATA(-1);

    private final int value;

    Tag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
