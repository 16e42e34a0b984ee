/*
 * Kinds of row in a smart-home event history list (an event, a date or a loading row); getEntries
 * returns them in order.
 */
package com.cynefen.pass.models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum SmartHomeEventHistoryViewType {
	TYPE_EVENT,
	TYPE_DATE,
	TYPE_LOADING;

	private static final EnumEntries ENTRIES =
			EnumEntriesKt.enumEntries(values());

	public static EnumEntries<SmartHomeEventHistoryViewType> getEntries() {
		return ENTRIES;
	}
}
