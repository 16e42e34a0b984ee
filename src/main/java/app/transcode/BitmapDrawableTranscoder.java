/*
 * Transcodes a decoded Bitmap resource into a BitmapDrawable resource by wrapping it, together
 * with the given Resources, in a LazyDrawableResource.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import bitmap.LazyDrawableResource;

import engine.DecodedResource;

import load.LoadOptions;

public final class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        this.resources = resources;
    }

    @Override // app.transcode.ResourceTranscoder
    public final DecodedResource<BitmapDrawable> transcode(DecodedResource<Bitmap> resource, LoadOptions options) {
        // A null input yields null rather than a wrapper around nothing.
        if (resource == null) {
            return null;
        }
        return new LazyDrawableResource(this.resources, resource);
    }
}
