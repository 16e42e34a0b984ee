/*
 * Binds a step row's icon drawable and title string to an image view and a text view. setIcon and
 * setTitle store the value, set bit 0x1 or 0x2, notify their property id and request a rebind,
 * while invalidateAll sets 0x4. executeBindings takes and clears the flags and updates only the
 * views whose bits, or the full-invalidate bit, are set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class StepBinding extends StepIconBinding {

    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 3 is the icon background, found by id; slot 1 is the icon and slot 2 the title
        // text.
        viewsWithIds.put(R.id.ivStepIconBg, 3);
    }

    // views
    public final AppCompatTextView mboundView2;

    public long mDirtyFlags = -1L;

    public StepBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private StepBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatImageView) bindings[1]
                );
        AppCompatImageView iconBackground = (AppCompatImageView) bindings[3];
        this.iconView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The title view is kept here because the superclass constructor only takes the icon view.
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public final void setIcon(Drawable Icon) {
        this.icon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the variables after clearing the flags, so a setter that runs during this bind
        // marks the flags again and schedules another pass.
        Drawable icon = this.icon;
        String title = this.title;

        // Example: after setTitle alone the flags are 0x2, so 0x2 & 0x5 is 0 and the icon is
        // skipped, while 0x2 & 0x6 sets the title; after invalidateAll, 0x4 matches both masks.
        if ((dirtyFlags & 0x5L) != 0) {
            this.iconView.setImageDrawable(icon);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, title);
        }
    }
}
