/*
 * Holds the add-guest button for a binding whose rebinding logic lives in AddGuestBinding3, and
 * passes 0 and the root view up to BaseDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import core.BaseDataBinding;

public abstract class ButtonBindingBase extends BaseDataBinding {
    public static final int NONE;
    public final Button btnAddGuest;

    static {
        NONE = 0;
    }

    public ButtonBindingBase(Object _bindingComponent, View _root, Button btnAddGuest) {
        super(0, _root, _bindingComponent);
        this.btnAddGuest = btnAddGuest;
    }

}
