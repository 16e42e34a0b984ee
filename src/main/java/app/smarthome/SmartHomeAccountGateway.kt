/*
 * Exposes a PasswordResetRepository as a plain, non-injected constructor-held property.
 */
package app.smarthome

import app.repository.PasswordResetRepository

class SmartHomeAccountGateway (
    val smartHomeAccountRepository: PasswordResetRepository
)
