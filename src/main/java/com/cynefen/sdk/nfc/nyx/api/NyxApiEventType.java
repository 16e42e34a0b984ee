/*
 * Lists six Nyx API event kinds, with error kinds for general and wallet calls; getEntries returns
 * entries built once from values().
 */
package com.cynefen.sdk.nfc.nyx.api;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum NyxApiEventType {
        REGISTER,
        REFRESH,
        ERROR,
        WALLET,
        WALLET_ERROR,
        WALLET_QUERY;

    private static final EnumEntries<NyxApiEventType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NyxApiEventType> getEntries() {
        return $ENTRIES;
    }
}
