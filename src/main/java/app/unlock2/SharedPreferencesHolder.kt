/*
 * Wraps one preferences store in a read-only property.
 */
package app.unlock2

import app.push.firebase.EncryptedSharedPreferencesStore as AuthRepository

class SharedPreferencesHolder(val sharedPreferences: AuthRepository)
