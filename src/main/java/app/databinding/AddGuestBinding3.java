/*
 * Binds the add-guest layout. The constructor maps the root ConstraintLayout and the add-guest
 * button out of the view tree, hands the button to ButtonBindingBase and schedules a first rebind.
 * No data is bound here, so dirtyFlags only records whether a rebind is pending: invalidateAll
 * sets it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class AddGuestBinding3 extends ButtonBindingBase {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {

        VIEW_IDS.put(R.id.btnAddGuest, 1);
        VIEW_IDS.put(R.id.tvGuestName, 2);
    }

    public AddGuestBinding3(DataBindingComponent dataBindingComponent, View view) {
        // The array has 3 slots, so indices 0 to 2 fit. VIEW_IDS puts btnAddGuest at 1 and
        // tvGuestName at 2, which leaves 0 for the ConstraintLayout whose tag is cleared below.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, null, VIEW_IDS));
    }

    // The mapped views have to be looked up before the superclass constructor runs
    private AddGuestBinding3(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (Button) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);

        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object localFieldObject, int flags) {
        return false;
    }
}
