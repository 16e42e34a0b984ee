/*
 * Collects a new guest's details for a property and steps the user through date and time pickers
 * to a confirmation dialog. Arguments supply a property id, which goes to the view model, and a
 * name, and the layout is bound to the view model. Four LiveData observers open the date picker,
 * the time picker, the confirmation dialog or an error toast when the view model emits. They are
 * attached in onResume and removed in onPause. A flow collector shows or hides a loading dialog.
 */
package guestlist.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.coroutines.AppUtils
import app.databinding.AddGuestBinding
import app.thermostat.LoadingDialogController
import com.cynefen.pass.R
import com.cynefen.pass.models.PickerDate
import com.cynefen.pass.models.PickerTime
import com.cynefen.pass.viewmodels.AddGuestViewModel
import java.time.format.DateTimeFormatter
import java.util.Calendar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AddGuestFragment : RuntimePermissionRequester() {
    private lateinit var binding: AddGuestBinding
    internal val viewModel: AddGuestViewModel by viewModels()
    internal var guestName: String = ""
    private lateinit var loadingDialog: LoadingDialogController

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing argument keys fall back to 0 for the id and an empty string for the name.
        var propertyId = arguments?.takeIf {
            it.containsKey("SMART_HOME_SETTINGS_PROPERTY_ID")
        }?.getInt("SMART_HOME_SETTINGS_PROPERTY_ID") ?: 0
        guestName = arguments?.takeIf {
            it.containsKey("SMART_HOME_SETTINGS_USER_NAME")
        }?.getString("SMART_HOME_SETTINGS_USER_NAME") ?: ""
        viewModel.requestCount = propertyId
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_guest, container, false)

        // With the view's lifecycle as owner, LiveData used in the layout's binding expressions
        // updates the views and stops when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        binding.icon.setOnClickListener(ClickListener(this, 0))

        // Created here so it exists before onViewCreated starts the collector that shows and
        // dismisses it.
        loadingDialog = LoadingDialogController(requireActivity())

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Between pause and resume these observers receive nothing. Re-observing in onResume
        // delivers each LiveData's current value again if one has been set.
        viewModel.selectedTimestampData.removeObserver(datePickerObserver)
        viewModel.saveResultData.removeObserver(timePickerObserver)
        viewModel.doorCodeData.removeObserver(confirmDialogObserver)
        viewModel.errorMessageFlow.removeObserver(toastObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.selectedTimestampData.observe(this, datePickerObserver)
        viewModel.saveResultData.observe(this, timePickerObserver)
        viewModel.doorCodeData.observe(this, confirmDialogObserver)
        viewModel.errorMessageFlow.observe(this, toastObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts after each
            // stop. collectLatest abandons handling of an older value when a newer one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // show the loading dialog while the flag is set
                    viewModel.isFormValid.collectLatest { isValid ->
                        if (isValid) {
                            loadingDialog.showDialog()
                        } else {
                            loadingDialog.dismissDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the second element of the pair from AppUtils.errorTitleAndMessage is shown, as a long
     * toast.
     */
    private val toastObserver = Observer<String> { errorMessage ->
        AppUtils.errorTitleAndMessage(requireContext(), errorMessage).second.let { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The picker opens on today's date. Its earliest selectable time is one second before the
     * emitted millisecond timestamp, so 1,700,000,000,000 gives a minDate of 1,699,999,999,000.
     */
    private val datePickerObserver = Observer<Long> { timestamp ->
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(requireContext(), dateSetListener, year, month, day).run {
            datePicker.minDate = timestamp - 1000
            show()
        }
    }

    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val date = PickerDate(year, monthOfYear + 1, dayOfMonth)
        viewModel.setDatePicker(date)
    }

    /**
     * When the value is true, the picker opens one hour ahead of now: 14:20 opens at 15:20 and
     * 23:30 wraps to 00:30. False or null opens at the current time. The clock style follows the
     * device's 12- or 24-hour setting.
     */
    private val timePickerObserver = Observer<Boolean> { isEndTimePicker ->

        val c: Calendar = if (isEndTimePicker == true) {
            Calendar.getInstance().apply {
                add(Calendar.HOUR_OF_DAY, 1)
            }
        } else {
            Calendar.getInstance()
        }

        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        val is24HourView = DateFormat.is24HourFormat(context)
        TimePickerDialog(requireContext(), timeSetListener, hour, minute, is24HourView).show()
    }

    private val timeSetListener = TimePickerListener(this)

    private val confirmDialogObserver = Observer<String> { code ->
        var startDate = viewModel.startDateData.value
        var endDate = viewModel.endDateData.value
        var startTime = viewModel.startTimeData.value
        var endTime = viewModel.endTimeData.value
        val df = DateTimeFormatter.ofPattern("HH:mm")
        val dftz = DateTimeFormatter.ofPattern("hh:mm a")
        // Times are held as HH:mm text. On a 12-hour device they are reformatted, so 14:05 becomes
        // 02:05 PM in an English locale. A null time stays null, and text not in HH:mm form makes
        // parse throw.
        if (!DateFormat.is24HourFormat(context)) {
            startTime = startTime?.let { dftz.format(df.parse(it)).toString() }
            endTime = endTime?.let { dftz.format(df.parse(it)).toString() }
        }
        createConfirmDialog(
            viewModel.firstNameData.value,
            viewModel.lastNameData.value,
            startDate,
            startTime,
            endDate,
            endTime,
            code.toString()
        )
    }

    private fun createConfirmDialog(
        firstName: String?,
        lastName: String?,
        startDate: String?,
        startTime: String?,
        endDate: String?,
        endTime: String?,
        code: String
    ) {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.apply {
            setTitle(getString(R.string.smart_home_add_guest_alert))
            // The string resource receives the values in this fixed order, so its placeholders
            // must follow it. A null value prints as the text null through a %s placeholder.
            setMessage(
                java.lang.String.format(
                    getString(R.string.smart_home_add_guest_create_access_code_alert),
                    firstName,
                    lastName,
                    startDate,
                    startTime,
                    endDate,
                    endTime,
                    code
                )
            )
            // Not cancelable, so the user must choose share or done; both leave the screen.
            setCancelable(false)
            // The share listener gets the times after any 12-hour conversion, not the raw HH:mm
            // text.
            setPositiveButton(getString(R.string.smart_home_add_guest_shareCode), ShareAccessCodeListener(this@AddGuestFragment, startTime, endTime, code))
            setNegativeButton(getString(R.string.doneKey)) { _, _ ->
                requireActivity().onBackPressed()
            }
            show()
        }
    }

}
