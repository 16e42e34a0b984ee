/*
 * An abstract binding with only a view model field and a static inflate helper.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.accesspoints.flows.AuthStateViewModel;
import com.cynefen.pass.R;

import core.BaseDataBinding;

/** Base of the smart-home tutorial's last page (fragment_smart_home_tutorial_fourth_page): its view model, no device row. */
public abstract class AbstractPressToUnlockBinding extends BaseDataBinding {
    protected AuthStateViewModel mViewModel;

    protected AbstractPressToUnlockBinding(Object bindingComponent, View root) {
        super(0, root, bindingComponent);
    }

    public AuthStateViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(AuthStateViewModel viewModel);

    public static AbstractPressToUnlockBinding inflate(LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller attaches the returned root
        // itself; the default binding component is used.
        return inflateInternal(inflater, R.layout.fragment_smart_home_tutorial_fourth_page, null, false, DataBindingUtil.getDefaultComponent());
    }
}
