package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;

/**
 * Static logo layout: nothing is bound, so a pass only clears the dirty bits.
 */
public final class LogoBinding2
extends LogoHeaderBinding {
    public static final SparseIntArray viewIdIndices;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray;
        viewIdIndices = sparseIntArray = new SparseIntArray();
        // Slot 1 follows the root at 0, which is why two slots are sized below.
        sparseIntArray.put(R.id.ivLogo, 1);
    }

    public LogoBinding2(b4.e_2 bindingComponent, View view) {
        Object[] views = b4.k.o(bindingComponent, view, 2, null, viewIdIndices);
        super(bindingComponent, view);
        this.dirtyFlags = -1L;
        ((ConstraintLayout)views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.m();
    }

    @Override
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.r();
    }

    @Override
    public final boolean p(Object object, int localFieldId, int fieldId) {
        // No fields are observed, so no change ever marks this binding dirty.
        return false;
    }
}
