/*
 * Injectable wrapper that only exposes the session persistence service and adds no logic.
 */
package app.twofactor

import firebase.SessionPersistenceService
import javax.inject.Inject

class SessionPersistenceChecker @Inject constructor(
    val sessionPersistenceService: SessionPersistenceService
)
