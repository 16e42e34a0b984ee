/*
 * Binding for a logo layout with no variables: it maps a ConstraintLayout root and the ivLogo
 * image into two slots, bindViews does nothing, and the flag methods only track whether the first
 * bind has run. invalidateAll sets bit 0x2, hasPendingBindings reports any set bit, and
 * executeBindings clears the flags without updating a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class LogoBinding extends BaseBinding {

    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ivLogo, 1);
    }

    public long mDirtyFlags = -1L;

    public LogoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewsWithIds));
    }

    private LogoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        AppCompatImageView logoView = (AppCompatImageView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root under the dataBinding tag before scheduling the first
        // bind.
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
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void bindViews() {
    }
}
