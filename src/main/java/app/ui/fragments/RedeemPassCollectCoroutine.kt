/*
 * While the dialog is at least started, shows each non-null redeemed-pass state in an error dialog
 * once it has held for one second.
 */
package app.ui.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.ui.DialogUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

suspend fun ActivationDialogFragment.collectFlows() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
            viewModel.redeemedPassState
                .debounce(1000)
                .collectLatest {
                    // The context check keeps requireActivity from throwing after the fragment has
                    // been detached.
                    if (context != null && it != null) {
                        DialogUtils.showErrorDialog(requireActivity(), it)
                    }
                }
        }
    }
}
