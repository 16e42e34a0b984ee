/*
 * Hosts ErrorsScreen inside a Fragment by returning a ComposeView. The close button pops the
 * activity's fragment back stack, so this screen disappears only if it was added as a back stack
 * entry.
 */
package errors.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class ErrorsScreenFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val onDismiss: () -> Unit = {
                    requireActivity().supportFragmentManager.popBackStack()
                }
                ErrorsScreen(onDismissClick = onDismiss)
            }
        }
    }
}
