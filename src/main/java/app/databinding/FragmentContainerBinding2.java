package app.databinding;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import com.cynefen.pass.R;

/**
 * Binds one fragment container at slot 0; nothing is observed or set.
 */
public final class FragmentContainerBinding2 extends FragmentContainerBinding {

    public long mDirtyFlags = -1L;

    public FragmentContainerBinding2(b4.e_2 bindingComponent, View root) {
        // Slot array size 1 holds only the root, which is the container itself.
        super(bindingComponent, root, (FragmentContainerView) o(bindingComponent, root, 1, null, null)[0]);
        this.fragmentContainer.setTag(null);
        root.setTag(R.id.dataBinding, this);
        m();
    }

    @Override
    public final void m() {
        synchronized(this) {
                // A single invalidate bit; f() clears it without touching any view.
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
        // No observed fields, so change callbacks are always ignored.
        return false;
    }

    @Override
    public final void f() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
