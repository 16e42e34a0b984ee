/*
 * Shows a banner dialog at the top of the screen whose terms text has clickable license and
 * privacy ranges. When the view model's dismiss event fires, the current time is recorded to the
 * second, two coroutines are started with it in the view model's scope, and the dialog is
 * dismissed. The dialog is built once and kept. onResume starts observing the event and shows the
 * dialog, while onPause stops observing and hides it. Both rely on onCreateDialog having already
 * set alertDialog.
 */
package app.ui.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel
import app.accesspoints.flows.AgreeToTermsCoroutine
import app.accesspoints.flows.TermsAgreementCoroutine
import app.databinding.PrivacyPolicyBannerBinding
import kotlinx.coroutines.launch
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

class PrivacyPolicyBannerDialog : HiltSettingsFragment() {

    internal val viewModel by viewModels<PrivacyPolicyBannerViewModel>()
    private var binding: PrivacyPolicyBannerBinding? = null
    private lateinit var alertDialog: AlertDialog

    /**
     * OffsetDateTime.toString gives ISO-8601 text with the zone offset, and truncating drops
     * fractional seconds. Both coroutines receive the same string. Launching them in
     * viewModelScope lets them keep running after this fragment is dismissed.
     */
    private val dismissObserver = Observer<Unit> {
        val privacyAgreedAt: String =
            OffsetDateTime.now(ZoneId.systemDefault()).truncatedTo(ChronoUnit.SECONDS).toString()

        viewModel.viewModelScope.launch {
            AgreeToTermsCoroutine(viewModel, privacyAgreedAt).run()
        }

        viewModel.viewModelScope.launch {
            TermsAgreementCoroutine(viewModel, privacyAgreedAt).invokeSuspend()
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The binding and dialog are created only on the first call. Later calls return the same
        // alertDialog.
        if (binding == null) {
            val layoutInflater = LayoutInflater.from(context)
            binding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.policy_floating_banner,
                null,
                false
            )
            val viewBinding = binding!!
            viewBinding.viewModel = viewModel
            viewBinding.lifecycleOwner = this
            viewBinding.executePendingBindings()

            val licenseLink = EulaLinkSpan(this)
            val privacyPolicyLink = PrivacyLinkSpan(this)
            val textView = viewBinding.termsText
            // formatting URLs
            val text = getString(R.string.privacy_policy_banner_message)
            // getText keeps the Annotation spans from the string resource, while getString returns
            // only the characters. Both copies hold the same characters, so span offsets read from
            // the annotated copy are valid in mutableText.
            val annotatedText = SpannedString(getText(R.string.privacy_policy_banner_message))
            val spans = annotatedText.getSpans(0, annotatedText.length, Annotation::class.java)
            val mutableText = SpannableString(text)

            // Apply clickable span to the correct areas of text
            spans.forEach { span ->
                if (span.key == "style") {
                    // Annotations with any other key or value are ignored, and their text stays
                    // plain.
                    when (span.value) {
                        "web_link_license" -> {
                            mutableText.setSpan(
                                licenseLink,
                                annotatedText.getSpanStart(span),
                                annotatedText.getSpanEnd(span),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        "web_link_privacy" -> {
                            mutableText.setSpan(
                                privacyPolicyLink,
                                annotatedText.getSpanStart(span),
                                annotatedText.getSpanEnd(span),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }

            textView.text = mutableText
            // LinkMovementMethod routes taps on the text to clickable spans in it. Without it, the
            // link ranges would not react to touches.
            textView.movementMethod = LinkMovementMethod.getInstance()

            val builder = AlertDialog.Builder(requireContext())
            builder.setView(viewBinding.root)
            alertDialog = builder.create()

            // The safe calls skip this styling if the dialog has no window.
            alertDialog.window?.setGravity(Gravity.TOP)
            alertDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
            alertDialog.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
        }
        return alertDialog
    }

    override fun onPause() {
        super.onPause()
        // Removing the observer on pause and adding it again on resume means the dismiss event is
        // handled only while the dialog is in the foreground.
        viewModel.dismissEvent.removeObserver(dismissObserver)
        alertDialog.hide()
    }

    override fun onResume() {
        super.onResume()
        viewModel.dismissEvent.observe(this, dismissObserver)
        alertDialog.show()
    }
}
