/*
 * Passes the recents RecyclerView up to AbstractRecentlyUsedBinding and clears the mapping tags on
 * the root and the list. Nothing in this layout is bound from the view model, so the dirty flag
 * only tracks whether the first pass is still due.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.RecentlyUsedViewModel;

/** The recently used doors screen: the list is filled by the fragment's adapter. */
public final class RecentlyUsedBinding extends AbstractRecentlyUsedBinding {
    private long mDirtyFlags = -1L;

    public RecentlyUsedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private RecentlyUsedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only bindings[1] is kept, as recentsList. bindings[0], the root ConstraintLayout, only
        // has its tag cleared.
        super(bindingComponent, root, (RecyclerView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.recentsList.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(RecentlyUsedViewModel viewModel) {
        // Stores the view model without setting a dirty bit or requesting a rebind, because
        // executeBindings reads nothing from it.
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
