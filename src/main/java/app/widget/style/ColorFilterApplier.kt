/*
 * Sets a color filter on one RemoteViews image view, choosing how the color is given by the
 * provider's runtime type.
 */
package app.widget.style

import android.widget.RemoteViews
import b5.a_2
import b5.e_2
import com.google.gson.internal.d_2
import p4.p2_2
import v4.b_2

/**
 * Applies image color filters to RemoteViews for Glance rendering.
 */
internal object ColorFilterApplier {
    fun applyColorFilter(
        context: p2_2,
        views: RemoteViews,
        provider: a_2,
        viewId: Int,
    ) {
        // The first two provider types pass their values to w3.k helpers. Any other provider is
        // reduced to one color through provider.a(context.a) and set with setInt.
        when (provider) {
            is e_2 ->
                w3.k.d(views, viewId, "setColorFilter", provider.a)

            is b_2 -> {
                w3.k.f(views, viewId, "setColorFilter", d_2.z(provider.a), d_2.z(provider.b))
            }

            else -> {
                val color = provider.a(context.a)
                views.setInt(viewId, "setColorFilter", d_2.z(color))
            }
        }
    }
}
