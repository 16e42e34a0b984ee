/*
 * A Measurable that reports a square Size for the screen, built from the display metrics of the
 * given context.
 */
package ui.layout

import android.content.Context
import kotlin.math.max

class ContextScreenSizeResolver(
    private val context: Context
) : Measurable {

    override suspend fun measure(): Size {
        // The metrics are read on each call, and the longer side wins. For example, 1080×2400
        // gives 2400×2400, whatever the orientation.
        val maxLength = with(context.resources.displayMetrics) {
            max(widthPixels, heightPixels)
        }
        val dimension = Dimension.Pixels(maxLength)
        return Size(dimension, dimension)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (
                other is ContextScreenSizeResolver &&
                        context == other.context
                )
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
