/*
 * Connects the home layout to two view models. The access-points view model supplies a state flow
 * whose "user has favourite doors" value chooses which of the add button and the icon image is
 * shown. The home view model receives a retry event when either one is clicked. Setters and flow
 * changes set dirty bits and request a rebind. executeBindings later reads and clears those bits
 * under a lock and re-registers the flow observer. That observer calls back into onFieldChange,
 * which marks bit 1 so the next pass reads the new flow value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickListener;

import com.cynefen.pass.R;
import com.cynefen.pass.models.HomeScreenMagicButtonState;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import com.cynefen.pass.viewmodels.HomeViewModel;
import com.google.android.material.button.MaterialButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;

public final class HomeBindingImpl extends HomeBinding2 implements ClickListener.ClickCallback {
    /**
     * Maps layout ids to binding slots 3, 4 and 5. mapBindings uses it to find views that carry no
     * binding tag of their own.
     */
    public static final SparseIntArray sparseIntArray = new SparseIntArray();
    public final ClickListener addClickListener;
    public final ClickListener itemClickListener;
    /**
     * Bit 1 means the flow changed, bit 2 the home view model was set, bit 4 the access-points
     * view model was set, and bit 8 a full invalidate.
     */
    public long dirtyFlags;

    static {
        sparseIntArray.put(R.id.tv_favorites_label, 3);
        sparseIntArray.put(R.id.guideline_top, 4);
        sparseIntArray.put(R.id.rvFavorites, 5);
    }

    public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are six slots in all: 0 to 2 are found by tag and 3 to 5 through sparseIntArray.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sparseIntArray));
    }

    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the add button, 1 the icon image, 5 the favourites list and 3 the title text.
        super(bindingComponent, root, (MaterialButton) bindings[2], (AppCompatImageView) bindings[1], (RecyclerView) bindings[5], (AppCompatTextView) bindings[3]);
        Guideline guidelineTop = (Guideline) bindings[4];
        this.dirtyFlags = -1;
        this.addButton.setTag(null);
        this.iconImage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The integers 1 and 2 come back to onClick as its second argument, which is how one
        // callback tells the two listeners apart.
        this.addClickListener = new ClickListener(this, 1);
        this.itemClickListener = new ClickListener(this, 2);
        // This replaces the -1 with 8 and requests a rebind, so the first executeBindings attaches
        // the click listeners and sets visibility.
        invalidateAll();
    }

    @Override
    public final void onClick(View view, int skew) {
        boolean z = false;
        if (skew != 1) {
            if (skew == 2) {
                HomeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    z = true;
                }
                if (z) {
                    viewModel.getRetryEvent().setValue(kotlin.Unit.INSTANCE);
                }
            }
        } else {
            HomeViewModel viewModel2 = this.viewModel;
            if (viewModel2 != null) {
                z = true;
            }
            if (z) {
                viewModel2.getRetryEvent().setValue(kotlin.Unit.INSTANCE);
            }
        }
    }

    @Override
    public final void setViewModel(HomeViewModel Variable) {
        this.viewModel = Variable;
        synchronized (this) {
            // Bit 2 is not part of any mask in executeBindings, so setting the view model
            // refreshes no view. The value is only read in onClick.
            this.dirtyFlags |= 2;
        }
        // 16 and 34 are the binding-variable ids reported to property-change listeners for the two
        // setters.
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final void setAccessPoint(CynefenAccessPointsViewModel Variable) {
        this.selectedAccessPoint = Variable;
        synchronized (this) {
            // Bit 4 falls inside mask 13. Replacing the access-points view model therefore
            // re-registers the flow and recomputes visibility on the next pass.
            this.dirtyFlags |= 4;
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
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; it is the one registered by
        // updateStateFlowRegistration in executeBindings.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeSelectedAccessPointMagicButtonStateFlow((kotlinx.coroutines.flow.StateFlow) object, fieldId);
    }

    private boolean onChangeSelectedAccessPointMagicButtonStateFlow(kotlinx.coroutines.flow.StateFlow selectedAccessPointMagicButtonStateFlow, int fieldId) {
        // Only fieldId 0 counts as a change. Returning true tells the caller this binding is now
        // dirty and needs a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        int addButtonVISIBILITYVISIBLEAddButtonVISIBILITYGONE = 0;
        int iconImageVISIBILITYVISIBLEIconImageVISIBILITYGONE = 0;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CynefenAccessPointsViewModel cynefenAccessPointsViewModel = this.selectedAccessPoint;
        boolean favoritesPresent = false;
        // Mask 13 is bits 8, 4 and 1. This block runs on a full invalidate, a new access-points
        // view model or a flow emission, but not on setViewModel alone.
        if ((dirtyFlags2 & 13) != 0) {
            boolean userHasFavoriteDoors = false;
            kotlinx.coroutines.flow.StateFlow magicButtonStateFlow = null;
            if (cynefenAccessPointsViewModel != null) {
                magicButtonStateFlow = cynefenAccessPointsViewModel.getMagicButtonState();
            }
            // This runs even when the flow is null, so a cleared view model also drops the old
            // registration and stale emissions stop marking bit 1.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, magicButtonStateFlow);
            // A missing view model, a missing flow or a null state value all leave
            // favoritesPresent false.
            HomeScreenMagicButtonState magicButtonStateFlowGetValue = magicButtonStateFlow != null ? (HomeScreenMagicButtonState) magicButtonStateFlow.getValue() : null;
            if (magicButtonStateFlowGetValue != null) {
                userHasFavoriteDoors = magicButtonStateFlowGetValue.getUserHasFavoriteDoors();
                favoritesPresent = userHasFavoriteDoors;
            }
            if ((dirtyFlags2 & 13) != 0) {
                dirtyFlags2 |= favoritesPresent ? 32 : 16;
            }
            if ((dirtyFlags2 & 13) != 0) {
                dirtyFlags2 |= favoritesPresent ? 128 : 64;
            }
            // Example: favourites present gives the add button 8 (View.GONE) and the icon 0
            // (View.VISIBLE). No favourites gives the add button VISIBLE and the icon GONE.
            // Exactly one of the two is shown.
            addButtonVISIBILITYVISIBLEAddButtonVISIBILITYGONE = favoritesPresent ? 8 : 0;
            if (!favoritesPresent) {
                iconImageVISIBILITYVISIBLEIconImageVISIBILITYGONE = 8;
            }
        }
        // Listeners are attached only when bit 8 is set, that is on invalidateAll. The add button
        // gets listener 2 and the icon image gets listener 1.
        if ((dirtyFlags2 & 8) != 0) {
            this.addButton.setOnClickListener(this.itemClickListener);
            this.iconImage.setOnClickListener(this.addClickListener);
        }
        if ((dirtyFlags2 & 13) != 0) {
            this.addButton.setVisibility(addButtonVISIBILITYVISIBLEAddButtonVISIBILITYGONE);
            this.iconImage.setVisibility(iconImageVISIBILITYVISIBLEIconImageVISIBILITYGONE);
        }
    }
}
