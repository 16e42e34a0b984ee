// Stand-in for the wallet library's host card emulation base service (outside code, not in the tree): hands each APDU to handleTranseive and field loss to deactivated.
package transaction

import android.nfc.cardemulation.HostApduService
import android.os.Bundle

abstract class ApduService : HostApduService() {
    abstract fun handleTranseive(cmd: ByteArray?): ByteArray

    open fun deactivated(reason: Int) {}

    override fun processCommandApdu(commandApdu: ByteArray?, extras: Bundle?): ByteArray = handleTranseive(commandApdu)

    override fun onDeactivated(reason: Int) = deactivated(reason)

    companion object {
        val GENERIC_SUCCESS_RSP = byteArrayOf(0x90.toByte(), 0x00)
        val GENERIC_ERROR_RSP = byteArrayOf(0x6f, 0x00)
    }
}
