/*
 * Two listen flags; each int value equals its Gson name, so LISTEN is 1 in code and "1" in JSON.
 */
package com.cynefen.sdk.ble.enums;

import com.google.gson.annotations.SerializedName;

public enum CharacteristicType {
    @SerializedName("0") DONT_LISTEN(0),
    @SerializedName("1") LISTEN(1);

    private final int value;

    CharacteristicType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
