/*
 * Reasons the add-to-wallet option cannot be shown; getEntries returns the four constants in
 * declaration order, from a list built once at class load.
 */
package com.cynefen.pass.features.nfc.domain.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum CantShowAddToWalletReason {
	USER_ANONYMOUS,
	EMAIL_NOT_VERIFIED,
	PHONE_SETTINGS_ERROR,
	NFC_NOT_SUPPORTED;

	private static final EnumEntries ENTRIES =
			EnumEntriesKt.enumEntries(values());

	public static EnumEntries<CantShowAddToWalletReason> getEntries() {
		return ENTRIES;
	}
}
