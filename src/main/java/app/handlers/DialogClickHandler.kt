/*
 * Dispatches a view click on the integer field: 0 signs the Google client out of MainActivity, 1
 * and 3 go back from Settings or guest management, 2 opens the forgot-password screen, and any
 * other value opens the thermostat mode dialog. Each branch casts target to a fixed type, so a
 * mismatched pair throws ClassCastException on click.
 */
package app.handlers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.auth.SignOutCompleteListener
import logging.AppLogger.logDebug
import navigation.replaceFragment
import caltelor.CalteLorFragment
import app.thermostat.ThermostatDialogFragment
import app.ui.fragments.ForgotPasswordFragment
import app.ui.fragments.SettingsFragment
import app.ui.fragments.SmartHomeLoginFragment
import com.cynefen.pass.ui.activities.MainActivity
import guestlist.ui.GuestManagementFragment

class DialogClickHandler(val target: Any, val field: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (field) {
            0 -> {
                // The Google sign-in wrapper is the main activity's (the register screen has none).
                (target as MainActivity).let {
                    // SignOutCompleteListener receives the same wrapper so it can act once the
                    // sign-out task completes.
                    it.googleSignInWrapper.client.signOut().addOnCompleteListener(
                        SignOutCompleteListener(it.googleSignInWrapper),
                    )
                }
            }
            1 -> (target as SettingsFragment).let {
                logDebug("Clicked on back button from Settings fragment")

                it.activity?.onBackPressed()
            }

            // The host activity is cast to MainActivity, so this fragment must be hosted there;
            // the replacement gets an empty arguments bundle under the tag
            // "SmartHomeForgotPassword".
            2 -> (target as SmartHomeLoginFragment).let {
                (it.activity as MainActivity).replaceFragment(
                    ForgotPasswordFragment().apply {
                        arguments = Bundle()
                    },
                    "SmartHomeForgotPassword",
                )
            }

            3 -> (target as GuestManagementFragment).let {
                it.activity?.onBackPressed()
            }

            else -> (target as CalteLorFragment).let {
                val fm: FragmentManager = it.childFragmentManager
                val bundle: Bundle = Bundle().apply {
                    // The dialog opens in its mode state; the thermostat mode may be null when
                    // device or settings are null.
                    putString("SMART_HOME_THERMOSTAT_SETTINGS_DIALOG_STATE", "mode")
                    putString(
                        "SMART_HOME_THERMOSTAT_SETTINGS_DIALOG_THERMOSTAT_MODE",
                        it.device?.settings?.mode,
                    )
                }
                val dialog = ThermostatDialogFragment().also { dialogFragment ->
                    dialogFragment.arguments = bundle
                }
                // Shown on the child fragment manager, so the dialog belongs to this fragment.
                dialog.show(fm, "THERMOSTAT_SETTINGS_DIALOG_TAG")
            }
        }
    }
}
