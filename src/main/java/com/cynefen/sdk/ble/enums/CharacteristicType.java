package com.cynefen.sdk.ble.enums;

import xf.b_2;

public enum CharacteristicType {
    @b_2("0") DONT_LISTEN(0),
    @b_2("1") LISTEN(1);

    /**
     * Numeric form of the listen flag, 0 or 1, matching the annotation.
     */
    private final int value;

    CharacteristicType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
