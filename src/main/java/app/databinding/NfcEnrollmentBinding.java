/*
 * Ties the visibility of a container layout to a Boolean StateFlow from NFCViewModel: the
 * container shows while the flow holds true and is View.GONE otherwise. setViewModel and new flow
 * values only set dirty bits and ask for a rebind. executeBindings takes those bits under the
 * lock, registers the flow again and updates the container.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import com.cynefen.pass.models.ListItemPass;
import com.cynefen.pass.viewmodels.NFCViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;

public final class NfcEnrollmentBinding
extends NfcEnrollmentBaseBinding {
    /**
     * Untagged views go to slots 2 and 3 of the four that mapBindings fills; slot 0 is the root
     * and slot 1 the container.
     */
    public static final SparseIntArray viewIdIndices;
    /**
     * Bit 0 means the loading flow emitted (slot 0), bit 1 means a new view model, and bit 3 means
     * a full rebind.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray;
        viewIdIndices = sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.nfcEnrollmentComposableView, 2);
        sparseIntArray.put(R.id.progressBar, 3);
    }

    public NfcEnrollmentBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, viewIdIndices));
    }

    private NfcEnrollmentBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, (ComposeView)views[2], (RelativeLayout)views[1]);
        this.dirtyFlags = -1L;
        ((ConstraintLayout)views[0]).setTag(null);
        this.rlContainer.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        NFCViewModel nfcViewModel = this.mViewModel;
        long loadingDirty = l & 11L;
        int visibility = 0;
        if (loadingDirty != 0L) {
            kotlinx.coroutines.flow.StateFlow loadingFlow = nfcViewModel != null ? nfcViewModel.isLoadingFlow() : null;
            // Observes the flow as slot 0, so later values reach onFieldChange and set bit 0.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, loadingFlow);
            boolean loading = safeUnbox(loadingFlow != null ? (Boolean)loadingFlow.getValue() : null);
            if (loadingDirty != 0L) {
                l |= loading ? 32L : 16L;
            }
            if (!loading) {
                visibility = 8;
            }
        }
        if ((l & 11L) != 0L) {
            this.rlContainer.setVisibility(visibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        kotlinx.coroutines.flow.StateFlow loadingFlow = (kotlinx.coroutines.flow.StateFlow)object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setPass(ListItemPass listItemPass) {
    }

    @Override
    public final void setViewModel(NFCViewModel nfcViewModel) {
        this.mViewModel = nfcViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(34);
        this.requestRebind();
    }
}
