/*
 * Concrete date-row binding with no bound variables: the constructor maps the LinearLayout root
 * and the date TextView into two slots, and the flag methods only track whether a first bind is
 * still pending. invalidateAll marks the single bit, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class DeviceEventDateBinding extends BaseEventDateBinding {

    /**
     * Maps the tvDevicesEventDate view id to slot 1; slot 0 is the root.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tvDevicesEventDate, 1);
    }

    public long mDirtyFlags = -1L;

    public DeviceEventDateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewsWithIds));
    }

    private DeviceEventDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[1]
                );
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root under the dataBinding tag so it can be found from the
        // view later.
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
