/*
 * Binds the all-devices screen to an AllDevicesViewModel and switches between a sites list and a
 * doors list from the model's isLoading LiveData. setViewModel stores the model and requests a
 * rebind. executeBindings then registers the LiveData in slot 0, so later value changes come back
 * through onFieldChange and onChangeViewModelIsLoading, which mark bit 0x1 for the next pass. The
 * constructor ends with invalidateAll, so the first executeBindings runs the full update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.AllDevicesViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AllDevicesBinding extends AllDevicesBindingBase {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    // 0x1: isLoading changed, 0x2: view model changed, 0x4: everything invalidated
    public long dirtyFlags = -1L;

    static {

        VIEW_IDS.put(R.id.clHeaderWrapper, 5);
        VIEW_IDS.put(R.id.btnExit, 6);
    }

    public AllDevicesBinding(DataBindingComponent dataBindingComponent, View view) {
        // Seven slots cover indices 0 to 6. The two views listed in VIEW_IDS take 5 and 6, and the
        // tagged views fill 0 to 4.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, null, VIEW_IDS));
    }

    // The mapped views have to be looked up before the superclass constructor runs
    private AllDevicesBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (AppCompatImageView) bindings[6], (ConstraintLayout) bindings[5],
                (ConstraintLayout) bindings[0], (RecyclerView) bindings[3], (RecyclerView) bindings[4],
                (SearchView) bindings[2], (TextView) bindings[1]);
        // Only the views at indices 0 to 4 have their tags cleared. The header and the exit
        // button, which are mapped by id through VIEW_IDS, keep theirs.
        this.rootLayout.setTag(null);
        this.doorsList.setTag(null);
        this.sitesList.setTag(null);
        this.searchView.setTag(null);
        this.titleText.setTag(null);

        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and reset under the lock. A change that arrives while the views are
            // being updated then sets fresh bits and triggers a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AllDevicesViewModel viewModel = mViewModel;
        Boolean viewModelIsLoadingGetValue = null;
        String viewModelTitleTextAndroidStringCommercialAllSitesAndroidStringCommercialAllDoors = null;
        int viewModelIsLoadingViewGONEViewVISIBLE = 0;
        int viewModelIsLoadingViewVISIBLEViewGONE;

        // Any of the three low bits runs the update. With none of them set, every view setter
        // below is skipped.
        if ((dirtyFlags & 7L) != 0) {
            androidx.lifecycle.LiveData<Boolean> viewModelIsLoading;
            if (viewModel != null) {
                viewModelIsLoading = viewModel.isLoading();
            } else {
                viewModelIsLoading = null;
            }
            // Slot 0 is re-registered on every pass, so the observer follows whichever LiveData
            // the current view model returns. When there is no view model, null is passed.
            updateLiveDataRegistration(0, viewModelIsLoading);

            // Without a LiveData, getValue is never called and null goes to safeUnbox instead.
            boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = safeUnbox(
                    viewModelIsLoading != null ? viewModelIsLoading.getValue() : viewModelIsLoadingGetValue);
            if ((dirtyFlags & 7L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }

            // A true value shows sitesList, hides doorsList and searchView, and uses
            // commercial_all_sites as the title; false does the reverse and uses
            // commercial_all_doors. Example: with false, viewModelIsLoadingViewGONEViewVISIBLE
            // keeps its initial 0, which is View.VISIBLE, and sitesList gets View.GONE.
            viewModelIsLoadingViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            viewModelTitleTextAndroidStringCommercialAllSitesAndroidStringCommercialAllDoors = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) ? (this.titleText.getResources().getString(R.string.commercial_all_sites)) : (this.titleText.getResources().getString(R.string.commercial_all_doors)));

            if (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) {
                viewModelIsLoadingViewGONEViewVISIBLE = android.view.View.GONE;
            }
        } else {
            viewModelIsLoadingViewVISIBLEViewGONE = 0;
        }
        // The ORs above touch only bits 0x8 and higher, so this mask test gives the same answer as
        // the outer one.
        if ((dirtyFlags & 7L) != 0) {
            this.doorsList.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
            this.sitesList.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
            this.searchView.setVisibility(viewModelIsLoadingViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleTextAndroidStringCommercialAllSitesAndroidStringCommercialAllDoors);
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
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int fieldId, Object localFieldObject, int flags) {
        switch (fieldId) {
            case 0:
                // Slot 0 is the isLoading LiveData registered in executeBindings. Any other slot
                // reports no change.
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData) localFieldObject, flags);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData ViewModelIsLoading, int fieldId) {
        // The int passed in from onFieldChange must be 0. Only then is bit 0x1 set and true
        // returned.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(AllDevicesViewModel ViewModel) {
        // Only bit 0x2 is marked here. The new model's LiveData is not registered until
        // executeBindings runs.
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }
}
