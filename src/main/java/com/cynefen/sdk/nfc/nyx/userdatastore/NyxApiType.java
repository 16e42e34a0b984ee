/*
 * Enum with three values, PUBLIC, ENGINE and DUMMY; getEntries returns a Kotlin EnumEntries list
 * built once from values().
 */
package com.cynefen.sdk.nfc.nyx.userdatastore;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum NyxApiType {
        PUBLIC,
        ENGINE,
        DUMMY;

    private static final EnumEntries<NyxApiType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NyxApiType> getEntries() {
        return $ENTRIES;
    }
}
