package app.ui.fragments

import androidx.lifecycle.f0_2
import com.cynefen.pass.ui.activities.MainActivity
import yd.d_2

suspend fun helpCenterChangedCoroutine(UIEffect: HelpAndDisclosuresFragment) {

    // Collection runs only while the view lifecycle is active, so taps after teardown open
    // nothing.
    f0_2.b(UIEffect.viewLifecycleOwner) {
        // Opens the help URL, passing an empty string when none is published.
        d_2.t(UIEffect.helpViewModel.publicUrls) { urls ->
            (UIEffect.activity as MainActivity).openUrl(urls.helpAndSupport.url ?: "")
        }
    }
}
