package com.cynefen.sdk.ble.enums;

import xf.b_2;

public enum OperationType {
    @b_2("0") READ(0),
    @b_2("1") WRITE(1),
    @b_2("2") WRITE_WITHOUT_RESPONSE(2),
    @b_2("3") REQUEST_EXTERNAL_CREDENTIALS(3),
    @b_2("4") NOTIFY_ME(4),
    @b_2("5") SUCCESS(5),
    @b_2("6") SUCCESS_WITH_RESPONSE(6),
    @b_2("7") FAILED(7),
    @b_2("8") FAILED_WITH_RESPONSE(8);

    /**
     * Numeric code equal to the annotation string and to the declaration order, 0 through 8.
     */
    private final int value;

    OperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
