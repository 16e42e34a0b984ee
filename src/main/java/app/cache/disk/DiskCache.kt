package app.cache.disk

import app.util.closeQuietly
import java.io.File
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.buffer

/**
 * Holds either an open source or a cached file; writeSource turns the first into the second, and
 * openSource reopens the file.
 */
class DiskCache(
  private var source: BufferedSource?,
  private val cacheDirectory: File,
  private val metadata: Entry.Metadata?
) : Entry() {
  /** Note: this field is guarded by 'this'. */
  private var closed = false

  /** Note: this field is guarded by 'this'. */
  private var cachedFile: Path? = null

  init {
    require(cacheDirectory.isDirectory) { "cacheDirectory must be a directory." }
  }

  /** Copies the source into a temp file in the cache directory on first use and returns that file. */
  @Synchronized override fun writeSource(): Path {
    checkNotClosed()

    var result = cachedFile
    if (result == null) {
      result = File.createTempFile("tmp", null, cacheDirectory).toOkioPath()

      FileSystem.SYSTEM.sink(result).buffer().use {
        it.writeAll(source!!)
      }

      // Dropping the source here means a later close will not close it again; openSource then
      // reads back from the cached file.
      source = null
      cachedFile = result
    }

    return result
  }

  @Synchronized override fun getCachedFile(): Path? {
    checkNotClosed()
    return cachedFile
  }

  @Synchronized override fun close() {
    closed = true
    source?.closeQuietly()
    // The cached file is deleted on close even if a caller still holds its path from writeSource.
    cachedFile?.let { FileSystem.SYSTEM.delete(it) }
  }

  override fun getMetadata() = metadata

  @Synchronized override fun openSource(): BufferedSource {
    checkNotClosed()

    val source = source
    return if (source != null) {
      source
    } else {
      // Reached only after writeSource has consumed the source, so cachedFile is set whenever
      // source is null and not closed.
      FileSystem.SYSTEM.source(cachedFile!!).buffer().also {
        this.source = it
      }
    }
  }

  fun checkNotClosed() {
    check(!closed) { "closed" }
  }
}
