/*
 * Wires the onboarding continue button to the view model. A click posts Unit to the view model's
 * navigate-to-permissions event. The button gets its listener only during the rebind that follows
 * invalidateAll. setViewModel just stores the model and flags a change, and clicks read the
 * current model at the moment they happen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import callback.ClickListener;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.OnboardingViewModel;
import com.google.android.material.button.MaterialButton;
import androidx.databinding.DataBindingComponent;

public final class OnboardingBindingImpl extends OnboardingBinding implements ClickListener.ClickCallback {
    /**
     * Maps three layout ids to slots 2 to 4. These views have no binding tags and are found only
     * through this map.
     */
    public static final SparseIntArray sparseIntArray = new SparseIntArray();
    public final ClickListener callback;
    public long dirtyFlags;

    static {
        sparseIntArray.put(R.id.textView, 2);
        sparseIntArray.put(R.id.tvOnboardingFinished, 3);
        sparseIntArray.put(R.id.guidelineBottomHorizontal, 4);
    }

    public OnboardingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are five slots: slot 0 is the constraint layout, slot 1 the continue button, and
        // slots 2 to 4 come from sparseIntArray.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sparseIntArray));
    }

    private OnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialButton) bindings[1]);
        // The guideline and the two text views are cast from their slots but not kept in fields.
        Guideline guidelineBottomHorizontal = (Guideline) bindings[4];
        TextView textView = (TextView) bindings[2];
        TextView onboardingFinishedText = (TextView) bindings[3];
        this.dirtyFlags = -1;
        this.continueButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The id 1 is passed back to onClick. This binding has only one listener, so onClick
        // ignores it.
        this.callback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(View view, int skew) {
        OnboardingViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = viewModel != null;
        if (viewModelJavaLangObjectNull) {
            ((androidx.lifecycle.MutableLiveData<Object>) (androidx.lifecycle.LiveData) viewModel.getNavigateToPermissionsEvent()).setValue(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final void setViewModel(OnboardingViewModel Variable) {
        this.viewModel = Variable;
        synchronized (this) {
            // Bit 1 is not tested in executeBindings, so changing the view model causes no view
            // update. The listener already picks up the new model on the next click.
            this.dirtyFlags |= 1;
        }
        // 34 is the variable id reported to property-change listeners.
        notifyPropertyChanged(34);
        requestRebind();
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
            // Bit 2 is the only bit that executeBindings acts on.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so this always reports no change.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The listener is set only on a full invalidate. Later rebinds caused by setViewModel
        // leave it attached as it is.
        if ((dirtyFlags2 & 2) != 0) {
            this.continueButton.setOnClickListener(this.callback);
        }
    }
}
