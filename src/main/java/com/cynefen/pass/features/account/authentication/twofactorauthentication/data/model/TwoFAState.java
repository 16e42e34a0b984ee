/*
 * Five outcomes of two-factor authentication, from opt-in through success or failure to disabled
 * or not required; getEntries gives them in that order.
 */
package com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum TwoFAState {
	OPT_IN,
	SUCCESS,
	FAILED,
	DISABLED,
	NOT_REQUIRED;

	private static final EnumEntries ENTRIES =
			EnumEntriesKt.enumEntries(values());

	public static EnumEntries<TwoFAState> getEntries() {
		return ENTRIES;
	}
}
