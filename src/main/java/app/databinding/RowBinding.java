/*
 * Concrete binding for a layout whose only view is a RelativeLayout container and which has no
 * variables; executeBindings just clears the flags set by invalidateAll.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class RowBinding extends ItemContainerBinding {
    public long mDirtyFlags = -1L;

    public RowBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings is called inline with one slot, and slot 0, the root, becomes the container.
        super(bindingComponent, root
                , (RelativeLayout) mapBindings(bindingComponent, root, 1, null, null)[0]
        );
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    /**
     * There is nothing to apply, so a pass only clears the pending bit and hasPendingBindings
     * turns false.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
