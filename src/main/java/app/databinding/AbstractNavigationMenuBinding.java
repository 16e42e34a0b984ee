/*
 * An abstract binding holding the dialog's two buttons and a view model field, set by subclasses
 * through setViewModel.
 */
package app.databinding;

import android.view.View;

import com.cynefen.pass.viewmodels.NavigationMenuViewModel;
import com.google.android.material.button.MaterialButton;

import core.BaseDataBinding;

/**
 * Base of the "verify your email" dialog of the navigation menu (dialog_verify_email): the close
 * button and the button that sends the verification email again.
 */
public abstract class AbstractNavigationMenuBinding extends BaseDataBinding {
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    /**
     * Public and mutable, unlike the protected mViewModel of the other bindings, so outside code
     * can read or replace it without going through setViewModel.
     */
    public NavigationMenuViewModel viewModel;

    protected AbstractNavigationMenuBinding(Object bindingComponent, View root, MaterialButton primaryButton,
            MaterialButton secondaryButton) {
        super(0, root, bindingComponent);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public abstract void setViewModel(NavigationMenuViewModel viewModel);
}
