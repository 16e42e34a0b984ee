package guestlist.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.text.DecimalFormat
import java.text.Format

internal class DatePickerListener
/**
 * The click listener for the date picker dialog.
 */
constructor(private val fragment: AddGuestFragment) : DatePickerDialog.OnDateSetListener {

    /**
     * Stores the picked date as the start or end date of the guest access.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        var addGuestViewModel = fragment.viewModel
        var dateStr = "00"
        val df: Format = DecimalFormat(dateStr)
        // DatePicker months are zero-based, so one is added; month 0 and day 5 give the fields 01
        // and 05.
        dateStr = year.toString() + "-" + df.format(month + 1) + "-" + df.format(day)
        val isFirst = addGuestViewModel.isFirstLoad
        val isChanged = addGuestViewModel.saveResult
        // On first load the start date is set and saveResult cleared; otherwise the end date is
        // set and marked changed.
        if (isFirst) {
            addGuestViewModel.startDate.value = dateStr
            isChanged.value = false
        } else {
            addGuestViewModel.endDate.value = dateStr
            isChanged.value = true
        }
    }
}
