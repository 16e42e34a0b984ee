// Stand-in for the on-device Nyx issuance engine of the ENGINE api type (an outside engine, not in the tree): none is present, so every call reports an error.
package com.cynefen.sdk.nfc.nyx.api

import android.content.Context
import org.greenrobot.eventbus.EventBus

object NyxEngineApi : CredentialIssuanceServer {
    private fun unavailable() = EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.ERROR))

    override fun register(context: Context) = unavailable()

    override fun refresh(context: Context) = unavailable()

    override fun wallet(context: Context, provisioningBlob: String, activationToken: String, group: Int?) = unavailable()

    override fun queryWallet(context: Context) = unavailable()
}
