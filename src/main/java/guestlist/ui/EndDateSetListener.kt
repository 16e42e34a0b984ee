/*
 * Stores the picked end date in the view model with a 1-based month, then sets doneEvent, so
 * observers of doneEvent already find the new endPicker.
 */
package guestlist.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.cynefen.pass.models.PickerDate

class EndDateSetListener (private val fragment: GuestManagementFragment) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val datePicker = PickerDate(year, monthOfYear + 1, dayOfMonth)
        fragment.viewModel.endPicker = datePicker
        fragment.viewModel.doneEvent.value = Unit
    }
}
