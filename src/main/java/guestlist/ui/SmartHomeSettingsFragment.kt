/*
 * Shows and edits the smart home user's settings. On view creation it starts a one-time user fetch
 * through the view model, shows a loading dialog, and saves edits when a field's IME Next action
 * fires or the keyboard trigger reports CLOSED. Results arrive through LiveData observers that are
 * attached in onResume and removed in onPause, so they run only while the fragment is resumed. The
 * user and error observers close the loading dialog, the guest pair opens MyGuestsFragment, and
 * the two events open unlink dialogs, one of which starts the unlink call in the view model's
 * scope.
 */
package guestlist.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.coroutines.AppUtils
import app.databinding.SmartHomeSettingsBinding
import navigation.addFragment
import app.handlers.DialogActionClickListener
import app.handlers.RoutingDialogButtonListener
import app.onair.firebase.PelraVoServiceUseCases
import app.thermostat.LoadingDialogController
import app.ui.RuntimePermissionRequester as KeyboardTrigger
import app.ui.fragments.DialogButtonListener
import com.cynefen.pass.R
import com.cynefen.pass.models.UserAccess
import com.cynefen.pass.models.SmartHomeUser
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel
import kotlinx.coroutines.launch

class SmartHomeSettingsFragment :
    ViewClicksFlow() {
    companion object {
        const val ZERO = 0
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! use here assumes it
     * runs between those two calls.
     */
    private var binding: SmartHomeSettingsBinding? = null
    private val viewModel: SmartHomeSettingsViewModel by viewModels()
    private lateinit var loadingDialog: LoadingDialogController
    lateinit var pelraVoServiceUseCases: PelraVoServiceUseCases
    /**
     * Starts true so the first state the trigger emits is ignored and only later changes save
     * data.
     */
    private var skipKeyboardTrigger = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SmartHomeSettingsBinding.inflate(inflater, container, false)
        binding!!.viewModel = viewModel
        binding!!.lifecycleOwner = viewLifecycleOwner

        binding!!.executePendingBindings()

        // Load the user data unless a load is already running
        if (viewModel.isLoading.value != true) {
            // Set before the coroutine starts, so a view recreated while a fetch is still running
            // does not start a second fetch.
            viewModel.isLoading.value = true
            // Launched in viewModelScope, so the fetch keeps running if the view is destroyed.
            viewModel.viewModelScope.launch {
                viewModel.fetchUserData()
            }
        }

        binding!!.emailField.setOnEditorActionListener(editorActionListener)
        binding!!.passwordField.setOnEditorActionListener(editorActionListener)
        binding!!.extraField.setOnEditorActionListener(editorActionListener)
        binding!!.nameField.setOnEditorActionListener(editorActionListener)
        loadingDialog = LoadingDialogController(requireActivity())
        // Shown on every view creation and closed only by userObserver or errorObserver.
        loadingDialog.showDialog()
        binding!!.backImage.setOnClickListener(
            DialogButtonListener(
                this,
                2
            )
        )

        // setup the keyboard trigger
        val rootView = requireActivity().findViewById<View>(android.R.id.content)
        val triggerThreshold = Rect()
        rootView.getWindowVisibleDisplayFrame(triggerThreshold)
        // Height of the window's visible frame at creation time, passed as the trigger's second
        // argument.
        val triggerValue = triggerThreshold.height()
        KeyboardTrigger(requireActivity(), triggerValue).observe(viewLifecycleOwner) { state ->
            if (skipKeyboardTrigger) {
                skipKeyboardTrigger = false
            } else if (state == KeyboardTrigger.KeyboardState.CLOSED) {
                // Clears focus from the active field inside the scroll container before saving.
                binding!!.scrollContainer.focusedChild?.clearFocus()
                viewModel.updateUserData()
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        viewModel.smartHomeUser.removeObserver(userObserver)
        viewModel.errorMessage.removeObserver(errorObserver)
        viewModel.successEvent.removeObserver(unlinkConfirmObserver)
        viewModel.failureEvent.removeObserver(unlinkSuccessObserver)
        viewModel.mutableUserAccessPair.removeObserver(guestsObserver)
    }

    override fun onResume() {
        super.onResume()

        // Registered with the fragment as owner, and removed again in onPause.
        viewModel.smartHomeUser.observe(this, userObserver)
        viewModel.errorMessage.observe(this, errorObserver)
        viewModel.successEvent.observe(this, unlinkConfirmObserver)
        viewModel.failureEvent.observe(this, unlinkSuccessObserver)
        viewModel.mutableUserAccessPair.observe(this, guestsObserver)
    }

    private val userObserver = Observer<SmartHomeUser?> {
        loadingDialog.dismissDialog()
    }

    private val errorObserver = Observer<String> {
        // Null values are skipped. Only the message half of the title and message pair is shown.
        it?.let { errorMessage ->
            val (_, message) = AppUtils.errorTitleAndMessage(requireContext(), errorMessage)
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        loadingDialog.dismissDialog()
    }

    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_NEXT -> {
                viewModel.updateUserData()
            }
        }
        // Returning false leaves the action unconsumed, so the keyboard's default Next handling
        // still runs after the save.
        return@OnEditorActionListener false
    }

    private val guestsObserver = Observer<Pair<SmartHomeUser?, List<UserAccess>>> {
        val user = it.first
        val guests = it.second
        // A hard cast, so this throws if the fragment is hosted by another activity.
        val mainActivity = activity as MainActivity
        // Copied into an ArrayList because putSerializable needs a Serializable value, not a List.
        val serializableGuests = ArrayList(guests)
        val propertyId = viewModel.propertyId.value ?: ZERO
        val guestListFragment = MyGuestsFragment().apply {
            arguments = Bundle().apply {
                // Stays empty when the user is null; otherwise it is first and last name joined by
                // a space, for example "Ann Lee".
                var userName = ""
                user?.let { user ->
                    userName = "${user.firstName} ${user.lastName}"
                }
                putString("SMART_HOME_SETTINGS_USER_NAME", userName)
                putInt("SMART_HOME_SETTINGS_PROPERTY_ID", propertyId)
                putSerializable("SMART_HOME_SETTINGS_GUESTS", serializableGuests)
                putInt("SMART_HOME_SETTINGS_PROPERTY_ID", propertyId)
            }
        }

        mainActivity.addFragment(guestListFragment, "MyGuestsFragmentTag")
    }

    private val unlinkConfirmObserver = Observer<Unit> {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.smart_home_unlink_confirmation)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.unlink)) { dialog, _ ->
                    dialog.cancel()
                    // Runs in viewModelScope, so the unlink outlives this dialog and the
                    // fragment's view.
                    viewModel.viewModelScope.launch {
                        viewModel.unlinkSmartHome()
                    }
                }
                .setNegativeButton(getString(R.string.CancelKey),
                    RoutingDialogButtonListener(1))
                .show()
        }
    }

    private val unlinkSuccessObserver = Observer<Unit> {
        // Skipped when the fragment is detached and has no context.
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.smart_home_unlink_completed_successfully)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.CloseKey),
                    DialogActionClickListener(
                        this,
                        1
                    ))
                .show()
        }
    }
}
