/*
 * Gives typed access to the main activity's root and its fragment container. There are no
 * variables and no observed fields, so the dirty flag only records whether a pass is still due.
 * The constructor sets it through invalidateAll, and executeBindings clears it without touching
 * any view.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;

import com.cynefen.pass.R;

import core.BaseDataBinding;

/**
 * Binding of the main activity (activity_main): the root and the container that hosts the
 * navigation's fragments. Nothing is bound by expression.
 */
public final class NavHostBinding extends BaseDataBinding {
    public final ConstraintLayout container;
    public final FragmentContainerView navHost;

    private long mDirtyFlags = -1L;

    public NavHostBinding(DataBindingComponent bindingComponent, View root) {
        // Uses two slots and no id-only views: slot 0 is the root ConstraintLayout and slot 1 is
        // the FragmentContainerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private NavHostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(0, root, bindingComponent);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.navHost = (FragmentContainerView) bindings[1];
        this.navHost.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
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
            // Only clears the flag, so hasPendingBindings reports false once the first pass has
            // run.
            mDirtyFlags = 0;
        }
    }
}
