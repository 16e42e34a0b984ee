/*
 * Helpers for image requests: one decides whether to skip the placeholder, the other picks a
 * cached drawable, then a resource ID, then a given drawable.
 */
package app.util.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.activity.h0_2
import image.request.ImageRequest
import image.request.Parameters
import image.target.ImageTarget
import ui.layout.ContextScreenSizeResolver
import ui.layout.SizedView

internal val DEFAULT_PARAMS = Parameters()

internal fun ImageRequest.shouldSkipPlaceholder(): Boolean {
    return when (transition) {
        ImageTransition.ENABLED -> false
        ImageTransition.DISABLED -> true
        ImageTransition.AUTOMATIC -> {
            // Skip when the parameters carry no size resolver and the request sizes to the screen.
            if (parameters.sizeResolver == null && sizeResolver is ContextScreenSizeResolver) {
                return true
            }

            // Local copy lets the smart cast to ImageTarget hold across both getView calls.
            val target = this.target
            return target is ImageTarget &&
                sizeResolver is SizedView &&
                target.getView() is ImageView &&
                target.getView() === sizeResolver.getView()
        }
    }
}

internal fun resolvePlaceholder(
    request: ImageRequest,
    cachedDrawable: Drawable?,
    drawableResId: Int?,
    drawable: Drawable?,
): Drawable? {
    val placeholder = if (cachedDrawable != null) {
        cachedDrawable
    } else if (drawableResId != null) {
        // ID 0 means no placeholder; a nonzero ID that h0_2.G cannot load throws
        // IllegalStateException.
        if (drawableResId != 0) {
            h0_2.G(request.context, drawableResId)
                ?: error("Invalid resource ID: $drawableResId")
        } else {
            null
        }
    } else {
        drawable
    }
    return placeholder
}
