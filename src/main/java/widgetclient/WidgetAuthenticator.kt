package widgetclient

import app.push.firebase.EncryptedSharedPreferencesStore

/**
 * The app's preference store as the widgets' sign-in checks take it (given to the widgets through
 * app.modules.WidgetEntryPoint).
 */
class WidgetAuthenticator(val encryptedSharedPreferences: EncryptedSharedPreferencesStore)
