/*
 * Shows the forgot-password screen and reacts to an activity-scoped view model. The view model is
 * shared with the host activity, so its state outlives this fragment. Observers attached in
 * onResume and removed in onPause cover five LiveData sources. A string from resetEvents opens an
 * error dialog, isLoading shows or dismisses loginDialog, errorEvent hides the keyboard, and
 * navigateEvent swaps in the reset-confirmation screen.
 */
package app.ui.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import navigation.replaceFragment
import app.thermostat.LoadingDialogController
import app.ui.DialogUtils
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel
import app.databinding.SmartHomeForgotPasswordBinding

internal class ForgotPasswordFragment : HiltSearchFragment() {

    companion object {
        private const val DEFAULT_CODE = 0
    }

    private val viewModel : SmartHomeForgotPasswordViewModel by activityViewModels()
    private var binding : SmartHomeForgotPasswordBinding? = null
    private lateinit var loginDialog : LoadingDialogController

    /**
     * The context check skips the dialog when the fragment is detached, because requireActivity
     * would throw in that case.
     */
    private val errorObserver = Observer<String> { error ->
        if (context != null) {
            requireActivity().run {
                DialogUtils.showErrorDialog(this, error)
            }
        }
    }

    private val loadingObserver = Observer<Boolean> { isActive ->
        if (isActive) {
            loginDialog.showDialog()
        } else {
            loginDialog.dismissDialog()
        }
    }

    private val navigateObserver = Observer<Unit> {
        (activity as MainActivity).run {
            SmartHomeResetConfirmationFragment().apply {
                arguments = Bundle()
            }.let { fragment ->
                replaceFragment(fragment, "SmartHomeResetPasswordConfirmation")
            }
        }
    }

    /**
     * Observed and removed like the others, but it takes no action.
     */
    private val successObserver = Observer<Unit> { }

    private val errorEventObserver = Observer<Unit> {
        requireActivity().run {
            (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                hideSoftInputFromWindow(currentFocus?.windowToken, DEFAULT_CODE)
            }
            currentFocus?.clearFocus()
        }
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?,
                              savedInstanceState : Bundle?) : View {
        // A binding that is still held is reused; onDestroyView clears it, so each new view
        // inflates a fresh binding and a new loginDialog.
        if (binding == null) {
            binding = SmartHomeForgotPasswordBinding.inflate(inflater, null, false).apply {
                viewModel = this@ForgotPasswordFragment.viewModel
                setLifecycleOwner(viewLifecycleOwner)
                executePendingBindings()
            }

            loginDialog = LoadingDialogController(requireActivity())

            // Tapping the icon finishes the whole host activity instead of only leaving this
            // fragment.
            binding!!.iconImage.setOnClickListener {
                requireActivity().finish()
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not kept alive by this fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        viewModel.resetEvents.observe(this, errorObserver)
        viewModel.isLoading.observe(this, loadingObserver)
        viewModel.successEvent.observe(this, successObserver)
        viewModel.errorEvent.observe(this, errorEventObserver)
        viewModel.navigateEvent.observe(this, navigateObserver)
    }

    override fun onPause() {
        super.onPause()
        viewModel.resetEvents.removeObserver(errorObserver)
        viewModel.isLoading.removeObserver(loadingObserver)
        viewModel.successEvent.removeObserver(successObserver)
        viewModel.errorEvent.removeObserver(errorEventObserver)
        viewModel.navigateEvent.removeObserver(navigateObserver)
    }

}
