/*
 * Enum with the single value BUTTON; getEntries returns a Kotlin EnumEntries list built once at
 * class load.
 */
package com.cynefen.sdk.nfc.nyx.service;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum IntentTriggerType {
    BUTTON;

    private static final EnumEntries<IntentTriggerType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<IntentTriggerType> getEntries() {
        return $ENTRIES;
    }
}
