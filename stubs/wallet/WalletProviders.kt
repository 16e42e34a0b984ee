// Stand-in for the wallet-provider setup calls (outside code): attaches the listener to the Google Wallet stand-in.
package wallet

import android.app.Activity

object WalletProviders {
    fun initializeGoogle(activity: Activity, listener: WalletListener, sandbox: Boolean) {
        GoogleWallet.instance.attach(listener)
    }
}
