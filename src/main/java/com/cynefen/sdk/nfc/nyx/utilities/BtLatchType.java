/*
 * Enum with three values, BLE, PERMISSION and SERVICE; getEntries returns a Kotlin EnumEntries
 * list built once from values().
 */
package com.cynefen.sdk.nfc.nyx.utilities;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum BtLatchType {
        BLE,
        PERMISSION,
        SERVICE;

    private static final EnumEntries<BtLatchType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BtLatchType> getEntries() {
        return $ENTRIES;
    }
}
