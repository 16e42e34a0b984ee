/*
 * Binds the welcome screen to a WelcomeViewModel held in mDevice, and onClick turns clicks into an
 * event on that model. The constructor maps the button and root, creates the ClickListener and
 * calls invalidateAll, and the next executeBindings attaches the listener to the button. setDevice
 * registers the model in slot 0, so its changes come back through onFieldChange and
 * onChangeDevice.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.accesspoints.flows.WelcomeViewModel;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;
import androidx.databinding.DataBindingComponent;

public final class WelcomeBinding extends DeviceDetailBinding implements ClickListener.ClickCallback {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    public final ClickListener mCallback0;

    static {

        VIEW_IDS.put(R.id.tvWelcomeBack, 2);
        VIEW_IDS.put(R.id.tvDescription, 3);
        VIEW_IDS.put(R.id.guidelineBottomHorizontal, 4);
    }

    public WelcomeBinding(DataBindingComponent dataBindingComponent, View view) {
        // Five slots cover indices 0 to 4. Index 0 is the root and 1 is the button, whose tags are
        // cleared below, and VIEW_IDS maps the other three.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, null, VIEW_IDS));
    }

    // The mapped views have to be looked up before the superclass constructor runs
    private WelcomeBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (MaterialButton) bindings[1], (ConstraintLayout) bindings[0]);
        this.button.setTag(null);
        this.container.setTag(null);

        view.setTag(R.id.dataBinding, this);

        // Created before invalidateAll() so the listener exists when the first f() runs; id 1 identifies this
        // callback.
        this.mCallback0 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(android.view.View view, int i) {
        // mDevice is read once into a local, so the null test and the call use the same model.
        // With no model the click does nothing, and the int argument is ignored.
        WelcomeViewModel deviceVal = mDevice;
        boolean hasDevice = (deviceVal) != (null);
        if (hasDevice) {
            // Posts kotlin.Unit to the model's region event, which carries no data beyond the
            // click itself.
            deviceVal.getRegionEvent().setValue(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // The listener is attached only on full invalidation (bit 0x2 from invalidateAll()); setDevice sets
        // 0x1 only and does not reattach it.
        if ((dirtyFlags & 2L) != 0) {
            this.button.setOnClickListener(mCallback0);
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
        switch (fieldId) {
            case 0:
                return onChangeDevice((WelcomeViewModel) localFieldObject, flags);
            default:
                return false;
        }
    }

    private boolean onChangeDevice(WelcomeViewModel Device, int fieldId) {
        // The flags argument from onFieldChange must be 0. Only then is bit 0x1 set, which makes
        // hasPendingBindings true but gives executeBindings nothing to apply.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setDevice(WelcomeViewModel Device) {
        // Registration happens before the field is assigned, so later changes on the new model
        // reach onFieldChange under slot 0.
        updateRegistration(0, Device);
        this.mDevice = Device;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }
}
