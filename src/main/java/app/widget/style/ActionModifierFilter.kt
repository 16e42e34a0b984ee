package app.widget.style

import androidx.glance.GlanceModifier

/** Returns the last matching element, or null if there is none. */
internal fun GlanceModifier.getActionModifier() =
    foldIn<w4.k?>(null) { acc, element ->
        if (element is w4.k) {
            // Each match overwrites the accumulator, so the final match is returned.
            element
        } else {
            acc
        }
    }
