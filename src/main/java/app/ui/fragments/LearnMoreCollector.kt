/*
 * Once the badge dialog's view is started, follows the view model's public URLs. On each emission
 * it closes the dialog and opens the NFC help address through MainActivity.
 */
package app.ui.fragments

import androidx.lifecycle.whenStarted
import com.cynefen.pass.models.PublicUrls
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.flow.collectLatest

class LearnMoreCollector(private val fragment: DigitalBadgeDialogFragment) {
    suspend fun collect() {
        fragment.viewLifecycleOwner.whenStarted {
            NfcHelpCollector(fragment).collect()
        }
    }
}

class NfcHelpCollector(private val fragment: DigitalBadgeDialogFragment) {
    suspend fun collect() {
        fragment.viewModel.publicUrls.collectLatest {
            NfcHelpUrlHandler(fragment, it).handle()
        }
    }
}

class NfcHelpUrlHandler(private val fragment: DigitalBadgeDialogFragment, private val value: PublicUrls) {
    fun handle() {
        // The cast below requires the dialog to be hosted by MainActivity.
        fragment.dismiss()
        (fragment.activity as MainActivity).openWebPage(value.nfcHelp.url ?: "")
    }
}
