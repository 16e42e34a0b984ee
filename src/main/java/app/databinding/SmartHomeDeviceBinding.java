/*
 * Binds a layout holding an action button and an included device-item layout to an
 * AuthStateViewModel. mapBindings fills seven slots, and slot 2 holds the included layout's own
 * binding. invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner each pass
 * through to that child to keep it in step. A press on the action button reaches onClick, which
 * sets the view model's loading state to Unit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;

import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;

import app.accesspoints.flows.AuthStateViewModel;

import kotlin.Unit;
import androidx.databinding.DataBindingComponent;
import core.BaseDataBinding;

public final class SmartHomeDeviceBinding
extends ViewModelBindingBase implements ClickListener.ClickCallback {
    /**
     * Declares that the root (slot 0) includes list_item_smart_home_device, whose binding goes
     * into slot 2; the 7 matches the slot count given to mapBindings.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Untagged views are placed in slots 3-6.
     */
    public static final SparseIntArray viewIdIndices;
    /**
     * Bit 0 means the included binding changed (slot 0), bit 1 means the view model changed (slot
     * 1 or setViewModel), and bit 2 means a full rebind.
     */
    public long dirtyFlags;
    /**
     * Listener built with id 1 for the action button; onClick does not look at the id.
     */
    public final ClickListener mcallback1;

    static {
        androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
        INCLUDES = includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0, new String[]{"list_item_smart_home_device"}, new int[]{2}, new int[]{R.layout.list_item_smart_home_device});
        SparseIntArray sparseIntArray;
        viewIdIndices = sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.tvDoor, 3);
        sparseIntArray.put(R.id.tvPressToUnlock, 4);
        sparseIntArray.put(R.id.ivArrow, 5);
        sparseIntArray.put(R.id.guidelineBottomHorizontal, 6);
    }

    public SmartHomeDeviceBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, INCLUDES, viewIdIndices));
    }

    private SmartHomeDeviceBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, (MaterialButton)views[1], (AbstractDeviceItemBinding)views[2]);
        // Overwritten by invalidateAll below, which leaves only bit 2.
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        // the included layout's binding points back to this one
        BaseDataBinding deviceItem = this.deviceItem;
        if (deviceItem != null) {
            setContainedBinding(deviceItem);
        }
        ((ConstraintLayout)views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.mcallback1 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void onClick(View view, int callbackId) {
        AuthStateViewModel authStateViewModel = this.mViewModel;
        boolean hasViewModel = authStateViewModel != null;
        if (hasViewModel) {
            authStateViewModel.getLoadingState().setValue(Unit.INSTANCE);
        }
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((l & 4L) != 0L) {
            this.actionButton.setOnClickListener(this.mcallback1);
        }
        executeBindingsOn(deviceItem);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.deviceItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.deviceItem.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            AuthStateViewModel authStateViewModel = (AuthStateViewModel)object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        AbstractDeviceItemBinding abstractDeviceItemBinding = (AbstractDeviceItemBinding)object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.deviceItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(AuthStateViewModel authStateViewModel) {
        this.updateRegistration(1, authStateViewModel);
        this.mViewModel = authStateViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(34);
        this.requestRebind();
    }
}
