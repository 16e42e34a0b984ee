package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.cynefen.pass.R;

/**
 * Binding for a loading row that shows only a progress bar, with no bound expressions.
 */
public final class LoadingItemBinding extends LoadingBindingBase {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {

        // Index 0 is the LinearLayout root, so the progress bar is at 1.
        VIEW_IDS.put(R.id.pbItemLoadingEvents, 1);
    }

    public LoadingItemBinding(b4.e_2 dataBindingComponent, View view) {
        // Array size 2 covers the root and the progress bar.
        this(dataBindingComponent, view, b4.k.o(dataBindingComponent, view, 2, null, VIEW_IDS));
    }

    // The mapped views have to be looked up before the superclass constructor runs
    private LoadingItemBinding(b4.e_2 dataBindingComponent, View view, Object[] bindings) {
        // The root cast to LinearLayout must match the layout's root type, or the constructor
        // throws.
        super(dataBindingComponent, view, (ContentLoadingProgressBar) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);

        view.setTag(R.id.dataBinding, this);
        m();
    }

    @Override
    public final void f() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            // Uses 1 where sibling bindings use 2; only nonzero matters to k().
            dirtyFlags = 1L;
        }
        r();
    }

    @Override
    public final boolean p(Object localFieldObject, int fieldId, int flags) {
        return false;
    }
}
