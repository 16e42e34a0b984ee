package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.databinding.ForgotPasswordBinding
import com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.Unit
import app.accesspoints.flows.PasswordRecoveryHandler

/**
 * This provides UI fragment logic for the confirmation screen
 * to reset smart home password
 */
@AndroidEntryPoint
class SmartHomeResetConfirmationFragment : HiltFragmentInjectG() {
    /**
     * Variable to hold the instance of the XML binding
     * belonging to fragment_smart_home_reset_password_confirmation XML
     */
    private var binding: ForgotPasswordBinding? = null

    /**
     * View model variable, hold the instance of SmartHome
     * forget password UI logic
     */
    private val forgotPasswordViewModel by activityViewModels<SmartHomeForgotPasswordViewModel>()

    /**
     * Confirmation screen's view model; its events drive the back navigation
     * and the return to the smart home login page
     */
    private val confirmationViewModel by viewModels<PasswordRecoveryHandler>()

    /**
     * Back press navigation on the reset password confirmation page
     */
    private val backPressedObserver = Observer<Unit> {
        activity?.onBackPressed()
    }

    /**
     * Pops the back stack back to the smart home login page
     */
    private val loginNavigationObserver = Observer<Unit> {
        // Pops every entry above the one named "SmartHomeLogin" and keeps that entry itself,
        // because the flags are 0 and not inclusive.
        activity?.supportFragmentManager?.popBackStack("SmartHomeLogin", 0)
    }

    /**
     * onCreateView variable view binding is created for confirmation screen UI
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept across view recreation and inflated only once, so later calls reuse
        // the same root view.
        if (binding == null) {
            binding = ForgotPasswordBinding.inflate(inflater)
            binding?.apply {
                passwordRecoveryHandler = confirmationViewModel
                forgotPasswordViewModel = this@SmartHomeResetConfirmationFragment.forgotPasswordViewModel
                // Ties binding updates to the view lifecycle, so LiveData in the layout stops
                // updating once the view is destroyed.
                lifecycleOwner = viewLifecycleOwner
                executePendingBindings()
            }
        }
        // Safe here because the block above always assigns the binding when it was null.
        return binding!!.root
    }

    /**
     * Setting binder instance of reset password confirmation screen
     * to Null OnDestroyView()
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Remove observe of [confirmationViewModel] when the fragment is paused
     */
    override fun onPause() {
        super.onPause()
        with(confirmationViewModel) {
            // Removal must use the same observer instances that onResume registered, or the
            // observers pile up on each resume.
            navigateBackEvent.removeObserver(backPressedObserver)
            launchLoginEvent.removeObserver(loginNavigationObserver)
        }
    }

    /**
     * Observes the events of [confirmationViewModel] while the fragment is resumed
     */
    override fun onResume() {
        super.onResume()
        with(confirmationViewModel) {
            // Observing only between onResume and onPause keeps navigation events from firing
            // while the page is not in front.
            navigateBackEvent.observe(this@SmartHomeResetConfirmationFragment, backPressedObserver)
            launchLoginEvent.observe(this@SmartHomeResetConfirmationFragment, loginNavigationObserver)
        }
    }

}
