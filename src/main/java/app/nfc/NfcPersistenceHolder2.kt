/*
 * Keeps the SessionPersistenceService it is built with as a private property.
 */
package app.nfc

import firebase.SessionPersistenceService

class NfcPersistenceHolder2(
    private val persistenceService: SessionPersistenceService
)
