/*
 * Implements a two-string callback that runs only when a stored smart home authentication token
 * exists. It then clears that token and the Firebase token, and resets the session. If an activity
 * is current, it also refreshes the token synchronously before recreating that activity. Both
 * string arguments are ignored, and the result is always null.
 */
package app.smarthome

import androidx.core.content.edit
import com.cynefen.pass.CynefenPassApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class RefreshTokenFunction(private val receiver: ConfigureSmarthomeServiceUseCase) : kotlin.Function2<String, String, String?> {
    override fun invoke(p0: String, p1: String): String? {
        receiver.run {
            if (preferenceStorage.sharedPreferences().contains("SMART_HOME_AUTHENTICATION_TOKEN")) {
                preferenceStorage.sharedPreferences().edit {
                    remove("SMART_HOME_AUTHENTICATION_TOKEN")
                    remove("SMART_HOME_FIREBASE_TOKEN")
                }
                sessionHandler.reset()
                CynefenPassApplication.instance.activity?.let { activity ->
                    // Reconfigure the smart home service before returning to the UI
                    runBlocking(Dispatchers.IO) { RefreshTokenSuspend(receiver)() }
                    // recreate runs only after runBlocking has returned, so the refresh has
                    // finished first.
                    activity.runOnUiThread { activity.recreate() }
                }
            }
        }
        return null
    }
}
