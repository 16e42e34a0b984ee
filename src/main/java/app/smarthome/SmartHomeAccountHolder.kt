/*
 * Holds an injected PasswordResetRepository for callers that depend on this holder.
 */
package app.smarthome

import app.repository.PasswordResetRepository
import javax.inject.Inject

class SmartHomeAccountHolder @Inject constructor(
    val smartHomeAccountRepository: PasswordResetRepository
)
