/*
 * Binds the login layout to the view model and routes the view model's event streams to dialogs
 * while the screen is resumed. The view is inflated and bound in onCreateView. Observers are
 * attached in onResume and detached in onPause, so events only reach the screen in between. The
 * binding is cleared when the view goes, and the linked dialog forces the user to pick one of its
 * two buttons.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.databinding.SmartHomeLoginBinding
import app.handlers.ActionClickListener
import app.handlers.DialogClickHandler
import app.push.firebase.AuthRepository
import app.ui.DialogUtils
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.SmartHomeLoginViewModel

/**
 * The smart-home account login, opened from the pass invite screen and the navigation menu: the
 * email and password log in to the smart-home service; once linked, the user is asked whether to
 * see the smart-home tutorial and the app restarts ([SmartHomeConfirmCoroutine]). Back and "forgot
 * password" go through the shared click handlers (kinds 1 and 2).
 */
class SmartHomeLoginFragment : HiltFragmentRegisterV() {

    /** Set by the fragment injector. */
    lateinit var encryptedSharedPreferences: AuthRepository

    /**
     * Scoped to this fragment, so the view model outlives view recreation but not the fragment
     * itself.
     */
    val viewModel: SmartHomeLoginViewModel by viewModels()

    /**
     * Holds the binding only between onCreateView and onDestroyView; at any other time it is null.
     */
    private var binding: SmartHomeLoginBinding? = null

    companion object {
        /**
         * Always sets an empty Bundle, so later code can read arguments without a null check even
         * though none are passed.
         */
        fun newInstance() = SmartHomeLoginFragment().apply { arguments = Bundle() }
    }

    /** A failed login shows the service's message. */
    private val errorObserver = Observer<String> { message ->
        DialogUtils.showErrorDialog(requireActivity(), message)
    }

    /** The binding's forgot-password tap opens the smart-home password reset (the shared handler's kind 2). */
    private val forgotPasswordObserver = Observer<Unit> { DialogClickHandler(this, 2).onClick(binding?.forgotButton) }

    /** A linked account asks whether to go on with the smart-home tutorial. */
    private val loginObserver = Observer<Boolean> { linked ->
        if (linked) showLinkedDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: SmartHomeLoginBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_smart_home_login, container, false)
        this.binding = binding
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData bound in the layout would not push updates into the
        // views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.iconImage.setOnClickListener(ActionClickListener(this, 1))
        // The login and forgot-password taps are the binding's: login checks the fields and logs in
        // through the login flow; forgot password raises errorEvents (observed below).
        binding.executePendingBindings()
        return binding.root
    }

    /**
     * Attaching here and detaching in onPause pairs each registration with one removal, so no
     * observer is attached twice across resumes.
     */
    override fun onResume() {
        super.onResume()
        // The messages shown in the error dialog come from navigationEvents, while errorEvents
        // trigger the forgot-password handler.
        viewModel.navigationEvents.observe(this, errorObserver)
        viewModel.loginEvents.observe(this, loginObserver)
        viewModel.errorEvents.observe(this, forgotPasswordObserver)
    }

    override fun onPause() {
        super.onPause()
        viewModel.navigationEvents.removeObserver(errorObserver)
        viewModel.loginEvents.removeObserver(loginObserver)
        viewModel.errorEvents.removeObserver(forgotPasswordObserver)
    }

    /**
     * Dropping the binding lets the old view be collected; forgotPasswordObserver then passes a
     * null button to the handler.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The content views only exist once the dialog has been shown, so the lookups must come after
     * show(); any missing view is skipped by the safe calls.
     */
    private fun showLinkedDialog() {
        val dialog = AlertDialog.Builder(requireActivity())
            .setView(R.layout.dialog_cynefen_two_options)
            .setCancelable(false)
            .show()
        // The layout's words are the favourites' discard question: this one asks about the tutorial.
        dialog.findViewById<android.widget.TextView>(R.id.tvWarningTitle)?.setText(R.string.smart_home_linked_title)
        dialog.findViewById<android.widget.TextView>(R.id.tvWarningContent)?.setText(R.string.smart_home_linked_tutorial_question)
        // The OK button passes true and Cancel passes false to the same listener class. Since the
        // dialog cannot be cancelled, one of these two is the only way out.
        dialog.findViewById<View>(R.id.btnOk)?.setOnClickListener(DialogDismissClickListener(dialog, this, true))
        dialog.findViewById<View>(R.id.btnCancel)?.setOnClickListener(DialogDismissClickListener(dialog, this, false))
    }
}
