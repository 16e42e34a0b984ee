/*
 * Handles the hour and minute picked in the end time dialog. It combines them with the view
 * model's end picker into an offset date-time and keeps that value only when a start exists and
 * the end is not before it. It then writes the formatted text into the form state and saves the
 * guest.
 */
package guestlist.ui

import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.widget.TimePicker
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.models.PickerTime

class EndTimeSetListener(private val fragment: GuestManagementFragment) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        val time = PickerTime(hour, minute)
        val viewModel = fragment.viewModel
        // create joins the stored end picker value with the chosen time. When it fails, the end
        // date-time, the form and the saved guest all stay as they were.
        val result = viewModel.constructOffsetDate.create(viewModel.endPicker!!, time)
        if (result.successful) {
            val startDateTime = viewModel.startDateTime
            // the end is only taken when it does not lie before the start
            if (startDateTime != null && startDateTime <= result.offsetDateTime) {
                val endDateTime = result.offsetDateTime
                viewModel.endDateTime = endDateTime
                val stringDateResult =
                    viewModel.localDateConstructor.format(
                        endDateTime,
                        DateFormat.is24HourFormat(CynefenPassApplication.appContext())
                    )
                if (stringDateResult.successful) {
                    viewModel.formState.value = viewModel.formState.value.copy(endTime = stringDateResult.stringDateTime )
                }
                // Saving runs even when formatting failed, so the stored end can change while the
                // shown end text stays the same.
                viewModel.saveGuest()
            }
        }
    }

}
