/*
 * Injectable wrapper exposing the session persistence service, with no behaviour of its own.
 */
package app.twofactor

import firebase.SessionPersistenceService
import javax.inject.Inject

class SessionPersistenceReader @Inject constructor(val sessionPersistenceService: SessionPersistenceService)
