package image.request

import android.graphics.drawable.Drawable
import memory.MemoryCache

/** The result of a successful image request. */
data class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,

    /** The data source that loaded the image data. */
    val dataSource: Int,

    /** The key that the [drawable] is stored in the memory cache. */
    val memoryCacheKey: MemoryCache.Key?,

    /** The key that the [drawable] is stored in the disk cache. */
    val diskCacheKey: String?,

    /** True if the image was sampled. */
    val isSampled: Boolean,

    /** True if the placeholder was cached. */
    val isPlaceholderCached: Boolean
) : ImageResult()
