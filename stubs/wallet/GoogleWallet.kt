// Stand-in for the Google Wallet connection (an outside wallet app): it answers "not available" unless a test's own call makes it available with a provisioning blob.
package wallet

import android.app.Activity

class GoogleWallet private constructor() {
    private var listener: WalletListener? = null
    private var provisioningBlob: String? = null

    /** Test call: the wallet is present and hands out [blob] when provisioning starts. */
    fun makeAvailable(blob: String) { provisioningBlob = blob }

    /** Test call: back to no wallet. */
    fun makeUnavailable() { provisioningBlob = null; listener = null }

    internal fun attach(listener: WalletListener) { this.listener = listener }

    /** Checks the wallet for the listener attached by [WalletProviders.initializeGoogle]. */
    fun start(activity: Activity) {
        val l = listener ?: return
        val blob = provisioningBlob
        if (blob == null) {
            l.onError(WalletStatus.UNAVAILABLE, ErrorReason.WALLET_UNAVAILABLE, "google wallet unavailable", WalletType.GOOGLE)
            return
        }
        l.onWalletReady(true, WalletType.GOOGLE)
        l.onEligibilityResult(true, WalletType.GOOGLE)
        l.onProvisioningReady(blob, WalletType.GOOGLE)
    }

    fun disconnect() { listener = null }

    companion object {
        val instance = GoogleWallet()
    }
}
