/*
 * Turns a picked start time into the guest's start date-time and keeps the end after it. It
 * combines the previously picked start date with the time and stores the resulting offset
 * date-time. It also writes the formatted text into the form state. If the end is then earlier,
 * the end is moved to one hour after the start, and saveGuest is called once both ends are set.
 */
package guestlist.ui

import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.widget.TimePicker
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.domain.models.DateTimeOffsetResult
import com.cynefen.pass.models.PickerDate
import com.cynefen.pass.models.PickerTime
import com.cynefen.pass.models.SmartHomeGuestManagementState
import java.time.OffsetDateTime

class StartTimeSetListener(private val fragment: GuestManagementFragment) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
        val time = PickerTime(hour, minute)
        val viewModel = fragment.viewModel
        var offsetDateTime: OffsetDateTime?
        val localStartDate: PickerDate = viewModel.startPicker!!
        val result: DateTimeOffsetResult = viewModel.constructOffsetDate.create(localStartDate, time)
        // On an unsuccessful result, the stored start and its text keep their earlier values, but
        // the comparison and save below still run.
        if (result.successful) {
            offsetDateTime = result.offsetDateTime
            viewModel.startDateTime = offsetDateTime
            // The cast throws if the form state holds any other type.
            val da = viewModel.formState.value as SmartHomeGuestManagementState
            val localDateFormatter = viewModel.localDateConstructor
            val is24HourView = DateFormat.is24HourFormat(CynefenPassApplication.applicationContext())
            val result = localDateFormatter.format(offsetDateTime, is24HourView)
            if (result.successful) {
                // replace only the start date-time text, the other fields keep their values
                viewModel.formState.value = da.copy(
                    da.component1(),
                    da.component2(),
                    da.component3(),
                    da.component4(),
                    result.stringDateTime
                )
            }
        }
        val startTime = viewModel.startDateTime
        val endTime = viewModel.endDateTime
        // Nothing is saved unless both ends are set. An end strictly before the start moves to
        // start plus one hour, so a start of 18:00 with an end of 17:30 gives an end of 19:00.
        // Equal times are left alone.
        if (startTime != null && endTime != null) {
            if (startTime.compareTo(endTime) > 0) {
                offsetDateTime = viewModel.startDateTime
                offsetDateTime = offsetDateTime?.plusHours(1)
                viewModel.endDateTime = offsetDateTime
                val da = viewModel.formState.value as SmartHomeGuestManagementState
                val localDateFormatter = viewModel.localDateConstructor
                val is24HourView = DateFormat.is24HourFormat(CynefenPassApplication.applicationContext())
                val result = localDateFormatter.format(offsetDateTime, is24HourView)
                if (result.successful) {
                    // replace only the end date-time text, the other fields keep their values
                    viewModel.formState.value = da.copy(
                        da.component1(),
                        da.component2(),
                        da.component3(),
                        da.component4(),
                        da.component5(),
                        result.stringDateTime
                    )
                }
            }
            // Runs whether or not the end was moved or its text was formatted.
            viewModel.saveGuest()
        }
    }
}
