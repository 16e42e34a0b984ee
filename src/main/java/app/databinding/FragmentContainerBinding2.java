/*
 * Binding whose whole layout is a single FragmentContainerView: mapBindings fills one slot with
 * the root view, which is passed to FragmentContainerBinding, and the flag methods only track
 * whether the first bind has run.
 */
package app.databinding;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class FragmentContainerBinding2 extends FragmentContainerBinding {

    public long mDirtyFlags = -1L;

    public FragmentContainerBinding2(DataBindingComponent bindingComponent, View root) {
        // With no id map and no includes, slot 0 of the one-element array is the root itself.
        super(bindingComponent, root, (FragmentContainerView) mapBindings(bindingComponent, root, 1, null, null)[0]);
        // Clears the view's tag before this binding is stored on the root under the dataBinding
        // tag.
        this.fragmentContainer.setTag(null);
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
