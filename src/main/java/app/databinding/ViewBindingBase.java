package app.databinding;

import android.view.View;

/**
 * Minimal base that holds only a root view, with no variables or child view fields.
 */
public abstract class ViewBindingBase extends b4.k {
    public ViewBindingBase(Object bindingComponent, View root) {
        super(0, root, bindingComponent);
    }
}
