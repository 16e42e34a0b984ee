/*
 * Binds the search screen's filter button, a selection-count card and the card's count text to a
 * CynefenAccessPointsViewModel. Two StateFlows, the site count and the selected-sites count, are
 * observed through registration slots 0 and 1. A change in either, or a new view model, sets a bit
 * in dirtyFlags and requests a rebind. executeBindings then takes a snapshot of the bits, clears
 * them, and refreshes only the views whose inputs changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel;
import kotlinx.coroutines.flow.StateFlow;

public final class SearchBinding extends AccessPointsBinding2 {

    /**
     * Views with no binding expressions sit in slots 4 to 8 so mapBindings still finds them; of
     * these, only slots 6, 7 and 8 reach the superclass.
     */
    public static final SparseIntArray viewIndexes;
    /**
     * Bits: 1 site-count flow, 2 selected-count flow, 4 view model, 8 full rebind. The -1 start is
     * replaced by the constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;
    public final CardView cardView;
    public final AppCompatTextView subtitleText;

    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.containerSearch, 4);
        viewIndexes.put(R.id.ivGradient, 5);
        viewIndexes.put(R.id.searchFieldId, 6);
        viewIndexes.put(R.id.btnExit, 7);
        viewIndexes.put(R.id.rvSearch, 8);
    }

    public SearchBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, null, viewIndexes));
    }

    private SearchBinding(DataBindingComponent component, View view, Object[] arr) {
        // The casts depend on the slot order mapBindings produced, so any renumbering of the
        // layout's tagged views must be mirrored here.
        super(component, view, (AppCompatImageView) arr[7], (AppCompatImageView) arr[1], (CoordinatorLayout) arr[0], (RecyclerView) arr[8], (SearchView) arr[6]);
        this.filterButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.cardView = (CardView) arr[2];
        this.cardView.setTag(null);
        this.subtitleText = (AppCompatTextView) arr[3];
        this.subtitleText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CynefenAccessPointsViewModel cynefenAccessPointsViewModel = this.viewModel;
        String str = null;
        int filterVisibility = 0;
        int cardVisibility = 0;
        // 15 combines all four bits, so the block runs if any input changed.
        if ((15 & j) != 0) {
            // 13 is a full rebind, a new view model or a site-count change; the 14 below is the
            // same with the selected count in place of the site count.
            long j2 = j & 13;
            if (j2 != 0) {
                StateFlow guestStateFlow = cynefenAccessPointsViewModel != null ? cynefenAccessPointsViewModel.getSiteCount() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, guestStateFlow);
                // A null model or null value counts as 0. For example, 2 sites shows the filter
                // button (0, VISIBLE), while 0 or 1 hides it (8, GONE).
                boolean severalSites = ViewDataBinding.safeUnbox(guestStateFlow != null ? (Integer) guestStateFlow.getValue() : null) > 1;
                if (j2 != 0) {
                    // These bits only mark the branch taken in the local j; they are never stored.
                    j |= severalSites ? 128L : 64L;
                }
                filterVisibility = severalSites ? 0 : 8;
            }
            long j3 = j & 14;
            if (j3 != 0) {
                StateFlow valueStateFlow = cynefenAccessPointsViewModel != null ? cynefenAccessPointsViewModel.getSelectedSitesCount() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, valueStateFlow);
                // Example: a value of 3 gives text "3" and a visible card, 0 gives "0" with the
                // card GONE, and null gives null text with the card GONE.
                Integer num = valueStateFlow != null ? (Integer) valueStateFlow.getValue() : null;
                int count = ViewDataBinding.safeUnbox(num);
                if (num != null) {
                    str = num.toString();
                }
                boolean hasCount = count > 0;
                if (j3 != 0) {
                    j |= hasCount ? 32L : 16L;
                }
                if (!hasCount) {
                    cardVisibility = 8;
                }
            }
        }
        if ((j & 13) != 0) {
            // The default visibility of 0 is never applied on its own, because this check uses the
            // same mask as the computation above.
            this.filterButton.setVisibility(filterVisibility);
        }
        if ((j & 14) != 0) {
            this.cardView.setVisibility(cardVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, str);
        }
    }

    @Override // databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is enough because it is part of both update masks, 13 and 14.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onFieldChange0((StateFlow) obj, i2);
            case 1:
                return onFieldChange1((StateFlow) obj, i2);
            default:
                return false;
        }
    }

    private boolean onFieldChange0(StateFlow guestStateHolder, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChange1(StateFlow guestStateHolder, int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override // app.databinding.AccessPointsBinding2
    public final void setViewModel(CynefenAccessPointsViewModel cynefenAccessPointsViewModel) {
        this.viewModel = cynefenAccessPointsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }
}
