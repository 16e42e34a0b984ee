/*
 * Makes a span of text open the privacy URL from the dialog's view model in an external viewer.
 * The span is drawn in the indicatorSelected color with no underline.
 */
package app.ui.fragments

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat.getColor
import com.cynefen.pass.R

class PrivacyLinkSpan(private val fragment: PrivacyPolicyBannerDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The URL is read when the span is clicked, so the current value is used, not the value at
        // the time the span was made.
        val u = fragment.viewModel.publicUrls.value
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u.privacy.url)))
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = getColor(this.fragment.requireContext(), R.color.indicatorSelected)
        ds.isUnderlineText = false
    }
}
