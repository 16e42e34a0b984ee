/*
 * Encodes a decoded bitmap to JPEG bytes at quality 100 and returns them as a byte-array resource.
 */
package app.transcode;

import android.graphics.Bitmap;

import bytes.ByteArrayResource;

import engine.DecodedResource;

import java.io.ByteArrayOutputStream;

import load.LoadOptions;

public final class BitmapJpegEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    @Override // app.transcode.ResourceTranscoder
    public final DecodedResource<byte[]> transcode(DecodedResource<Bitmap> resource, LoadOptions options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        Bitmap.CompressFormat compressFormat = this.format;
        bitmap.compress(compressFormat, this.quality, byteArrayOutputStream);
        // The input must be non-null, since get() is called on it directly. It is released after
        // compression, so callers must not use it once this method returns.
        resource.release();
        return new ByteArrayResource(byteArrayOutputStream.toByteArray());
    }
}
