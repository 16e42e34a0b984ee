/*
 * Dialog button listener that, whichever button was pressed, launches the settings fragment's
 * password re-authentication with the typed input in the fragment's lifecycle scope.
 */
package app.ui.fragments

import android.content.DialogInterface
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ConfirmInputClickListener(
    private val fragment: SettingsFragment,
    private val input: EditText
) : DialogInterface.OnClickListener {

    /**
     * The trailing let { } discards the launched Job, so the expression body returns Unit as
     * onClick requires.
     */
    override fun onClick(dialog: DialogInterface, which: Int) =
        fragment.lifecycleScope.launch {
            fragment.reauthenticatePassword(input)
        }.let { }

}
