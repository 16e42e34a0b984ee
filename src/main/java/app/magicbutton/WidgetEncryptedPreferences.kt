/*
 * Wraps an AppPreferences instance and exposes it unchanged as a property.
 */
package app.magicbutton

import app.push.firebase.AppPreferences

class WidgetEncryptedPreferences(
    val encryptedSharedPreferences: AppPreferences
)
