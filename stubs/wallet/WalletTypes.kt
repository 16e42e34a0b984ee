// Stand-in for the wallet-provider library's types (Google Wallet / Samsung Pay provisioning; outside code, not in the tree): wallet kinds, statuses, error reasons and the listener.
package wallet

enum class WalletType { GOOGLE, SAMSUNG }

enum class WalletStatus { AVAILABLE, UNAVAILABLE }

enum class ErrorReason { WALLET_UNAVAILABLE, CANNOT_CONNECT_SAMSUNG }

/** What a wallet reports back while a credential is being added to it. */
interface WalletListener {
    fun onEligibilityResult(isEligible: Boolean, walletType: WalletType)
    fun onWalletReady(walletReady: Boolean, walletType: WalletType)
    fun onProvisionPending(walletType: WalletType)
    fun onProvisioningReady(provisioningBlob: String, walletType: WalletType)
    fun onError(status: WalletStatus, reason: ErrorReason, message: String, walletType: WalletType)
}
