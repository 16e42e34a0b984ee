/*
 * Concrete binding for a card layout whose only variable is alpha. setAlpha marks bit 0x1 and
 * requests a rebind, and invalidateAll marks the full-rebind bit 0x2. executeBindings applies the
 * alpha to the root CardView when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class DoorIconBinding extends DoorIconBindingBase {
    /**
     * Gives three ids slots 1 to 3 of the 4-slot mapBindings array; the card itself is slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    public final CardView card;

    static {
        sViewsWithIds.put(R.id.rlItem, 1);
        sViewsWithIds.put(R.id.rlContainerIconography, 2);
        sViewsWithIds.put(R.id.doorIconId, 3);
    }

    public DoorIconBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DoorIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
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
        }
        return false;
    }

    @Override
    public final void setAlpha(Float alpha) {
        this.alpha = alpha;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change marks this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Float alpha = this.alpha;
        // 0x3 covers both bits. A null alpha leaves cardAlpha at 0.0f, so the first pass after
        // construction, with alpha still null, makes the card fully transparent.
        long alphaFlags = dirtyFlags & 0x3L;
        float cardAlpha = 0.0f;
        if (alphaFlags != 0 && alpha != null) {
            cardAlpha = alpha;
        }
        // The alpha is applied only when getBuildSdkInt() is at least 11, otherwise the card keeps its
        // current alpha.
        if (alphaFlags != 0 && getBuildSdkInt() >= 11) {
            this.card.setAlpha(cardAlpha);
        }
    }
}
