/*
 * Nine operation and result codes numbered 0 to 8, as held by BleManagerData. Gson names each by
 * its number as text, and getValue returns that number, so WRITE_WITHOUT_RESPONSE is 2 in code and
 * "2" in JSON.
 */
package com.cynefen.sdk.ble.enums;

import com.google.gson.annotations.SerializedName;

public enum OperationType {
    @SerializedName("0") READ(0),
    @SerializedName("1") WRITE(1),
    @SerializedName("2") WRITE_WITHOUT_RESPONSE(2),
    @SerializedName("3") REQUEST_EXTERNAL_CREDENTIALS(3),
    @SerializedName("4") NOTIFY_ME(4),
    @SerializedName("5") SUCCESS(5),
    @SerializedName("6") SUCCESS_WITH_RESPONSE(6),
    @SerializedName("7") FAILED(7),
    @SerializedName("8") FAILED_WITH_RESPONSE(8);

    private final int value;

    OperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
