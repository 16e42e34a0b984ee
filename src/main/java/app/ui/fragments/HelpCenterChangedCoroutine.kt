/*
 * While the fragment's view is at least started, opens the help-and-support URL on each publicUrls
 * emission and uses an empty string when it is null.
 */
package app.ui.fragments

import androidx.lifecycle.whenStarted
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun helpCenterChangedCoroutine(UIEffect: HelpAndDisclosuresFragment) {

    UIEffect.viewLifecycleOwner.whenStarted {
        UIEffect.helpViewModel.publicUrls.collectLatest { urls ->
            (UIEffect.activity as MainActivity).openUrl(urls.helpAndSupport.url ?: "")
        }
    }
}
