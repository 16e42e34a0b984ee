package app.widget.style

import androidx.glance.GlanceModifier

/** Returns the last matching element, or null if there is none. */
internal fun GlanceModifier.getLayoutModifier() =
    foldIn<w4.s_2?>(null) { acc, element ->
        if (element is w4.s_2) {
            // A later match replaces an earlier one, so the last one wins.
            element
        } else {
            acc
        }
    }
