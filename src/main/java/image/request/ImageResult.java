/*
 * Abstract result pairing a Drawable with an ImageRequest; subclasses supply both.
 */
package image.request;

import android.graphics.drawable.Drawable;

import image.request.ImageRequest;

/**
 * The result of an [ImageRequest].
 */
public abstract class ImageResult {

    public abstract Drawable getDrawable();

    public abstract ImageRequest getRequest();
}
