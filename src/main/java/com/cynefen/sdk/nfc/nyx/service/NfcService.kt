/*
 * Answers each incoming command by passing it to WlTransaction.a.nfcSlaveTranseive and returning
 * that call's response, so the reader talks to the transaction engine through this service. At the
 * first command after start-up, deactivation or a finished transaction, it reloads the stored
 * credential and starts a transaction with either the keyset or the access payload. The state that
 * drives this (the start flag, the chosen payload and the bad status counter) lives in the
 * companion object, so every instance of the service shares it. A completed transaction, a failed
 * one, or two responses whose status byte equals BAD_SW1 flips the payload and makes the next
 * command start afresh.
 */
package com.cynefen.sdk.nfc.nyx.service

import com.cynefen.sdk.nfc.nyx.userdatastore.Credential
import com.cynefen.sdk.nfc.nyx.utilities.Tree
import com.cynefen.sdk.nfc.nyx.utilities.toHexString
import com.wavelynxtech.leafble.WlTransaction
import transaction.ApduService
import transaction.HiltHostC
import transaction.TransactionStatus

class NfcService: ApduService() {

    companion object {
        /**
         * Counted by isBadSw1; good responses and finished transactions do not clear the counter,
         * so any two such responses trigger the switch.
         */
        private val BAD_SW1: Byte = 0x6f
        private val tree = Tree(this)
        private var activePayload: ActivePayload = ActivePayload.KEYSET
        private var badSw1Counter = 0
        /**
         * While true, the next handleTranseive reloads the credential and starts a new transaction
         * before forwarding the command.
         */
        private var fStartTransaction = true
    }

    /**
     * Both credentials are rebuilt by loadCredential at every transaction start, so they always
     * mirror the stored Credential at that moment.
     */
    var accessCredential: HiltHostC? = null
    var keysetCredential: HiltHostC? = null

    enum class ActivePayload {
        KEYSET, ACCESS
    }

    private fun isBadSw1(data: ByteArray): Boolean {
        // Only the first byte of the trailing status word is compared; an empty response throws
        // here because takeLast(2) leaves nothing at index 0.
        return data.takeLast(2)[0].toByte() == BAD_SW1
    }

    /**
     * Reads storage again on each start, so a credential saved or deleted between taps takes
     * effect at the next tap; without a complete stored set both credentials become null.
     */
    private fun loadCredential() {
        Credential.loadup(this)
        if(Credential.exists()) {
            accessCredential = HiltHostC(Credential.accessCp, Credential.accessKmd, Credential.deviceId)
            // ENGINE and DUMMY builds may store no keyset: then there is no keyset credential.
            keysetCredential = if (Credential.keysetCp.isEmpty()) null else HiltHostC(Credential.keysetCp, Credential.keysetKmd, Credential.deviceId)
        } else {
            accessCredential = null
            keysetCredential = null
        }
    }

    /**
     * Without a keyset the payload stays ACCESS; otherwise it alternates, e.g. KEYSET then ACCESS
     * then KEYSET across three finished transactions.
     */
    private fun switchPayload() {
        tree.i("nfc switch payloads")
        if(keysetCredential == null) {
            activePayload = ActivePayload.ACCESS
        } else {
            activePayload = when(activePayload) {
                ActivePayload.ACCESS -> ActivePayload.KEYSET
                ActivePayload.KEYSET -> ActivePayload.ACCESS
            }
        }
    }

    /**
     * Only the start flag is reset here; the chosen payload and the bad status counter carry over
     * to the next field entry.
     */
    override fun deactivated(reason: Int) {
        super.deactivated(reason)
        tree.i("nfc deactivated")
        fStartTransaction = true
    }

    override fun handleTranseive(cmd: ByteArray?): ByteArray {
        tree.i("nfc cmd ${cmd?.toHexString()}")
        if(fStartTransaction) {
            tree.i("nfc start transaction")
            loadCredential()
            // The start flag stays true, so every later command tries to load the credential again
            // and answers with an error until one exists.
            if (accessCredential == null) {
                return GENERIC_ERROR_RSP
            }
            val credential = when(activePayload) {
                ActivePayload.KEYSET -> {
                    tree.i("nfc use keyset payload")
                    // Without a stored keyset the access credential is presented instead.
                    keysetCredential ?: accessCredential!!
                }
                ActivePayload.ACCESS -> {
                    tree.i("nfc use access payload")
                    accessCredential!!
                }
            }
            // Cleared before each start; the response branch below treats b being set while a() is
            // non-empty as completion.
            WlTransaction.b = false
            WlTransaction.a.startTransaction(true, credential.cp, credential.cp.size, credential.kmd, credential.deviceId, 1)
            fStartTransaction = false
        }

        // A null command is forwarded as an empty array.
        val c = cmd ?: ByteArray(0)
        val rspBuf = ByteArray(400)
        val rspLen = WlTransaction.a.nfcSlaveTranseive(rspBuf, c, c.size)
        // Length -1 maps to FAILED and 0 to COMPLETE with no body; a positive length, e.g. 12 with
        // b false, yields OK and the first 12 bytes of the buffer.
        val rspPair = if(rspLen != -1) {
            if(rspLen == 0) {
                TransactionStatus.COMPLETE to ByteArray(0)
            } else {
                if(WlTransaction.b && WlTransaction.a.a().isNotEmpty()) {
                    TransactionStatus.COMPLETE to WlTransaction.a.a()
                } else {
                    TransactionStatus.OK to rspBuf.copyOf(rspLen)
                }
            }
        } else {
            TransactionStatus.FAILED to ByteArray(0)
        }
        val rsp = rspPair.second
        tree.i("nfc rsp ${rsp.toHexString()}")
        // Only OK passes engine bytes back to the reader; the completion data from a() is logged
        // but answered with GENERIC_SUCCESS_RSP.
        return when(rspPair.first) {
            TransactionStatus.OK -> {
                if(isBadSw1(rsp)) {
                    badSw1Counter += 1
                    // First bad response makes the count 1; the second reaches 2, flips the
                    // payload, schedules a restart and resets to 0, while that response is still
                    // returned.
                    if(badSw1Counter >= 2) {
                        tree.e("bad nfc sw1 limit")
                        switchPayload()
                        fStartTransaction = true
                        badSw1Counter = 0
                    }
                }
                rsp
            }
            TransactionStatus.COMPLETE -> {
                switchPayload()
                fStartTransaction = true
                tree.i("nfc transaction success")
                return GENERIC_SUCCESS_RSP
            }
            else -> {
                switchPayload()
                fStartTransaction = true
                tree.i("nfc transaction error")
                return GENERIC_ERROR_RSP
            }
        }
    }
}
