package app.smarthome

import app.push.firebase.AuthRepository
import javax.inject.Inject

/**
 * Holder exposing the auth repository for injection.
 */
class SmartHomeEncryptedPrefsHolder @Inject constructor(
    val encryptedSharedPreferences: AuthRepository
)
