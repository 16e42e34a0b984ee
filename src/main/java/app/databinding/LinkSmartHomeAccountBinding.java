/*
 * Keeps the steps screen's views and writes the title text into titleText. setTitle stores the
 * text, marks bit 0x1 dirty and asks for a rebind. executeBindings later takes and clears the
 * flags under the lock and sets the text when bit 0x1 or 0x2 is set. The constructor maps the five
 * views and then calls invalidateAll, so the first pass always writes the title, which is null
 * until setTitle is called.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;

import core.BaseDataBinding;

/**
 * Binding of the "link your smart-home account" steps screen
 * (fragment_link_smart_home_account_steps): back button, title, the list the steps are added to,
 * and the button that starts linking. The title is bound from its variable.
 */
public final class LinkSmartHomeAccountBinding extends BaseDataBinding {
    /**
     * Lists views that have an id but no binding tag, with their slot in the bindings array. The
     * back button takes slot 4, after the four tagged views in slots 0–3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivBackButton, 4);
    }

    public final ConstraintLayout container;
    public final AppCompatImageView ivBackButton;
    public final TextView titleText;
    public final LinearLayout stepsContainer;
    public final MaterialButton linkButton;

    private String mTitle;
    private long mDirtyFlags = -1L;

    public LinkSmartHomeAccountBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private LinkSmartHomeAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(0, root, bindingComponent);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.stepsContainer = (LinearLayout) bindings[2];
        this.stepsContainer.setTag(null);
        this.linkButton = (MaterialButton) bindings[3];
        this.linkButton.setTag(null);
        this.ivBackButton = (AppCompatImageView) bindings[4];
        // Stores this binding on the root under R.id.dataBinding, so the binding can later be
        // looked up from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the flag instead of ORing it in. Bit 0x2 alone is enough because
            // executeBindings treats 0x2 like 0x1 and rewrites the title.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 covers setTitle (0x1) and invalidateAll (0x2). For example, after
        // setTitle("Link") the flags are 0x1, and 0x1 & 0x3 = 1, so the text is set; a pass that
        // finds the flags at 0 writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(titleText, mTitle);
        }
    }
}
