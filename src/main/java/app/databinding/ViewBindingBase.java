/*
 * Abstract binding base that only forwards 0, the root view and the binding component to
 * BaseDataBinding.
 */
package app.databinding;

import android.view.View;
import core.BaseDataBinding;

public abstract class ViewBindingBase extends BaseDataBinding {
    public ViewBindingBase(Object bindingComponent, View root) {
        super(0, root, bindingComponent);
    }
}
