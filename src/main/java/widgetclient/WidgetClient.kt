package widgetclient

import app.pass.util.PassBridge
import app.push.firebase.EncryptedSharedPreferencesStore

/**
 * What a widget reads passes with: the app's preference store and the pass bridge (given to the
 * widgets through app.modules.WidgetEntryPoint).
 */
class WidgetClient(
    val encryptedSharedPreferences: EncryptedSharedPreferencesStore,
    val passBridge: PassBridge
)
