package app.nfc

import firebase.BrivoFirebaseDataSource

/**
 * Holds the NFC receiver service.
 */
internal class NfcPersistenceHolder(
    val receiverService: BrivoFirebaseDataSource
)
