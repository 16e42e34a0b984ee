/*
 * Binding for the warning list screen that shows or hides the container from the view model's
 * isLoading StateFlow and forwards icon clicks to the view model. Setting the view model sets a
 * bit and requests a rebind. executeBindings then registers the current flow as local field 0, and
 * each emission comes back through onFieldChange, which sets its own bit for the next pass. The
 * icon listener is attached once on a full invalidate, and clicks read the view model at click
 * time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.ViewDataBinding;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.WarningListViewModel;
import kotlin.Unit;
import kotlinx.coroutines.flow.StateFlow;

public final class WarningListBinding extends WarningListBindingBase implements ClickListener.ClickCallback {
  /**
   * Ids take slots 3 to 6; slots 0 to 2 (coordinator, icon, container) are filled without this map
   * and have their tags cleared in the constructor.
   */
  public static final SparseIntArray sViewsWithIds;

  /**
   * One listener with source id 1, reused for every icon click; onClick ignores the source id.
   */
  public final ClickListener mCallback;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvAlerts, 3);
    sViewsWithIds.put(R.id.tvWarningGenericMessage, 4);
    sViewsWithIds.put(R.id.rvWarningList, 5);
    sViewsWithIds.put(R.id.progressBar, 6);
  }

  public WarningListBinding(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private WarningListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Slot 1 is the icon, 0 the coordinator, 2 the container and 5 the list; the texts at 3 and 4
    // and the progress bar at 6 are located but not kept.
    super(bindingComponent, root, (android.widget.ImageView) bindings[1], (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0], (android.widget.RelativeLayout) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[5]
        );
    this.icon.setTag(null);
    this.coordinator.setTag(null);
    this.container.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // listeners
    mCallback = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x4 is the full-invalidate bit; it both attaches the icon listener and falls inside the
      // 0x7 visibility mask.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void setViewModel(final WarningListViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // The view model bit 0x2 lies inside the 0x7 mask, so a new view model re-reads isLoading
      // and re-registers the flow.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(35);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // Local field 0 is the isLoading flow registered in executeBindings; other ids are ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsLoading((StateFlow) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsLoading(StateFlow ViewModelIsLoading, int fieldId) {
    // Only fieldId 0 sets 0x1; other ids return false and request no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and zeroed under the lock, so an emission during binding sets a bit for the
    // next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    StateFlow viewModelIsLoading = null;
    com.cynefen.pass.viewmodels.WarningListViewModel viewModel = (com.cynefen.pass.viewmodels.WarningListViewModel) this.viewModel;
    int viewModelIsLoadingViewInvisibleViewGONE = 0x0;
    java.lang.Boolean viewModelIsLoadingValue = null;
    boolean viewModelIsLoadingValueBoxed = false;

    // 0x7 covers a flow emission (0x1), a new view model (0x2) and a full invalidate (0x4); any of
    // them recomputes visibility.
    if ((dirtyFlags & 0x7L) != 0) {



        // With a null view model the flow stays null.
        if (viewModel != null) {
          // read viewModel.isLoading
          viewModelIsLoading = viewModel.isLoading();
        }
        // Registers the current flow as local field 0 so its emissions reach onFieldChange; a null
        // flow is registered as null.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelIsLoading);


        // Without a flow the boxed value stays null.
        if (viewModelIsLoading != null) {
          // read viewModel::isLoading.getValue()
          viewModelIsLoadingValue = (java.lang.Boolean) viewModelIsLoading.getValue();
        }


        // read safeUnbox(viewModel::isLoading.getValue())
        viewModelIsLoadingValueBoxed = ViewDataBinding.safeUnbox(viewModelIsLoadingValue);
    if((dirtyFlags & 0x7L) != 0) {
      if(viewModelIsLoadingValueBoxed) {
                dirtyFlags |= 0x10L;
      }
      else {
                dirtyFlags |= 0x8L;
      }
    }
        // read safeUnbox(viewModel::isLoading.getValue()) ? View.VISIBLE : View.GONE
        viewModelIsLoadingViewInvisibleViewGONE = ((viewModelIsLoadingValueBoxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // mCallback never changes, so attaching it once per full invalidate is enough.
      this.icon.setOnClickListener(mCallback);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.container.setVisibility(viewModelIsLoadingViewInvisibleViewGONE);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(android.view.View callbackArg_0, int sourceId) {
    // viewModel
    com.cynefen.pass.viewmodels.WarningListViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    // With no view model the click is ignored; otherwise Unit is set on the view model's events
    // holder at click time.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {



      viewModel.getEvents().setValue(Unit.INSTANCE);
    }
  }
  /**
   * flag mapping
   *   flag 0 (0x1L): viewModel.isLoading
   *   flag 1 (0x2L): viewModel
   *   flag 2 (0x4L): null
   *   flag 3 (0x8L): safeUnbox(viewModel::isLoading.getValue()) ? View.VISIBLE : View.GONE
   *   flag 4 (0x10L): safeUnbox(viewModel::isLoading.getValue()) ? View.VISIBLE : View.GONE
   */
}
