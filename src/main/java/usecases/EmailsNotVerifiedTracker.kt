package usecases

import firebase.AnalyticsReporter
import firebase.SessionPersistenceService

/**
 * What the verify-email screen needs to record each address seen unverified once: the stored
 * list and the analytics it reports the event to.
 */
class EmailsNotVerifiedTracker(
    val preferences: SessionPersistenceService,
    val analytics: AnalyticsReporter,
)
