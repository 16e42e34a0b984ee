package app.imagecache2

import java.io.ByteArrayOutputStream

/** A [ByteArrayOutputStream] whose internal buffer can be read without copying. */
internal class ExposedByteArrayOutputStream : ByteArrayOutputStream(8193) {
    /**
     * This is the live array, which may be longer than size. Only the first size bytes are written
     * data.
     */
    fun getBuffer(): ByteArray = buf
}
