/*
 * Binds a device row, made of an included device-item layout and a button, to an
 * AuthStateViewModel. The constructor maps seven slots, links the included binding as actionView
 * and creates mCallback2. invalidateAll, hasPendingBindings and setLifecycleOwner also reach into
 * actionView. Setting or changing the view model only marks dirty bits, because the button's click
 * handler reads the model at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import callback.ClickListener;
import com.cynefen.pass.R;
import com.google.android.material.button.MaterialButton;
import app.accesspoints.flows.AuthStateViewModel;
import androidx.databinding.DataBindingComponent;

public final class SmartDeviceBinding extends ViewModelButtonBinding implements ClickListener.ClickCallback {

    /**
     * The view in slot 0 includes list_item_smart_home_device, whose binding fills slot 2.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    /**
     * Slots 3 to 6 come from the door text, unlock hint, arrow and bottom guideline ids; slot 1 is
     * the button.
     */
    public static final SparseIntArray viewsWithIds;

    public final ClickListener mCallback2;

    /**
     * 0x1 marks an actionView change, 0x2 a model change or update, and 0x4 a full invalidate.
     */
    public long mDirtyFlags = -1L;

    static {
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0,
                new String[] {"list_item_smart_home_device"},
                new int[] {2},
                new int[] {R.layout.list_item_smart_home_device});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tvDoor, 3);
        viewsWithIds.put(R.id.tvPressToUnlock, 4);
        viewsWithIds.put(R.id.ivArrow, 5);
        viewsWithIds.put(R.id.guidelineBottomHorizontal, 6);
    }

    public SmartDeviceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    private SmartDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (MaterialButton) bindings[1]
                , (AbstractDeviceItemBinding) bindings[2]
            );
        Guideline guidelineBottomHorizontal = (Guideline) bindings[6];
        AppCompatImageView arrowView = (AppCompatImageView) bindings[5];
        TextView doorView = (TextView) bindings[3];
        TextView pressToUnlockView = (TextView) bindings[4];
        this.button.setTag(null);
        // the included device item binding reports to this binding
        if (this.actionView != null) {
            setContainedBinding(this.actionView);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback2 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Only 0x4 makes executeBindings set the listener, so a full invalidate is what
                // attaches it.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the included item too, since its flags are separate from this binding's.
        actionView.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        actionView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(AuthStateViewModel viewModel) {
        // Registers the model as observed slot 1 before storing it, so its property changes reach
        // onChangeViewModel and set 0x2.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the included actionView and slot 1 the registered model; each handler marks
        // its bit only for fieldId 0.
        switch (localFieldId) {
            case 0 :
                return onChangeActionView((AbstractDeviceItemBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((AuthStateViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeActionView(AbstractDeviceItemBinding Action, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AuthStateViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Neither 0x1 nor 0x2 changes a view here; the listener is attached once per full
        // invalidate, and the click reads mViewModel when it fires.
        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(mCallback2);
        }
        // Runs the included item's pending bindings in the same pass.
        executeBindingsOn(actionView);
    }

    // callback impls
    @Override
    public final void onClick(View callbackArg_0, int sourceId) {
        // With no model set, the click is ignored; otherwise Unit.INSTANCE is set as the model's
        // loading-state value.
        AuthStateViewModel viewModel = mViewModel;

        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.getLoadingState().setValue(kotlin.Unit.INSTANCE);
        }
    }
}
