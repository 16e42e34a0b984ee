package app.ui.fragments

import androidx.lifecycle.f0_2
import com.cynefen.pass.ui.activities.MainActivity
import yd.d_2

suspend fun privacyStatementChangedCoroutine(context: HelpAndDisclosuresFragment) {

    // Collects only while the view lifecycle is active, stopping when the view is destroyed.
    f0_2.b(context.viewLifecycleOwner) {
        // Opens the privacy URL, passing an empty string when none is published.
        d_2.t(context.helpViewModel.publicUrls) { urls ->
            (context.activity as MainActivity).openUrl(urls.privacy.url ?: "")
        }
    }
}
