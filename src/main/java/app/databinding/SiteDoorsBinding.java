/*
 * Concrete binding for a searchable list screen with a site name label, a search view, an exit
 * button and a RecyclerView inside a ConstraintLayout. It has no variables, so executeBindings
 * only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class SiteDoorsBinding extends SearchListBinding {
    /**
     * Assigns slots 1 to 4 of the 5-slot array from mapBindings; slot 0 is the root
     * ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at all bits set so the binding counts as pending until the constructor's invalidateAll() narrows
     * it to the single full-rebind bit.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_site_name, 1);
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.btnExit, 3);
        sViewsWithIds.put(R.id.rv_site_all_doors, 4);
    }

    public SiteDoorsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SiteDoorsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are cast from their slots in the order SearchListBinding's constructor expects:
        // exit button, container, list, search view, site name.
        super(bindingComponent, root
                , (AppCompatImageView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[4]
                , (SearchView) bindings[2]
                , (TextView) bindings[1]
        );
        this.clContainer.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        // With nothing bound, a pass only resets the flags so that hasPendingBindings reports
        // false.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final void onSearchClick() {
    }
}
