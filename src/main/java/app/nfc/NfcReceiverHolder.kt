package app.nfc

import firebase.BrivoFirebaseDataSource

/**
 * Holds the NFC receiver service.
 */
internal class NfcReceiverHolder(
    val receiverService: BrivoFirebaseDataSource
)
