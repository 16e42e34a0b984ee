/*
 * Binding for a logo layout with no variables, which only records whether a first bind is still
 * owed. invalidateAll sets one bit, executeBindings clears it without touching any view, and
 * onFieldChange always reports no change because nothing is observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class LogoBinding2
extends LogoHeaderBinding {
    /**
     * Puts ivLogo in slot 1 of the two slots mapBindings fills; slot 0 is the root
     * ConstraintLayout.
     */
    public static final SparseIntArray viewIdIndices;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray;
        viewIdIndices = sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.ivLogo, 1);
    }

    public LogoBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, null, viewIdIndices));
    }

    private LogoBinding2(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view);
        // Replaced by the single bit that invalidateAll sets before the constructor returns.
        this.dirtyFlags = -1L;
        ((ConstraintLayout)views[0]).setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so it can be found from the
        // view.
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
