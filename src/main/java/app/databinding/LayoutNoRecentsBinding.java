/*
 * Keeps direct references to the no-recents block's root ConstraintLayout and its LinearLayout
 * row. They are set once in the constructor, after BaseDataBinding receives the root view and
 * binding component, and concrete subclasses find and pass in both views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import core.BaseDataBinding;

/**
 * Base of the "no recent doors" block (layout_no_recents): the root and the row that holds the
 * three empty-state placeholders.
 */
public abstract class LayoutNoRecentsBinding extends BaseDataBinding {
    public final ConstraintLayout container;
    public final LinearLayout recentLayout;

    public LayoutNoRecentsBinding(Object bindingComponent, View root, ConstraintLayout container, LinearLayout recentLayout) {
        super(0, root, bindingComponent);
        this.container = container;
        this.recentLayout = recentLayout;
    }
}
