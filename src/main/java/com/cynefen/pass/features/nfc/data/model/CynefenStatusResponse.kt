/*
 * Pairs the add-to-wallet flag with the status detail returned alongside it.
 */
package com.cynefen.pass.features.nfc.data.model

import com.cynefen.sdk.nfc.data.models.CynefenStatusDetail

data class CynefenStatusResponse(
    val showAddToWallet: Boolean,
    val detail: CynefenStatusDetail
)
