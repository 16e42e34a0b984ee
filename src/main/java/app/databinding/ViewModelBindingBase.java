/*
 * Holds an action button, a nested AbstractDeviceItemBinding and an AuthStateViewModel field for a
 * subclass to bind, and passes 2 and the root view up to BaseDataBinding.
 */
package app.databinding;

import android.view.View;

import app.accesspoints.flows.AuthStateViewModel;
import com.google.android.material.button.MaterialButton;
import core.BaseDataBinding;

public abstract class ViewModelBindingBase extends BaseDataBinding {
    public static final int NONE;
    public AuthStateViewModel mViewModel;
    public final MaterialButton actionButton;
    /**
     * Another binding object rather than a view, stored exactly as the constructor receives it.
     */
    public final AbstractDeviceItemBinding deviceItem;

    static {
        NONE = 0;
    }

    public ViewModelBindingBase(Object _bindingComponent, View _root,
            MaterialButton actionButton, AbstractDeviceItemBinding deviceItem) {
        super(2, _root, _bindingComponent);
        this.actionButton = actionButton;
        this.deviceItem = deviceItem;
    }

    public abstract void setViewModel(AuthStateViewModel viewModel);
    public AuthStateViewModel getViewModel() { return mViewModel; }
}
