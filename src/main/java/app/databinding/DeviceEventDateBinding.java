package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.pass.R;

/**
 * Date heading row whose text is set directly, not through bindings.
 */
public final class DeviceEventDateBinding extends BaseEventDateBinding {

    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tvDevicesEventDate, 1);
    }

    public long mDirtyFlags = -1L;

    public DeviceEventDateBinding(b4.e_2 bindingComponent, View root) {
        // Two slots: the root layout at 0 and the date text at 1.
        this(bindingComponent, root, o(bindingComponent, root, 2, null, viewsWithIds));
    }

    private DeviceEventDateBinding(b4.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[1]
                );
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        m();
    }

    @Override
    public final void m() {
        synchronized(this) {
                // A single bit marks the initial pass, cleared by f() without touching the view.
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
        // Nothing is observed, so change callbacks are always ignored.
        return false;
    }

    @Override
    public final void f() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
