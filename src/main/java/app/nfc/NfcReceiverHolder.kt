package app.nfc

import firebase.RadioStateDataSource

/**
 * Holds the NFC receiver service.
 */
class NfcReceiverHolder(
    val receiverService: RadioStateDataSource
)
