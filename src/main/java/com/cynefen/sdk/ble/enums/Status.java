/*
 * Gson reads "0" as OK and "1" as ERROR; getValue returns the same number as an int.
 */
package com.cynefen.sdk.ble.enums;

import com.google.gson.annotations.SerializedName;

/** Status byte of one STLV message. */
public enum Status {
    @SerializedName("0") OK(0),
    @SerializedName("1") ERROR(1);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
