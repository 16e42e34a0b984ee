/*
 * Reports whether any layout transition in a view tree is mid-change by walking the tree
 * depth-first. Also offers one shared margin layout params object that fills its parent with zero
 * margins.
 */
package app.view;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/**
 * Utility functions for [ViewGroup]s.
 */
public final class ViewGroupUtils {
    /**
     * Built once in the static block and shared, so a caller that edits it changes it for every
     * other user.
     */
    public static final ViewGroup.MarginLayoutParams MATCH_PARENT_PARAMS;

    /**
     * Whether the view or any of its descendants has a layout transition that is changing the layout.
     */
    public static boolean isChangingLayoutRecursively(View view) {
        int childCount;
        if (view instanceof ViewGroup) {
            ViewGroup layoutTransition = (ViewGroup) view;

            LayoutTransition transition = layoutTransition.getLayoutTransition();
            // A group whose transition is changing ends the walk at once. Otherwise each child is
            // checked in index order, and the first true result returns; a view that is not a
            // group, or a group with no children, gives false.
            if (transition == null || !transition.isChangingLayout()) {
                childCount = layoutTransition.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    View child = layoutTransition.getChildAt(i);
                    if (isChangingLayoutRecursively(child)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        return false;
    }

    static {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, for both width and height.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
        marginLayoutParams.setMargins(0, 0, 0, 0);
        MATCH_PARENT_PARAMS = marginLayoutParams;
    }
}
