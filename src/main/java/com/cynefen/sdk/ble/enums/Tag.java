/*
 * Tag codes whose Gson names give an unsigned byte and whose values give the same byte signed: 241
 * is 0xF1, which as a Java byte is -15.
 */
package com.cynefen.sdk.ble.enums;

import com.google.gson.annotations.SerializedName;

public enum Tag {
    @SerializedName("112") UUID(112),
    @SerializedName("123") UUID_VARIABLE(123),
    @SerializedName("241") DATA(-15),
    @SerializedName("254") DATA_END(-2),
    @SerializedName("255") NO_DATA(-1);

    private final int value;

    Tag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
