/*
 * Opens the EULA page in MainActivity each time the help view model publishes public URLs,
 * collecting only while the fragment's view is started.
 */
package app.ui.fragments

import androidx.lifecycle.whenStarted
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.flow.collectLatest

class TermsOfUseCoroutine(private val fragment: HelpAndDisclosuresFragment) {

    /**
     * Coroutine handling the collect publicUrls
     */
    suspend fun collectTermsOfUse() {
        with(fragment.viewLifecycleOwner) {
            // whenStarted suspends the block whenever the view lifecycle drops below STARTED and
            // resumes it afterwards.
            whenStarted {
                // collectLatest cancels handling of an older emission when a newer one arrives; a
                // null EULA url opens an empty string.
                fragment.helpViewModel.publicUrls.collectLatest { urls ->
                    (fragment.activity as MainActivity).openWebPage(
                        urls.eula.url ?: ""
                    )
                }
            }
        }
    }

}
