package app.nfc

import firebase.RadioStateDataSource

/**
 * Holds the NFC receiver service.
 */
class NfcPersistenceHolder(
    val receiverService: RadioStateDataSource
)
