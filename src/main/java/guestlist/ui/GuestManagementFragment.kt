/*
 * Shows the screen for editing one guest's access. onCreate reads the guest, property id and user
 * name from the arguments and seeds the view model's form state and its start and end date-times.
 * onCreateView inflates the data-bound layout and saves the guest when the keyboard closes. In
 * onResume the view model's live data is observed to open pickers, delete dialogs, toasts or a
 * share sheet, and onPause removes the same observers. The picker listeners hold this fragment and
 * reach its viewModel once the user confirms a choice.
 */
package guestlist.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import smarthome.tutorial.UComponentInjectedFragment
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.SmartHomeGuestManagementState
import com.cynefen.pass.models.UserAccess
import com.cynefen.pass.viewmodels.GuestManagementViewModel
import app.databinding.GuestManagementBinding
import app.ui.RuntimePermissionRequester as KeyboardStatusMonitor
import java.time.OffsetDateTime
import java.util.Calendar
import kotlin.properties.Delegates

class GuestManagementFragment : UComponentInjectedFragment() {
    val viewModel by viewModels<GuestManagementViewModel>()
    /**
     * Starts true and is only ever set to false, so just the first keyboard status this fragment
     * instance sees is skipped.
     */
    private var ignoreNextKeyboardChange = true
    /**
     * Backing field for binding. It is set in onCreateView and cleared in onDestroyView, and
     * binding throws IllegalStateException when read outside that span.
     */
    private var _binding: GuestManagementBinding? = null
    val binding: GuestManagementBinding
        get() {
            return _binding ?: throw IllegalStateException("Binding variable not initialised")
        }
    /**
     * Set in onCreate, falling back to an empty string when the argument is missing, and read only
     * by the share text.
     */
    private lateinit var userName: String
    /**
     * Each listener is built once with this fragment and reused by every dialog of its kind.
     */
    private var startDateListener = StartDateSetListener(this)
    private var endDateListener = EndDateSetListener(this)
    private var startTimeListener = StartTimeSetListener(this)
    private var endTimeListener = EndTimeSetListener(this)

    /**
     * Delegates.notNull throws if this is read before onCreate assigns it. It becomes 0 when the
     * argument is missing.
     */
    var propertyId : Int by Delegates.notNull()

    /**
     * Builds the share text from the user name and the emitted state's start, end and code, then
     * opens a chooser for a plain-text ACTION_SEND.
     */
    private val accessCodeObserver = androidx.lifecycle.Observer<SmartHomeGuestManagementState> {
        val shareText =
            getString(R.string.smart_home_share_access_code_message, userName, it.startTime, it.endTime, it.code)

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)

        requireContext().startActivity(Intent.createChooser(sendIntent, "Share"))
    }

    /**
     * Asks before deleting the emitted guest. Only the Yes button calls deleteGuest, and Cancel
     * just closes the dialog.
     */
    private val deleteConfirmObserver = androidx.lifecycle.Observer<UserAccess> {
        val dialogMessage = getString(R.string.smart_home_delete_quest_confirmation_message, it.userFirstName)
        AlertDialog.Builder(requireContext())
            .setMessage(dialogMessage)
            .setPositiveButton(R.string.YesKey) { _, _ -> this.viewModel.deleteGuest() }
            .setNegativeButton(R.string.CancelKey) { _, _ -> }
            .show()
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK, which leaves the screen through
     * the activity's back handling.
     */
    private val deleteSuccessObserver = androidx.lifecycle.Observer<Unit> {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.smart_home_delete_quest_success_message)
            .setCancelable(false)
            .setPositiveButton(R.string.OKKey) { _, _ -> requireActivity().onBackPressed() }
            .show()
    }

    private val toastObserver = androidx.lifecycle.Observer<String> {
        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
    }

    private val startDatePickerObserver = androidx.lifecycle.Observer<Unit> {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(requireContext(), startDateListener, year, month, day)
        // The minimum is one second before now, so today stays selectable while earlier days are
        // blocked.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * The emitted value is a millisecond timestamp used, less one second, as the earliest
     * selectable end date. The dialog still opens on today.
     */
    private val endDatePickerObserver = androidx.lifecycle.Observer<Long> {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(requireContext(), endDateListener, year, month, day)

        datePickerDialog.datePicker.minDate = it - 1000
        datePickerDialog.show()
    }

    private val startTimeObserver = androidx.lifecycle.Observer<Unit> {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        val use24HourFormat = DateFormat.is24HourFormat(context)

        TimePickerDialog(requireContext(), startTimeListener, hour, minute, use24HourFormat).show()
    }

    private val endTimeObserver = androidx.lifecycle.Observer<Unit> {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        val use24HourFormat = DateFormat.is24HourFormat(context)

        TimePickerDialog(requireContext(), endTimeListener, hour, minute, use24HourFormat).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // From API 33 (TIRAMISU) getSerializable takes the expected class. Older versions cast the
        // result and get null when it is not a UserAccess.
        val accessData =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.takeIf { it.containsKey("SMART_HOME_MANAGE_GUEST_GUEST") }
                        ?.let { it.getSerializable("SMART_HOME_MANAGE_GUEST_GUEST", UserAccess::class.java) }
                } else {
                    arguments?.takeIf { it.containsKey("SMART_HOME_MANAGE_GUEST_GUEST") }
                        ?.let { it.getSerializable("SMART_HOME_MANAGE_GUEST_GUEST") as? UserAccess }
                }
        propertyId = arguments?.takeIf { it.containsKey("SMART_HOME_SETTINGS_PROPERTY_ID") }
            ?.getInt("SMART_HOME_SETTINGS_PROPERTY_ID") ?: 0
        // selectedAccessIndex receives the property id, so it is 0 when no id was passed.
        viewModel.selectedAccessIndex = propertyId

        // The form is filled only when a guest was passed. Otherwise the view model keeps its
        // current values.
        accessData?.let {
            viewModel.accessEvent.value = it
            viewModel.formState.value = SmartHomeGuestManagementState.fromSmartHomeUserData(it)
            // Each copy replaces formState.value, so later lines build on the state set by earlier
            // ones.
            viewModel.formState.value = viewModel.formState.value.copy(userFirstName = it.userFirstName)
            viewModel.formState.value = viewModel.formState.value.copy(userLastName = it.userLastName)
            // First and last name are joined by one space; for example, an empty first name with
            // last name X gives " X".
            viewModel.formState.value = viewModel.formState.value.copy(fullUserName = "${it.userFirstName} ${it.userLastName}" )

            // A start string that fails to parse falls back to the current moment, so
            // startDateTime is set whenever a guest was passed.
            val startDateTime =
                viewModel.dateTimeStringParser.parse(it.startTime)
                    .let { dateTimeResult -> if(dateTimeResult.successful) dateTimeResult.offsetDateTime else OffsetDateTime.now()  }
            viewModel.startDateTime = startDateTime

            val startTimeStringResult =
                viewModel.localDateConstructor.format(
                    startDateTime,
                    DateFormat.is24HourFormat(CynefenPassApplication.appContext())
                )

            // When formatting fails, the form's startTime is left as it was.
            if (startTimeStringResult.successful) {
                viewModel.formState.value = viewModel.formState.value.copy(startTime = startTimeStringResult.stringDateTime )
            }

            // Parsed the same way as the start, also falling back to now. No check against the
            // start is made here.
            val endDateTime =
                viewModel.dateTimeStringParser.parse(it.endTime)
                    .let { dateTimeResult -> if(dateTimeResult.successful) dateTimeResult.offsetDateTime else OffsetDateTime.now()  }
            viewModel.endDateTime = endDateTime

            val stringDateResult =
                viewModel.localDateConstructor.format(
                    endDateTime,
                    DateFormat.is24HourFormat(CynefenPassApplication.appContext())
                )
            if (stringDateResult.successful) {
                viewModel.formState.value = viewModel.formState.value.copy(endTime = stringDateResult.stringDateTime )
            }
        }

        userName = arguments?.takeIf { it.containsKey("SMART_HOME_SETTINGS_USER_NAME")   }
            ?.let { it.getString("SMART_HOME_SETTINGS_USER_NAME") } ?: ""

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation happens only while no binding exists. Because onDestroyView clears it, each
        // new view gets a fresh binding.
        if (_binding == null) {
            _binding =
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.fragment_guests_management,
                    null,
                    false,
                    null
                )
            binding.guestManagementViewModel = viewModel
            binding.lifecycleOwner = viewLifecycleOwner
            binding.executePendingBindings()
        }

        // The activity content's visible frame height at this moment is passed to
        // KeyboardStatusMonitor.
        val activityRoot = requireActivity().findViewById<View>(android.R.id.content)
        val activity = requireActivity()
        val visibleFrame = Rect()
        activityRoot.getWindowVisibleDisplayFrame(visibleFrame)
        KeyboardStatusMonitor(activity, visibleFrame.height()).observe(viewLifecycleOwner) { kstatus ->
            // the first status is skipped; afterwards a closed keyboard saves the guest
            if (ignoreNextKeyboardChange) {
                ignoreNextKeyboardChange = false
            } else if (kstatus == KeyboardStatusMonitor.KeyboardState.CLOSED) {
                binding.scrollContainer.focusedChild?.clearFocus()
                viewModel.saveGuest()
            }
        }

        binding.clearIcon.setOnClickListener {
            viewModel.resetError()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Each observer attached in onResume is removed here, so a later resume does not register
        // it twice and no dialog opens while paused.
        viewModel.managementStateFlow.removeObserver(accessCodeObserver)
        viewModel.navigationEvent.removeObserver(deleteConfirmObserver)
        viewModel.deleteSuccessFlow.removeObserver(deleteSuccessObserver)
        viewModel.errorMessageFlow.removeObserver(toastObserver)
        viewModel.backEventFlow.removeObserver(startDatePickerObserver)
        viewModel.closeEventFlow.removeObserver(startTimeObserver)
        viewModel.timestampFlow.removeObserver(endDatePickerObserver)
        viewModel.doneEventFlow.removeObserver(endTimeObserver)
    }

    override fun onResume() {
        super.onResume()
        // The observers use the fragment, not viewLifecycleOwner, as their owner. The removals in
        // onPause limit them to the resumed state.
        viewModel.managementStateFlow.observe(this, accessCodeObserver)
        viewModel.navigationEvent.observe(this, deleteConfirmObserver)
        viewModel.deleteSuccessFlow.observe(this, deleteSuccessObserver)
        viewModel.errorMessageFlow.observe(this, toastObserver)
        viewModel.backEventFlow.observe(this, startDatePickerObserver)
        viewModel.closeEventFlow.observe(this, startTimeObserver)
        viewModel.timestampFlow.observe(this, endDatePickerObserver)
        viewModel.doneEventFlow.observe(this, endTimeObserver)
    }

    companion object
}
