/*
 * Binds one list item made of an image, a subtitle and a title. The constructor looks up four
 * views under the root and stores this binding in the root's tag. It then calls invalidateAll,
 * which marks the item dirty and asks for a rebind. executeBindings reads and clears the dirty
 * bits under a lock, then updates only the views whose bits are set. Bit 8 comes from
 * invalidateAll and appears in all three masks (10, 12 and 9), so a full invalidate refreshes the
 * image, the subtitle and the title together.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AccessPointItemBindingImpl extends ItemBinding {
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;
    /**
     * At the start this is -1, so every bit is set. The constructor replaces it with 8 through
     * invalidateAll.
     */
    public long dirtyFlags = -1L;

    public AccessPointItemBindingImpl(DataBindingComponent component, View root) {
        // Four slots are mapped, with no include layouts and no static id map. Slot 0 is the
        // constraint layout, slot 1 the image, slot 2 the subtitle and slot 3 the title.
        this(component, root, mapBindings(component, root, 4, null, null));
    }

    private AccessPointItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The image view in slot 1 goes to the base constructor, which stores it in root. Casting
        // this.root to ImageView further down depends on that.
        super(component, root, (ImageView) bindings[1]);
        ((ImageView) this.root).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.subtitleView = (AppCompatTextView) bindings[2];
        this.subtitleView.setTag(null);
        this.titleView = (AppCompatTextView) bindings[3];
        this.titleView.setTag(null);
        // Tagging the root with R.id.dataBinding lets code that holds only the view find this
        // binding again.
        root.setTag(R.id.dataBinding, this);
        // This must run last, after every view field is assigned, because a rebind it triggers
        // reads those fields.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // This is a local snapshot, so the field can be cleared at once. A change flagged while
        // bindings run then lands in the field for the next pass instead of being lost.
        long dirtyFlags2;
        boolean iconImageJavaLangObjectNull = false;
        int iconImageViewGONEIconImageViewVISIBLE = 0;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The bound values are kept in the view fields declared by the base class
        Drawable drawable = (Drawable) (Object) this.titleText;
        String str = (String) (Object) this.iconImage;
        String str2 = (String) (Object) this.contentText;
        // Mask 10 is bits 8 and 2. Example: right after invalidateAll the snapshot is 8, and 8 &
        // 10 = 8, so this branch runs.
        if ((10 & dirtyFlags2) != 0) {
            // The oddly named flag is true when the drawable is non-null. Visibility therefore
            // stays 0 (View.VISIBLE), and only a null drawable sets 8 (View.GONE).
            iconImageJavaLangObjectNull = drawable != null;
            if ((10 & dirtyFlags2) != 0) {
                // These extra bits are ORed only into the local snapshot and never reach the
                // field.
                dirtyFlags2 |= iconImageJavaLangObjectNull ? 32 : 16;
            }
            if (!iconImageJavaLangObjectNull) {
                iconImageViewGONEIconImageViewVISIBLE = 8;
            }
        }
        // The drawable and the visibility are set together, so a null drawable both clears the
        // image and hides the view.
        if ((10 & dirtyFlags2) != 0) {
            ((ImageView) this.root).setImageDrawable(drawable);
            ((ImageView) this.root).setVisibility(iconImageViewGONEIconImageViewVISIBLE);
        }
        // Mask 12 is bits 8 and 4. TextViewBindingAdapter.setText handles a null string without
        // throwing.
        if ((12 & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, str);
        }
        // Mask 9 is bits 8 and 1. The title view gets the value read from contentText, not from
        // titleText.
        if ((dirtyFlags2 & 9) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str2);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including -1 before the first invalidate, counts as pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so change notices never mark this binding dirty.
        return false;
    }
}
