// Stand-in for the Samsung Pay (NXP MIFARE 2GO) wallet service connection (an outside wallet app): there is none, so a connection only reports it unavailable.
package wallet

import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class SamsungWallet private constructor() {
    fun disconnect(activity: Activity) {
        SamsungPayConnection.listener = null
    }

    companion object {
        val instance = SamsungWallet()
    }
}

object SamsungPayConnection : ServiceConnection {
    var listener: WalletListener? = null

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        listener?.onError(WalletStatus.UNAVAILABLE, ErrorReason.CANNOT_CONNECT_SAMSUNG, "samsung pay unavailable", WalletType.SAMSUNG)
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
