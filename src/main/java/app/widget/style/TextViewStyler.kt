/*
 * Writes text and an optional style into one RemoteViews text view. Max lines is set first, then
 * size, weight span, text and color in that order. With no style, only the plain text is set, and
 * any style field left null is skipped.
 */
package app.widget.style

import android.os.Build
import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.widget.RemoteViews
import com.cynefen.pass.R
import com.google.gson.internal.d_2
import p4.p2_2

/**
 * Applies text styles to RemoteViews for Glance rendering.
 */
internal object TextViewStyler {
    fun applyTextStyle(
        views: RemoteViews,
        context: p2_2,
        viewId: Int,
        text: String,
        style: a5.e_2?,
        maxLines: Int,
    ) {
        // Int.MAX_VALUE stands for no limit, so setMaxLines is skipped and the view keeps its own
        // value.
        if (maxLines != Int.MAX_VALUE) {
            views.setInt(viewId, "setMaxLines", maxLines)
        }

        if (style == null) {
            views.setTextViewText(viewId, text)
            return
        }

        val spannableString = SpannableString(text)
        val length = spannableString.length

        style.b?.let {
            // require throws IllegalArgumentException for a size in any unit other than the
            // accepted one, before any text is set.
            require((it.a and 0xff00000000L) == 0x100000000L) { "Only Sp is currently supported for font sizes" }
            views.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, s2.p_2.c(it.a))
        }

        val spans = mutableListOf<ParcelableSpan>()

        style.c?.let {
            // Weight 700 maps to Bold and 500 to Medium. Any other weight, such as 400 or 600,
            // falls to Normal.
            val fontStyleRes =
                when (it.a) {
                    700 -> R.style.Glance_AppWidget_TextAppearance_Bold
                    500 -> R.style.Glance_AppWidget_TextAppearance_Medium
                    else -> R.style.Glance_AppWidget_TextAppearance_Normal
                }

            spans += TextAppearanceSpan(context.a, fontStyleRes)
        }

        // Spans cover the whole string from 0 to length. SPAN_INCLUSIVE_EXCLUSIVE extends them
        // over text inserted at the start.
        spans.forEach { spannableString.setSpan(it, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }

        views.setTextViewText(viewId, spannableString)

        // Color is applied after the text. On SDK 31 and up the two non-fixed kinds go to w3.k
        // helpers; below 31 each is resolved to one color with context.a. Any other kind leaves
        // the color unchanged.
        when (val color = style.a) {
            is b5.d_2 -> views.setTextColor(viewId, d_2.z(color.a))
            is b5.e_2 ->
                if (Build.VERSION.SDK_INT >= 31) {
                    w3.k.g(views, viewId, "setTextColor", color.a)
                } else {
                    views.setTextColor(viewId, d_2.z(color.a(context.a)))
                }

            is v4.b_2 ->
                if (Build.VERSION.SDK_INT >= 31) {
                    w3.k.f(views, viewId, "setTextColor", d_2.z(color.a), d_2.z(color.b))
                } else {
                    views.setTextColor(viewId, d_2.z(color.a(context.a)))
                }

            else -> null
        }
    }
}
