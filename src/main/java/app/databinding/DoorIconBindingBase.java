/*
 * Abstract binding base holding one nullable Float alpha, whose setter a subclass implements.
 */
package app.databinding;

import android.view.View;
import core.BaseDataBinding;

public abstract class DoorIconBindingBase extends BaseDataBinding {
    public Float alpha;

    public DoorIconBindingBase(Object bindingComponent, View root) {
        super(0, root, bindingComponent);
    }

    public abstract void setAlpha(Float alpha);
}
