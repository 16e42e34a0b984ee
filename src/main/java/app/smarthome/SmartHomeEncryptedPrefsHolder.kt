/*
 * Holds an injected encrypted shared preferences store, aliased here as AuthRepository.
 */
package app.smarthome

import app.push.firebase.EncryptedSharedPreferencesStore as AuthRepository
import javax.inject.Inject

class SmartHomeEncryptedPrefsHolder @Inject constructor(
    val encryptedSharedPreferences: AuthRepository
)
