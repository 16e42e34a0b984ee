/*
 * Groups four required Boolean status flags; none of them has a default value.
 */
package com.cynefen.sdk.nfc.data.models

data class CynefenStatusDetail(
    val accountNfcEnabled: Boolean,
    val passNfcEnabled: Boolean,
    val hasAvailableNfcPasses: Boolean,
    val noActiveOrSuspendedBundles: Boolean,
)
