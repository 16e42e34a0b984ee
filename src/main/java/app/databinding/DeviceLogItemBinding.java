/*
 * Concrete log-row binding that maps a ConstraintLayout root, a CardView and two TextViews into
 * four slots and hands the two text views to ErrorMessageBinding. No variable is bound, so the
 * flag methods only record a pending first bind: invalidateAll sets bit 0x1, hasPendingBindings
 * reports any set bit, and executeBindings clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class DeviceLogItemBinding extends ErrorMessageBinding {

    /**
     * Slots 1 to 3 come from the card, time and event view ids; slot 0 is the root.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cwUserIcon, 1);
        viewsWithIds.put(R.id.tvDeviceLogTime, 2);
        viewsWithIds.put(R.id.tvDeviceLogEvent, 3);
    }

    public long mDirtyFlags = -1L;

    public DeviceLogItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private DeviceLogItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the event view from slot 3 first and the time view from slot 2 second.
        super(bindingComponent, root
            , (TextView) bindings[3]
                , (TextView) bindings[2]
            );
        CardView userIcon = (CardView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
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
}
