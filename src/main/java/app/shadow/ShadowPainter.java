/*
 * Derives three alpha levels of a single shadow color and keeps a path and several paints ready
 * for drawing. The static stop arrays are shared by all instances and are sized to pair with
 * three- or four-stop gradients.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import graphics.ColorHelper;

public final class ShadowPainter {
    public static final int[] threeStopColors = new int[3];
    public static final float[] threeStopPositions = {0.0f, 0.5f, 1.0f};
    public static final int[] fourStopColors = new int[4];
    public static final float[] fourStopPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public int endColor;
    public int midColor;
    public int startColor;
    public final Path shadowPath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint cornerPaint;
    public final Paint blurPaint;

    public ShadowPainter() {
        // -16777216 is 0xFF000000, opaque black, so the default shadow is black.
        setShadowColor(-16777216);
        this.clearPaint.setColor(0);
        // 4 = Paint.DITHER_FLAG
        this.blurPaint = new Paint(4);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // The copy takes blurPaint's flags and fill style as they are now; later changes to
        // blurPaint do not reach cornerPaint.
        this.cornerPaint = new Paint(this.blurPaint);
    }

    public final void setShadowColor(int i) {
        // The alphas 0x44, 0x14 and 0x00 fade from start to a fully transparent end. shadowPaint
        // is reset to the start color on every call.
        this.startColor = ColorHelper.withAlpha(i, 0x44);
        this.midColor = ColorHelper.withAlpha(i, 0x14);
        this.endColor = ColorHelper.withAlpha(i, 0x00);
        this.shadowPaint.setColor(this.startColor);
    }
}
