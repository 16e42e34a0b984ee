/*
 * Stores the picked start date in the view model with a 1-based month, then sets closeEvent, so
 * observers of closeEvent already find the new startPicker.
 */
package guestlist.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.cynefen.pass.models.PickerDate

class StartDateSetListener (private val fragment: GuestManagementFragment) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val datePicker = PickerDate(year, monthOfYear + 1, dayOfMonth)
        fragment.viewModel.startPicker = datePicker
        fragment.viewModel.closeEvent.value = Unit
    }
}
