package app.imagecache

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import image.request.m_2

/**
 * Keys a [Uri]; for an Android resource the night mode bits of the current UI mode are appended.
 */
class UriCacheKeyer : CacheKeyer {
    override fun cacheKey(data: Any, request: m_2): String {
        val uri = data as Uri
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Night and day variants of the same resource must not share a cache entry, so the
            // masked night bits are appended.
            uri.toString() + "-" + (request.a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        } else {
            uri.toString()
        }
    }
}
