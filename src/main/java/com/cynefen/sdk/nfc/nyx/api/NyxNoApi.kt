package com.cynefen.sdk.nfc.nyx.api

import android.content.Context
import com.cynefen.sdk.nfc.nyx.utilities.Tree
import org.greenrobot.eventbus.EventBus

/**
 * The issuance server of the DUMMY api type: there is no server, so registering and refreshing
 * have nothing to fetch and go straight on to the next step (the wallet handler then sets up the
 * wallets), while the server-side wallet calls have no answer and report a wallet error.
 */
object NyxNoApi : CredentialIssuanceServer {
    private val tree = Tree(this)

    override fun register(context: Context) {
        tree.i("no issuance server: registration skipped")
        EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.REGISTER))
    }

    override fun refresh(context: Context) {
        tree.i("no issuance server: refresh skipped")
        EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.REFRESH))
    }

    override fun wallet(context: Context, provisioningBlob: String, activationToken: String, group: Int?) {
        tree.e("no issuance server: wallet provisioning unavailable")
        EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET_ERROR))
    }

    override fun queryWallet(context: Context) {
        EventBus.getDefault().post(NyxApiEvent(NyxApiEventType.WALLET_QUERY, ""))
    }
}
