/*
 * Closes the fragment's bottom sheet dialog when either of two view model flows emits. Both flows
 * are collected only while the view lifecycle is at least started.
 */
package app.ui.fragments

import androidx.lifecycle.whenStarted
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Dismisses the bottom sheet whenever either view model emits a device
internal suspend fun SiteAccessPointsFragment.collectFlows() {
    viewLifecycleOwner.whenStarted {

        // Each flow gets its own child coroutine so that collecting one never blocks the other.
        launch {
            cynefenViewModel.smartHomeClicks.collectLatest {
                (dialog as BottomSheetDialog).dismiss()
            }
        }

        launch {
            siteViewModel.command.collectLatest {
                (dialog as BottomSheetDialog).dismiss()
            }
        }
    }
}
