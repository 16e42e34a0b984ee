/*
 * Suspends while collecting the accountDeleted flow from a SettingsFragment's view model. Each
 * emission shows a long success toast and restarts the app through MainActivity.
 */
package app.ui.fragments

import android.widget.Toast
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.flow.FlowCollector

class SettingsFlowCollector(private val fragment: SettingsFragment) {
    suspend fun collect() {
        // collect returns only when the flow completes or the calling coroutine is cancelled.
        this.fragment.viewModel.accountDeleted.collect(object : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                Toast.makeText(
                    fragment.requireActivity().applicationContext,
                    fragment.getString(R.string.delete_account_success),
                    Toast.LENGTH_LONG
                ).show()
                (fragment.activity as MainActivity).restartApp()
            }
        })
    }
}
