/*
 * A suspending SettingsFragment helper that reauthenticates using the field's current text and the
 * host activity cast to MainActivity.
 */
package app.ui.fragments

import android.widget.EditText
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.SettingsViewModel

suspend fun SettingsFragment.reauthenticatePassword(passwordEditText: EditText) {
    viewModel.reauthenticateWithPassword(passwordEditText.text.toString(), requireActivity() as MainActivity)
}
