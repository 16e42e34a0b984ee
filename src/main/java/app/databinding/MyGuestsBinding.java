/*
 * Binds the my-guests screen to the view fields of AccessListBinding. The constructor maps the
 * back button, the root ConstraintLayout, the list and the swipe-refresh layout, passes them up,
 * and schedules a first rebind. No data is bound, so executeBindings just clears the pending flag
 * that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class MyGuestsBinding extends AccessListBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.ivBackButton, 1);
        VIEW_IDS.put(R.id.tvMyGuestsTitle, 2);
        VIEW_IDS.put(R.id.tvMyGuestsDescription, 3);
        VIEW_IDS.put(R.id.rwSwipeRefresh, 4);
        VIEW_IDS.put(R.id.rvMyGuests, 5);
    }

    public MyGuestsBinding(DataBindingComponent dataBindingComponent, View view) {
        // Six slots cover indices 0 to 5. Only the ConstraintLayout at 0 is missing from VIEW_IDS,
        // and it alone has its tag cleared below.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, null, VIEW_IDS));
    }

    // The mapped views have to be looked up before the superclass constructor runs
    private MyGuestsBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (AppCompatImageView) bindings[1], (ConstraintLayout) bindings[0],
                (RecyclerView) bindings[5], (SwipeRefreshLayout) bindings[4]);
        this.container.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object localFieldObject, int flags) {
        // This binding registers no observable, so every field change is reported as not handled.
        return false;
    }

    /**
     * bindContent does nothing in this class, so calling it leaves the views unchanged.
     */
    @Override
    public final void bindContent() {
    }
}
