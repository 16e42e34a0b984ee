/*
 * Adds a static helper to c0_2 that places an "image_cache" folder inside a given files directory,
 * unless that name already carries a root prefix.
 */
package app.imagecache2

import androidx.activity.c0_2
import java.io.File

open class ImageCache : c0_2() {
    companion object {
        /** Resolves "image_cache" against [filesDir] unless that path is already rooted. */
        @JvmStatic
        fun resolveImageCacheDir(filesDir: File): File {
            val fullpath = File("image_cache").path
            val sep = File.separatorChar
            val prefix = fullpath.indexOf(sep).let { first ->
                if (first == 0) {
                    // A leading separator is a one-character root. A doubled separator is a prefix
                    // that runs past the next two separators, or to the end if the third is
                    // missing.
                    if (1 >= fullpath.length || fullpath[1] != sep) 1 else (fullpath.indexOf(sep, 2).takeIf { it >= 0 }?.let { second -> fullpath.indexOf(sep, second + 1).takeIf { it >= 0 }?.let { third -> third + 1 } ?: fullpath.length } ?: 1)
                } else if (first > 0 && fullpath[first - 1] == ':') first + 1
                else if (first == -1 && fullpath.endsWith(':')) fullpath.length
                else 0
            }
            // Example: "image_cache" has no separator and no colon, so its prefix is 0. With
            // filesDir /data/files the result is /data/files/image_cache. The separator is added
            // only when filesDir lacks a trailing one.
            return if (prefix > 0) File(fullpath) else (filesDir.toString().takeIf { it.isNotEmpty() && !it.endsWith(File.separatorChar) }?.let { File("$it${File.separatorChar}$fullpath") } ?: File("$filesDir$fullpath"))
        }
    }
}
