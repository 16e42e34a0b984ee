/*
 * Handles a dialog button for one of two fragments, chosen by switchCase. Case 0 signs out through
 * NavigationMenuFragment's view model. Any other value opens permission settings from a
 * SettingsFragment's MainActivity and then cancels the dialog.
 */
package app.ui.fragments

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.launch

class DialogClickListener4(private val fragment: HiltFragment, private val switchCase: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (this.switchCase) {
            0-> {
                val viewModel = (this.fragment as NavigationMenuFragment).viewModel
                // When isSignedIn already holds true the click returns early, so a repeated click
                // does not launch a second signOut.
                if (viewModel.isSignedIn.value == true) {
                    return
                }
                viewModel.isSignedIn.value = true
                viewModel.viewModelScope.launch { viewModel.signOut() }
            }
            else -> {
                ((this.fragment as SettingsFragment)
                    .activity as MainActivity).openPermissionSettings()
                dialog?.cancel()
            }
        }
    }
}
