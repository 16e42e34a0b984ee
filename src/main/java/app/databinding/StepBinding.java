package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;

/**
 * Binds an icon drawable and a title text for one step row.
 */
public final class StepBinding extends StepIconBinding {

    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The icon background only needs lookup at slot 3; slots 1 and 2 are bound.
        viewsWithIds.put(R.id.ivStepIconBg, 3);
    }

    // views
    public final AppCompatTextView mboundView2;

    public long mDirtyFlags = -1L;

    public StepBinding(b4.e_2 bindingComponent, View root) {
        this(bindingComponent, root, o(bindingComponent, root, 4, null, viewsWithIds));
    }

    private StepBinding(b4.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatImageView) bindings[1]
                );
        AppCompatImageView iconBackground = (AppCompatImageView) bindings[3];
        this.iconView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(R.id.dataBinding, this);
        m();
    }

    @Override
    public final void m() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; both masks in f() include it so the first pass sets
                // icon and title.
                mDirtyFlags = 0x4L;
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
    public final void setIcon(Drawable Icon) {
        this.icon = Icon;
        synchronized(this) {
            // Bit 0x1 updates only the icon view.
            mDirtyFlags |= 0x1L;
        }
        e(17);
        r();
    }

    @Override
    public final void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            // Bit 0x2 updates only the title text.
            mDirtyFlags |= 0x2L;
        }
        e(30);
        r();
    }

    @Override
    public final boolean p(Object object, int localFieldId, int fieldId) {
        return false;
    }

    @Override
    public final void f() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable icon = this.icon;
        String title = this.title;

        // 0x5 is icon-changed or full rebind; a null icon clears the image.
        if ((dirtyFlags & 0x5L) != 0) {
            this.iconView.setImageDrawable(icon);
        }
        // 0x6 is title-changed or full rebind; a null title clears the text.
        if ((dirtyFlags & 0x6L) != 0) {
            c4.c_2.a(this.mboundView2, title);
        }
    }
}
