package app.ui.fragments

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.cynefen.pass.R

/**
 * A ClickableSpan that handles clicks on the EULA link.
 */
class EulaLinkSpan(private val fragment: PrivacyPolicyBannerDialog) : ClickableSpan() {
    override fun onClick(widget: View) {
        val urls = fragment.viewModel.publicUrls.value
        // The URL is read when the link is clicked, so it follows the latest value of publicUrls.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urls.eula.url))
        fragment.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The link uses the indicatorSelected color and no underline instead of the default link
        // look.
        ds.color = androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.indicatorSelected)
        ds.isUnderlineText = false
    }
}
