/*
 * Turns a decoded drawable into bytes by dispatching on its runtime type. Bitmap drawables go
 * through the bitmap encoder and animated GIF drawables through the GIF encoder; any other
 * drawable yields null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.PooledBitmapResource;

import engine.DecodedResource;

import gif.AnimatedGifDrawable;

import load.LoadOptions;

import media.GifBytesTranscoder;

import pool.ReusableBitmapPool;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final ResourceTranscoder<Bitmap, byte[]> bitmapEncoder;
    public final ReusableBitmapPool bitmapPool;
    public final ResourceTranscoder<AnimatedGifDrawable, byte[]> gifEncoder;

    public DrawableBytesTranscoder(ReusableBitmapPool bitmapPool, BitmapJpegEncoder bitmapEncoder, GifBytesTranscoder gifEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override // app.transcode.ResourceTranscoder
    public final DecodedResource<byte[]> transcode(DecodedResource<Drawable> resource, LoadOptions options) {
        Drawable drawable = resource.get();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The bitmap is wrapped in a resource tied to bitmapPool so the encoder's release step
            // has something to release into. A null bitmap passes null straight to the encoder.
            PooledBitmapResource bitmapResource = bitmap == null ? null : new PooledBitmapResource(bitmap, this.bitmapPool);
            return this.bitmapEncoder.transcode(bitmapResource, options);
        }
        if (!(drawable instanceof AnimatedGifDrawable)) {
            return null;
        }
        // The GIF encoder gets the same resource object, only cast to the GIF type; this is valid
        // because the instanceof checks above confirmed its contents.
        return this.gifEncoder.transcode((DecodedResource<AnimatedGifDrawable>) (DecodedResource) resource, options);
    }
}
