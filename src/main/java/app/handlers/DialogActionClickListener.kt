package app.handlers

import android.content.DialogInterface
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.ui.activities.OnBoardingActivity
import guestlist.ui.SmartHomeSettingsFragment

/** Dialog button listener whose action on [target] is selected by [field]. */
class DialogActionClickListener(val target: Any, val field: Int) : DialogInterface.OnClickListener {
    /**
     * Field 0 confirms onboarding, 1 handles a smart home settings dialog, and any other value
     * opens app settings from MainActivity; the target must match the field's type or the cast
     * throws.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (field) {
            0 -> (target as OnBoardingActivity).onConfirmClicked()
            1 -> (target as SmartHomeSettingsFragment).let {
                dialog?.cancel()
                // An empty credential list sends the user to the manual pass invite; otherwise the
                // app restarts.
                if (it.pelraVoServiceUseCases.getCurrentUserCredentialsUseCase.listCredentials().isEmpty()) {
                    (it.activity as MainActivity).showManualPassInvite()
                } else {
                    (it.activity as MainActivity).restartApp()
                }
            }

            else -> (target as MainActivity).let {
                it.openAppSettings()
                dialog?.cancel()
            }
        }
    }
}
