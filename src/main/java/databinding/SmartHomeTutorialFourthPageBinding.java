/*
 * Binds a layout whose only mapped view is the root ConstraintLayout: it keeps the view model it
 * is given and tracks a single dirty bit but sets no view, so every rebind just clears the flag.
 * The constructor maps the views, tags the root and then requests the first rebind.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.accesspoints.flows.AuthStateViewModel;
import app.databinding.AbstractPressToUnlockBinding;
import com.cynefen.pass.R;

/** The smart-home tutorial's last page: it binds no view, the pager's own button ends the tutorial. */
public final class SmartHomeTutorialFourthPageBinding extends AbstractPressToUnlockBinding {
    /**
     * Nonzero means a rebind is pending; the constructor's invalidateAll sets 1 and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public SmartHomeTutorialFourthPageBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects one view, the root at bindings[0]; the two null arguments mean no
        // included layouts and no views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private SmartHomeTutorialFourthPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding(root) find it later.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(AuthStateViewModel viewModel) {
        // The view model is only stored: no dirty bit is set and no rebind is requested, since
        // nothing in the layout reads it.
        mViewModel = viewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
