package com.cynefen.pass.models;

import enums.EnumEntries;

import enumsupport.EnumEntriesKt;

/**
 * Constant order fixes ordinals and entries order; reordering changes both.
 */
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
