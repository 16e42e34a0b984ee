/*
 * Builds the pass-redeem screen from a data-bound layout and turns the view model's LiveData
 * events into dialogs, toasts and keyboard changes. The button hands clicks to
 * AddPassClickListener, and collectFlows runs in the fragment's lifecycleScope. Observers are
 * attached in onResume and removed in onPause, so none of them runs while the fragment is paused.
 * When startRedeemObserver sets isLoading to true, keyboardVisibilityObserver sees that change,
 * hides the keyboard and shows redeemDialog. Error, success and password-prompt events each open
 * their own AlertDialog or error dialog, and each dialog's buttons are handled by a listener class
 * that holds this fragment.
 */
package app.ui.fragments

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.accesspoints.flows.RedeemPassGoogleReauthCallback
import app.coroutines.AppUtils
import logging.AppLogger
import app.push.firebase.AuthRepository
import app.thermostat.LoadingDialogController
import app.ui.DialogUtils
import app.databinding.RedeemPassBinding
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.RedeemPassViewModel
import com.cynefen.sdk.model.CynefenError
import javax.inject.Inject
import kotlinx.coroutines.launch

class ActivationDialogFragment : HiltDetailFragment() {

    companion object {
        /**
         * Passed as the flags argument to hideSoftInputFromWindow; zero requests no extra hide
         * behaviour.
         */
        private const val DEFAULT_CODE = 0
    }

    val viewModel: RedeemPassViewModel by viewModels()

    @Inject
    lateinit var encryptedSharedPreferences: AuthRepository

    /**
     * Assigned in onCreateView, which runs before onResume attaches keyboardVisibilityObserver, so
     * the observer never reads it uninitialised.
     */
    private lateinit var redeemDialog: LoadingDialogController

    /**
     * Turns the error's message into a display model by way of AppUtils, logs its three text
     * parts, and shows the error dialog; requireContext and requireActivity throw if the fragment
     * is detached.
     */
    private val errorObserver = Observer<CynefenError> { cynefenError ->
        cynefenError.message.let {
            AppUtils.extractErrorMessage(it).let { message ->
                with(AppUtils) { requireContext().toRedeemPassErrorModel(message) }.let { redeemPassErrorModel ->
                    AppLogger.e { "${redeemPassErrorModel.labelText}\n${redeemPassErrorModel.headerMessage}\n${redeemPassErrorModel.bodyMessage}" }
                    DialogUtils.showRedeemPassErrorDialog(requireActivity(), redeemPassErrorModel, RedeemPassVisibilityHandler(this))
                }
            }
        }
    }

    private val passAddedObserver = Observer<Unit> {
        // The onboarding flag defaults to true when the key was never written, and it is handed to
        // the OK button's listener together with the fragment.
        encryptedSharedPreferences.getPreferences().getBoolean("SHOW_ONBOARDING_KEY", true).let { showOnBoarding ->
            context?.let {
                // Skipped entirely when the fragment has no context; the dialog cannot be
                // cancelled, so only OK closes it.
                AlertDialog.Builder(it).apply {
                    setTitle(getString(R.string.redeem_screen_redeem_successful))
                    setMessage(getString(R.string.redeem_screen_pass_added))
                    setCancelable(false)

                    setPositiveButton(getString(R.string.ok_key), DialogCancelListener(this@ActivationDialogFragment, showOnBoarding))
                }.show()
            }
        }
    }

    private val authPromptObserver = Observer<Unit> {
        // The password variation masks the typed text, and this same EditText is passed to
        // PasswordDialogClickListener so the listener can read what the user entered.
        EditText(requireActivity()).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }.also {
            AlertDialog.Builder(requireActivity()).apply {
                setMessage(getString(R.string.pass_authentication_message))
                setView(it)
                setCancelable(false)
                setPositiveButton(getString(R.string.redeem_button), PasswordDialogClickListener(this@ActivationDialogFragment, it))
                show()
            }
        }
    }

    private val startRedeemObserver = Observer<Unit> {
        val hostActivity = requireActivity()
        // Ignore the request while a redeem is already running
        if (viewModel.isLoading.value == true) return@Observer
        // Setting isLoading before binding callbacks makes any later resetEvent hit the guard
        // above, and it also triggers the loading dialog through keyboardVisibilityObserver.
        viewModel.isLoading.value = true
        val callback = RedeemPassGoogleReauthCallback(viewModel)
        // (the repository's bindCallbacks re-authenticates with Google over the activity)
        viewModel.accountRepository.bindCallbacks(callback, hostActivity)
    }

    private val incorrectPasswordObserver = Observer<Unit> {
        Toast.makeText(requireContext(), getString(R.string.incorrect_password), Toast.LENGTH_LONG).show()
    }

    /**
     * The keyboard is hidden and focus cleared on every change of isLoading, whether it turns true
     * or false; only the dialog action depends on the value.
     */
    private val keyboardVisibilityObserver = Observer { show: Boolean ->
        val manager = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, DEFAULT_CODE)
        requireActivity().currentFocus?.clearFocus()
        if (show) {
            redeemDialog.showDialog()
        } else {
            redeemDialog.dismissDialog()
        }
    }

    private val hideKeyboardObserver = Observer<Unit> {
        val manager = requireActivity().getSystemService(android.app.Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, DEFAULT_CODE)
        requireActivity().currentFocus?.clearFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment's container receives the returned root
        // view.
        DataBindingUtil.inflate<RedeemPassBinding>(inflater, R.layout.fragment_add_pass, container, false).apply {
            executePendingBindings()
            setLifecycleOwner(this@ActivationDialogFragment)
            setViewModel(this@ActivationDialogFragment.viewModel)

            button.setOnClickListener(AddPassClickListener(this@ActivationDialogFragment))

            redeemDialog = LoadingDialogController(requireActivity())
            // Launched in the fragment's lifecycleScope, so the collection is cancelled when the
            // fragment is destroyed, not when its view is.
            lifecycleScope.launch {
                this@ActivationDialogFragment.collectFlows()
            }

            return root
        }
    }

    override fun onResume() {
        super.onResume()
        // Some observers use the host activity as owner, and the cast throws ClassCastException if
        // the host is not MainActivity; onPause removes all of them whatever their owner.
        viewModel.isLoading.observe(this, keyboardVisibilityObserver)
        viewModel.redeemError.observe(requireActivity() as MainActivity, errorObserver)
        viewModel.redeemSuccessEvent.observe(requireActivity() as MainActivity, passAddedObserver)
        viewModel.navigateBackEvent.observe(this, hideKeyboardObserver)
        viewModel.showErrorEvent.observe(requireActivity() as MainActivity, authPromptObserver)
        viewModel.dismissEvent.observe(this, incorrectPasswordObserver)
        viewModel.resetEvent.observe(requireActivity() as MainActivity, startRedeemObserver)
    }

    override fun onPause() {
        super.onPause()
        viewModel.isLoading.removeObserver(keyboardVisibilityObserver)
        viewModel.redeemError.removeObserver(errorObserver)
        viewModel.redeemSuccessEvent.removeObserver(passAddedObserver)
        viewModel.navigateBackEvent.removeObserver(hideKeyboardObserver)
        viewModel.showErrorEvent.removeObserver(authPromptObserver)
        viewModel.dismissEvent.removeObserver(incorrectPasswordObserver)
        viewModel.resetEvent.removeObserver(startRedeemObserver)
    }
}
