/*
 * Finishes the smart home login choice by updating stored flags, then restarts the app after half
 * a second.
 */
package app.ui.fragments

import androidx.core.content.edit
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.delay

class SmartHomeConfirmCoroutine(
    private val owner: SmartHomeLoginFragment,
    private val withPass: Boolean
) {
    suspend fun run() {
        // The tutorial flag is cleared whichever option was chosen.
        owner.encryptedSharedPreferences.getSharedPreferences().edit {
            putBoolean("SHOW_SMART_HOME_TUTORIAL_KEY", false)
        }

        val isOnboardingFlow =
            owner.encryptedSharedPreferences.getSharedPreferences().getBoolean(
                "IS_ONBOARDING_SMARTHOME_WITH_PASS",
                false
            )

        // The onboarding flag is written only when a pass was chosen and the flag is not already
        // set. If it is already true, it is left unchanged.
        if (withPass && !isOnboardingFlow) {
            owner.encryptedSharedPreferences.getSharedPreferences().edit {
                putBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS", true)
            }
        }

        // The restart waits 500 milliseconds after the preference edits were queued.
        delay(500L)
        (owner.activity as MainActivity).restartApp()
    }
}
