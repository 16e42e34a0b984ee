/*
 * While the view is started, gives each settled warning list to the adapter and leaves the screen
 * once the list is empty.
 */
package app.ui.fragments

import androidx.lifecycle.whenStarted
import com.cynefen.pass.viewmodels.WarningListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

suspend fun warningListEventsCoroutine(main: WarningListFragment) {

    main.viewLifecycleOwner.whenStarted {
        launch {
            // debounce(100) passes a list only after 100 ms without a newer one, and collectLatest
            // cancels unfinished handling when one arrives.
            main.viewModel.warningListFlow.debounce(100).collectLatest { list ->
                if (list.isEmpty()) {
                    // Leaves the screen once no warnings remain
                    main.activity?.supportFragmentManager?.let { tab ->
                        tab.popBackStack()
                    }
                } else {
                    // Runs only for a non-empty list.
                    main.adapter.submitList(list)
                }
            }
        }
    }
}
