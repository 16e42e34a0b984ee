/*
 * Opens the privacy URL in MainActivity on each publicUrls emission while the view is started,
 * falling back to an empty string.
 */
package app.ui.fragments

import androidx.lifecycle.whenStarted
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun privacyStatementChangedCoroutine(context: HelpAndDisclosuresFragment) {

    context.viewLifecycleOwner.whenStarted {
        context.helpViewModel.publicUrls.collectLatest { urls ->
            (context.activity as MainActivity).openUrl(urls.privacy.url ?: "")
        }
    }
}
