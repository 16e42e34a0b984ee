/*
 * Enumerates seven access point communication states and exposes them through a Kotlin EnumEntries
 * list built once from values(), in declaration order.
 */
package com.cynefen.sdk.enums;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AccessPointCommunicationState {
    SCANNING,
    AUTHENTICATE,
    SHOULD_CONTINUE,
    CONNECTING,
    COMMUNICATING,
    SUCCESS,
    FAILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AccessPointCommunicationState> getEntries() {
        return $ENTRIES;
    }
}
