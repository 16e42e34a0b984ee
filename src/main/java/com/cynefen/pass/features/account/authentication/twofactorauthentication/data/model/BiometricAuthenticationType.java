/*
 * Lists the three cases a biometric check can be made for; getEntries returns the constants in
 * declaration order, from one list built at class load.
 */
package com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum BiometricAuthenticationType {
	SECURITY,
	UNLOCK,
	ADDPASS;

	private static final EnumEntries ENTRIES =
			EnumEntriesKt.enumEntries(values());

	public static EnumEntries<BiometricAuthenticationType> getEntries() {
		return ENTRIES;
	}
}
