/*
 * States a door passes through, from default via processing to unlocked or failed; getEntries
 * lists them in that order.
 */
package com.cynefen.pass.models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum DoorState {
	DEFAULT,
	PROCESSING,
	UNLOCKED,
	FAILED;

	private static final EnumEntries ENTRIES =
			EnumEntriesKt.enumEntries(values());

	public static EnumEntries<DoorState> getEntries() {
		return ENTRIES;
	}
}
