/*
 * Runs when the push token deletion task completes, whether it succeeded or failed. It marks the
 * email as unverified, turns off the push notification flag and removes the stored push token from
 * encrypted preferences.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.SettingsViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.AppLogger

class FcmTokenDeleteListener(private val viewModel: SettingsViewModel) :
    OnCompleteListener<Any> {
    override fun onComplete(completeTask: Task<Any>) {
        viewModel.isEmailVerified.value = false
        AppLogger.log("delete fcm token", "Firebase")
        val repository = viewModel.encryptedSharedPreferences
        val prefs = repository.sharedPreferences()
        // The two edits are separate and each is applied asynchronously, one after the other.
        prefs.edit().putBoolean("PREF_KEY_IS_PUSH_NOTIFICATIONS_ENABLED", false).apply()
        repository.sharedPreferences().edit().remove("PREF_KEY_FIREBASE_PUSH_TOKEN").apply()
    }
}
