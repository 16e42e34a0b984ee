package com.cynefen.sdk.nfc.nyx.api

/**
 * What a credential issuance server call posts on the event bus when it ends: its kind and, for
 * WALLET and WALLET_QUERY, the text it carries (digitization reference or wallet status).
 */
data class NyxApiEvent(val type: NyxApiEventType, val data: String = "")
