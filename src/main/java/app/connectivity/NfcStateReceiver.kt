/*
 * Mirrors whether NFC is enabled in a MutableStateFlow, exposed under two names and re-read from
 * the adapter on each broadcast; with no adapter the state is false.
 */
package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import kotlinx.coroutines.flow.MutableStateFlow

class NfcStateReceiver(context: Context) : BroadcastReceiver() {
    val nfcAdapter: NfcAdapter? = (context.getSystemService(Context.NFC_SERVICE) as NfcManager).defaultAdapter
    val nfcState = MutableStateFlow(
        nfcAdapter?.isEnabled == true
    )

    val nfcEnabledState = nfcState

    override fun onReceive(context: Context?, intent: Intent?) {
        // Replace the value atomically, retrying if it changed in between.
        do {
            // The intent is never inspected, so any broadcast this receiver gets triggers a fresh
            // isEnabled read on each loop pass.
            val current = nfcState.value
        } while (!nfcState.compareAndSet(current, nfcAdapter?.isEnabled == true))
    }
}
