package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;

/**
 * Static-only layout: the binding holds no variables, so f() just clears the flags.
 */
public final class DeviceLogItemBinding extends ErrorMessageBinding {

    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cwUserIcon, 1);
        viewsWithIds.put(R.id.tvDeviceLogTime, 2);
        viewsWithIds.put(R.id.tvDeviceLogEvent, 3);
    }

    /**
     * Starts at -1 so k() reports pending work until the first f() pass.
     */
    public long mDirtyFlags = -1L;

    public DeviceLogItemBinding(b4.e_2 bindingComponent, View root) {
        // Four slots: root, user icon, time and event text.
        this(bindingComponent, root, o(bindingComponent, root, 4, null, viewsWithIds));
    }

    private DeviceLogItemBinding(b4.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[3]
                , (TextView) bindings[2]
            );
        CardView userIcon = (CardView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        m();
    }

    @Override
    public final void m() {
        synchronized(this) {
                // Only one bit exists; it marks the initial pass.
                mDirtyFlags = 0x1L;
        }
        r();
    }

    @Override
    public final boolean k() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean p(Object object, int localFieldId, int fieldId) {
        // Nothing is observed, so no change can mark this binding dirty.
        return false;
    }

    @Override
    public final void f() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
