package app.nfc

import firebase.RadioStateDataSource

/**
 * Holds the NFC receiver service.
 */
internal class NfcPersistenceHolder(
    val receiverService: RadioStateDataSource
)
