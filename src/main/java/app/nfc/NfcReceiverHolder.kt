package app.nfc

import firebase.RadioStateDataSource

/**
 * Holds the NFC receiver service.
 */
internal class NfcReceiverHolder(
    val receiverService: RadioStateDataSource
)
