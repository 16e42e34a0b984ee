/*
 * Abstract binding holding one RelativeLayout container from its layout, set once in the
 * constructor and never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import core.BaseDataBinding;

public abstract class ItemContainerBinding
extends BaseDataBinding {
    public final RelativeLayout container;

    public ItemContainerBinding(Object bindingComponent, View view, RelativeLayout container) {
        super(0, view, bindingComponent);
        this.container = container;
    }
}
