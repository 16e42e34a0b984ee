/*
 * Binds a warning layout whose count image, title, content and acknowledge button are all found
 * through a static id map. The button becomes the base root, the image becomes iconImage, slot 3
 * contentText and slot 2 titleText. No variables or observers exist, so executeBindings only
 * clears the dirty bits and writes nothing to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class WarningBindingImpl extends ItemBinding {
    public static final SparseIntArray sparseIntArray = new SparseIntArray();
    public long dirtyFlags;

    static {
        // Slots 1 to 4 come from this map, and slot 0 is the constraint layout found by tag.
        sparseIntArray.put(R.id.ivWarningCount, 1);
        sparseIntArray.put(R.id.tvWarningTitle, 2);
        sparseIntArray.put(R.id.tvWarningContent, 3);
        sparseIntArray.put(R.id.btnAcknowledge, 4);
    }

    public WarningBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sparseIntArray));
    }

    private WarningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The content view goes in before the title view. The base constructor takes content
        // first, then title.
        super(bindingComponent, root, (AppCompatButton) bindings[4], (AppCompatImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // After this the pending check is true until the next executeBindings clears the
            // field.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // No bits are read, so every rebind only resets the flags and never touches the views.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
