package ui.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * A [Measurable] backed by a [View]; its size is taken from the view's layout params or from its
 * current width and height.
 */
public interface SizedView<T extends View> extends Measurable {

    /**
     * The view to measure.
     */
    T getView();
     /**
     * If true, the left and right padding of the [View] is subtracted from its width and the top
     * and bottom padding from its height. If false no subtraction is done.
     */
    boolean isPaddingIncluded();

    /**
     * SizeCalculator for [SizedView]s. The calculations are based on the actual view where
     * a [SizedView] delegates to.
     */
    final class SizeCalculator {
        /**
         * Returns the size of the view, or null if the view cannot be measured yet.
         */
        public static <T extends View> Size calculateSize(SizedView<T> sizedView) {
            // Width and height are resolved in turn, and either one failing makes the whole size
            // null.
            ViewGroup.LayoutParams layoutParams = sizedView.getView().getLayoutParams();
            // Missing layout params count as MATCH_PARENT, a negative value that falls through to
            // the view's measured width.
            int layoutParamWidth = layoutParams == null ? ViewGroup.LayoutParams.MATCH_PARENT :layoutParams.width;
            int width = sizedView.getView().getWidth();
            int padding = 0;
            // Horizontal padding is subtracted only when the view asks for it, e.g. width 300 with
            // padding 16+16 gives 268.
            if (sizedView.isPaddingIncluded()) {
                padding += (sizedView.getView().getPaddingLeft() + sizedView.getView().getPaddingRight());
            }

            Dimension awidth = null;
            // WRAP_CONTENT gives an undefined width instead of a pixel count.
            if (layoutParamWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                awidth = Dimension.Undefined.INSTANCE;
            } else if (layoutParamWidth - padding > 0) {
                awidth = new Dimension.Pixels(layoutParamWidth - padding);
            } else if (width - padding > 0) {
                awidth = new Dimension.Pixels(width - padding);
            }
            // A width that is zero or smaller after padding, as before first layout, means not
            // measurable yet.
            if (awidth == null) {
                return null;
            }

            ViewGroup.LayoutParams heightLayoutParams = sizedView.getView().getLayoutParams();
            int layoutParamHeight = heightLayoutParams == null ? ViewGroup.LayoutParams.MATCH_PARENT :heightLayoutParams.height;
            int height = sizedView.getView().getHeight();
            int heightPadding = 0;
            // Vertical padding follows the same rule, e.g. height 200 with padding 10+10 gives
            // 180.
            if (sizedView.isPaddingIncluded()) {
                heightPadding += (sizedView.getView().getPaddingTop() + sizedView.getView().getPaddingBottom());
            }
            Dimension aheight = null;
            if (layoutParamHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                aheight = Dimension.Undefined.INSTANCE;
            } else {
                if (layoutParamHeight - heightPadding > 0) {
                    aheight = new Dimension.Pixels(layoutParamHeight - heightPadding);
                } else if (height - heightPadding > 0) {
                    aheight = new Dimension.Pixels(height - heightPadding);
                }
            }
            // Null again tells the caller to wait for a later layout pass.
            if (aheight == null) {
                return null;
            }
            return new Size(awidth, aheight);
        }
    }
}
