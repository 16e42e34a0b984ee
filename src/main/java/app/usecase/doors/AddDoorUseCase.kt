/*
 * Decides whether the user may interact with a door widget: always when the account-security
 * feature flag is off, otherwise only if the stored session flags say the user is anonymous or has
 * a verified email.
 */
package app.usecase.doors

import logging.AppLogger.logTagged
import app.unlock.FeatureFlagChecker
import firebase.SessionPersistenceService

class AddDoorUseCase(
    private val sessionPersistenceService: SessionPersistenceService,
    private val featureFlags: FeatureFlagChecker,
) {
    fun canInteractWithWidget(): Boolean {
        val isAccountSecurityEnabled = featureFlags.isAccountSecurityEnabled()
        if (!isAccountSecurityEnabled) {
            logTagged(message = "Feature flag is disabled, can interact with widget", tag = "Widgets")
            return true
        }

        // UserSessionSyncer writes these keys; before it has run they read as false, so with the
        // flag on the answer is false.
        val isUserAnonymous = sessionPersistenceService.getBoolean(key = "PREF_KEY_IS_USER_ANONYMOUS", defaultValue = false)
        val isEmailVerified = sessionPersistenceService.getBoolean(key = "PREF_KEY_IS_EMAIL_VERIFIED", defaultValue = false)

        val canInteractWithWidget = isUserAnonymous || isEmailVerified
        logTagged(message = "Can interact with widget: $canInteractWithWidget -> isUserAnonymous: $isUserAnonymous -- isEmailVerified: $isEmailVerified", tag = "Widgets")
        return canInteractWithWidget
    }
}
