/*
 * Wires the privacy-policy banner's terms button to its view model. A click posts Unit to the view
 * model's dismiss event. The listener is attached in the rebind that follows invalidateAll.
 * setViewModel only stores the model and flags a change, because the click handler reads the
 * current model each time it fires.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callback.ClickListener;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel;
import com.google.android.material.button.MaterialButton;
import androidx.databinding.DataBindingComponent;

public final class PrivacyPolicyBannerBindingImpl extends PrivacyPolicyBannerBinding implements ClickListener.ClickCallback {
    public static final SparseIntArray sparseIntArray = new SparseIntArray();
    public final ClickListener callback;
    public long dirtyFlags;

    static {
        // Only the terms text view is found through this map, at slot 2.
        sparseIntArray.put(R.id.tvTermsAndPolicy, 2);
    }

    public PrivacyPolicyBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are three slots: 0 is the constraint layout, 1 the terms button, 2 the terms text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sparseIntArray));
    }

    private PrivacyPolicyBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialButton) bindings[1], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        this.termsButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The id 1 is the only listener id; onClick does not check it.
        this.callback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(View view, int skew) {
        // A null view model makes the click do nothing, so clicks before setViewModel are ignored.
        PrivacyPolicyBannerViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = viewModel != null;
        if (viewModelJavaLangObjectNull) {
            viewModel.getDismissEvent().setValue(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final void setViewModel(PrivacyPolicyBannerViewModel Variable) {
        this.viewModel = Variable;
        synchronized (this) {
            // Bit 1 is never tested in executeBindings; setting the model changes no view.
            this.dirtyFlags |= 1;
        }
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
            // Bit 2 is the single bit that executeBindings acts on.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // After the first full invalidate this branch runs again only on another invalidateAll.
        if ((dirtyFlags2 & 2) != 0) {
            this.termsButton.setOnClickListener(this.callback);
        }
    }
}
