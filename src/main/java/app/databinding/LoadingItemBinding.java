/*
 * Binds the loading list item. The constructor maps the LinearLayout root and the progress bar,
 * hands the bar to LoadingBindingBase and schedules a first rebind. Nothing is bound from data, so
 * dirtyFlags only tracks whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class LoadingItemBinding extends LoadingBindingBase {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {

        VIEW_IDS.put(R.id.pbItemLoadingEvents, 1);
    }

    public LoadingItemBinding(DataBindingComponent dataBindingComponent, View view) {
        // Two slots are used: 0 for the LinearLayout and 1 for the progress bar listed in
        // VIEW_IDS.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, null, VIEW_IDS));
    }

    // The mapped views have to be looked up before the superclass constructor runs
    private LoadingItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (ContentLoadingProgressBar) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);

        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Example: after the constructor dirtyFlags is 1, so hasPendingBindings returns true.
            // Once this runs it is 0, and hasPendingBindings returns false.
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object localFieldObject, int flags) {
        return false;
    }
}
