package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import com.cynefen.pass.R;

/**
 * Binds a single RelativeLayout that has no variables or observed fields.
 */
public final class RowBinding extends ItemContainerBinding {
    public long mDirtyFlags = -1L;

    public RowBinding(b4.e_2 bindingComponent, View root) {
        super(bindingComponent, root
                , (RelativeLayout) b4.k.o(bindingComponent, root, 1, null, null)[0]
        );
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        m();
    }

    @Override
    public final void m() {
        synchronized(this) {
            // 0x1 is the only bit used; f() clears it without touching any view.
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
        }
        return false;
    }

    @Override
    public final boolean p(Object object, int localFieldId, int fieldId) {
        return false;
    }

    @Override
    public final void f() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
