/*
 * Stores a picked time as either the start or the end time of the guest access, depending on
 * isFirstLoad. It also refreshes the matching display text and then revalidates the form.
 */
package guestlist.ui

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.cynefen.pass.viewmodels.AddGuestViewModel
import java.text.DecimalFormat
import java.text.Format

internal class TimePickerListener
/**
 * Listener for the time picker that stores the selected time in the add guest view model.
 */
constructor(private val fragment: AddGuestFragment) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        var addGuestViewModel = fragment.viewModel

        var timeStr = "00"
        val df: Format = DecimalFormat(timeStr)
        // DecimalFormat("00") pads each part to two digits, so 9 and 5 give "09:05".
        timeStr = df.format(hourOfDay) + ":" + df.format(minute)

        val isFirst = addGuestViewModel.isFirstLoad
        var displayValue: String? = null

        if (isFirst) {
            addGuestViewModel.startTime.value = timeStr
            // When updateDisplayTimes returns false, the display text is set here by combining the
            // stored date with the new time. If no date is stored yet, the display is set to null.
            if (!addGuestViewModel.updateDisplayTimes()) {
                val displayData = addGuestViewModel.startDisplay
                val dateValue = addGuestViewModel.startDate.value
                if (dateValue != null) {
                    displayValue = AddGuestViewModel.combineDateTime(dateValue, timeStr)
                }
                displayData.value = displayValue
            }
        } else {
            addGuestViewModel.endTime.value = timeStr
            if (!addGuestViewModel.updateDisplayTimes()) {
                val displayData = addGuestViewModel.endDisplay
                val dateValue = addGuestViewModel.endDate.value
                if (dateValue != null) {
                    displayValue = AddGuestViewModel.combineDateTime(dateValue, timeStr)
                }
                displayData.value = displayValue
            }
        }
        // Runs on both branches, after the time and its display text are stored.
        addGuestViewModel.validateForm()
    }
}
