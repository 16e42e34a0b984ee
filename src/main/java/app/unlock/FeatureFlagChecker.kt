/*
 * Answers whether the account security feature is on by asking the session repository to validate
 * one fixed key, and logs every check.
 */
package app.unlock

import app.repository.SessionRepository
import logging.AppLogger

// Проверка feature flags
class FeatureFlagChecker(private val featureFlagsRepository: SessionRepository) {
    fun isAccountSecurityEnabled(): Boolean {
        AppLogger.log("Getting feature flag for account security feature", "FeatureFlag")
        return featureFlagsRepository.isValid("mobile-pass-accounts-security")
    }
}
