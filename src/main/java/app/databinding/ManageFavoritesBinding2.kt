/*
 * Drives the manage favorites screen's visibility, sizes and back action from a
 * ManageFavoritesViewModel with data binding's dirty-bit scheme. Four observed LiveData fields,
 * setViewModel and invalidateAll each set a bit in mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the bits, re-reads only the affected fields and updates the
 * matching views. The one click callback, on icon, comes back through onClick, which either asks
 * for the discard dialog or navigates back.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.ManageFavoritesViewModel
import app.ui.smarthome.setHeightDp

/**
 * Binding for the manage favorites screen. Each bit of [mDirtyFlags] marks an observed
 * view model field (or the view model itself) whose views need to be refreshed.
 */
class ManageFavoritesBinding2 private constructor(bindingComponent: DataBindingComponent?, root: View,
     bindings: Array<out Any?>) : ManageFavoritesBinding(bindingComponent, root,
     bindings[7] as Button,
     bindings[3] as View,
     bindings[1] as ImageView,
      bindings[0] as ConstraintLayout,
      bindings[14] as RecyclerView,
     bindings[13] as RecyclerView,
     bindings[11] as SearchView,
      bindings[5] as AppCompatTextView,
      bindings[2] as AppCompatTextView), ClickListener.ClickCallback {
    /**
     * Bits: 0x1 hasSearchQuery, 0x2 hasFavoriteDevices, 0x4 hasChanges, 0x8 isLoading, 0x10 view
     * model, 0x20 full invalidation. executeBindings also ORs higher bits (0x40 and up) into its
     * local copy to record which way each boolean went.
     */
    var mDirtyFlags = -1L
    val favoritesEmptyView : View
  val allDevicesEmptyView : View
  val allDevicesClickListener : ClickListener
  /**
   * mapBindings fills 15 slots, and sViewisuIndex places the views without expressions at slots 8
   * to 14.
   */
  constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15,
      null, sViewisuIndex)){
  }
  init {
    this.clearButton.setTag(null)
    this.divider.setTag(null)
    this.icon.setTag(null)
    this.container.setTag(null)
    // Slots 4 and 6 are held only by this subclass; executeBindings later sets their heights.
    this.favoritesEmptyView = bindings[4] as View
    this.favoritesEmptyView.setTag(null)
    this.allDevicesEmptyView = bindings[6] as View
    this.allDevicesEmptyView.setTag(null)
    this.emptyText.setTag(null)
    this.countText.setTag(null)
    root.setTag(R.id.dataBinding, this)
    this.allDevicesClickListener = ClickListener(this, 1)
    // This call comes last, so the first pass sees 0x20 and runs every block, including the one
    // that attaches the icon listener.
    invalidateAll()
  }
  override fun hasPendingBindings() : Boolean {
    synchronized(this) {
          return mDirtyFlags != 0L
      }
  }
  override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 32
      }
    requestRebind()
  }
  /**
   * Local ids 0 to 3 match the updateLiveDataRegistration calls in executeBindings. Each handler
   * sets its bit only for field id 0 and returns true so a rebind follows; other ids return false.
   */
  override fun onFieldChange(localFieldId : Int, `object` : Any?, fieldId : Int) : Boolean {
    when (localFieldId) {
    0 -> return onChangeViewModelIsSearching(`object` as MutableLiveData<Boolean>?, fieldId)
    1 -> return onChangeViewModelHasDevices(`object` as LiveData<Boolean>?, fieldId)
    2 -> return onChangeViewModelIsShowingFavorites(`object` as LiveData<Boolean>?, fieldId)
    3 -> return onChangeViewModelIsLoading(`object` as LiveData<Boolean>?, fieldId)
    }
    return false
  }
  private fun onChangeViewModelHasDevices(ViewModelHasDevices : LiveData<Boolean>?, fieldId : Int) : Boolean {
    when (fieldId) {
    0 -> {
          synchronized(this) {
              mDirtyFlags = mDirtyFlags or 0x2L
          }
          return true
      }
    }
    return false
  }
  private fun onChangeViewModelIsShowingFavorites(ViewModelIsShowingFavorites : LiveData<Boolean>?, fieldId : Int) : Boolean {
    when (fieldId) {
    0 -> {
          synchronized(this) {
              mDirtyFlags = mDirtyFlags or 0x4L
          }
          return true
      }
    }
    return false
  }
  private fun onChangeViewModelIsSearching(ViewModelIsSearching : MutableLiveData<Boolean>?, fieldId : Int) : Boolean {
    when (fieldId) {
    0 -> {
          synchronized(this) {
              mDirtyFlags = mDirtyFlags or 0x1L
          }
          return true
      }
    }
    return false
  }
  private fun onChangeViewModelIsLoading(ViewModelIsLoading : LiveData<Boolean>?, fieldId : Int) : Boolean {
    when (fieldId) {
    0 -> {
          synchronized(this) {
              mDirtyFlags = mDirtyFlags or 0x8L
          }
          return true
      }
    }
    return false
  }
  /**
   * 0x10 appears in every read mask, so a new view model re-reads all four fields; only 0x20
   * reattaches the listener.
   */
  override fun setViewModel(ViewModel : ManageFavoritesViewModel?) {
    this.mViewModel = ViewModel
    synchronized(this) {
          mDirtyFlags = mDirtyFlags or 0x10L
      }
    notifyPropertyChanged(34)
    requestRebind()
  }
  /**
   * Booleans are read with safeUnbox, so a missing view model or a null value counts as false.
   */
  override fun executeBindings() {
    var dirtyFlags = 0L
    var recyclerFavoritesIsVisible = 0
    var smallListSize = 0
    var bigListSize = 0
    var showEmptyView = false
    var RecyclerAllDevicesAndEmptyViewIsVisible = 0
    var emptyTextVisibility = 0
    synchronized(this) {
        dirtyFlags = mDirtyFlags
        mDirtyFlags = 0
    }
    var viewModelHasDevices : LiveData<Boolean>? = null
    var viewModelHasDevicesInt = false
    var viewModelIsShowingFavorites : LiveData<Boolean>? = null
    var viewModelIsShowingFavoritesInt = false
    var viewModel = this.viewModel
    var viewModelIsSearching : LiveData<Boolean>? = null
    var viewModelIsLoading : LiveData<Boolean>? = null
    var viewModelIsLoadingInt = false
    var viewModelIsSearchingInt = false
    if ((dirtyFlags and 0x3fL) != 0L) {
      // read viewModel.hasFavoriteDevices
      if ((dirtyFlags and 0x33L) != 0L) {
        viewModelHasDevices = viewModel?.hasFavoriteDevices
        updateLiveDataRegistration(1, viewModelHasDevices)
        viewModelHasDevicesInt = ViewDataBinding.safeUnbox(viewModelHasDevices?.value)
        if ((dirtyFlags and 0x33L) != 0L) {
          if (viewModelHasDevicesInt) {
              dirtyFlags = dirtyFlags or 0x200L;
          }
          else {
              dirtyFlags = dirtyFlags or 0x100L;
          }
        }
      }
      // read viewModel.hasChanges
      if ((dirtyFlags and 0x34L) != 0L) {
        viewModelIsShowingFavorites = viewModel?.hasChanges
        updateLiveDataRegistration(2, viewModelIsShowingFavorites)
        viewModelIsShowingFavoritesInt = ViewDataBinding.safeUnbox(viewModelIsShowingFavorites?.value)
        if ((dirtyFlags and 0x34L) != 0L) {
          if (viewModelIsShowingFavoritesInt) {
              dirtyFlags = dirtyFlags or 0x8000L;
          }
          else {
              dirtyFlags = dirtyFlags or 0x4000L;
          }
        }
        // hasChanges decides clearButton: VISIBLE (0) when true, GONE otherwise.
        recyclerFavoritesIsVisible = if (viewModelIsShowingFavoritesInt) {
                    0
                }
                else {
                    android.view.View.GONE
                }
      }
      // read viewModel.isLoading
      if ((dirtyFlags and 0x39L) != 0L) {
        viewModelIsLoading = viewModel?.isLoading
        updateLiveDataRegistration(3, viewModelIsLoading)
        viewModelIsLoadingInt = ViewDataBinding.safeUnbox(viewModelIsLoading?.value)
        if ((dirtyFlags and 0x38L) != 0L) {
          if (viewModelIsLoadingInt) {
              dirtyFlags = dirtyFlags or 0x80L or 0x2000L;
          }
          else {
              dirtyFlags = dirtyFlags or 0x40L or 0x1000L;
          }
        }
        if ((dirtyFlags and 0x39L) != 0L) {
          if (viewModelIsLoadingInt) {
              dirtyFlags = dirtyFlags or 0x800L;
          }
          else {
              dirtyFlags = dirtyFlags or 0x400L;
          }
        }
        // The mask 0x38 covers loading, view model or full invalidation. While loading, the
        // favorites and all-devices views get sizes 0 and 100; otherwise the sizes swap to 100 and
        // 0.
        if ((dirtyFlags and 0x38L) != 0L) {
          if (viewModelIsLoadingInt) {
                smallListSize = 0
                bigListSize = 100
            }
            else {
                smallListSize = 100
                bigListSize = 0
            }
        }
      }
    }
    var showEmptyView2 = false
    // 0xa00 is set only if this pass found hasFavoriteDevices true (0x200) or isLoading true
    // (0x800), so hasSearchQuery is read and registered only then; otherwise showEmptyView stays
    // false. Both of those reads run whenever 0x1 is dirty, so a search change still reaches this
    // block.
    if ((dirtyFlags and 0xa00L) != 0L) {
      // read viewModel.hasSearchQuery
      viewModelIsSearching = viewModel?.hasSearchQuery
      updateLiveDataRegistration(0, viewModelIsSearching)
      viewModelIsSearchingInt = ViewDataBinding.safeUnbox(viewModelIsSearching?.value)
      showEmptyView = viewModelIsSearchingInt == false
    }
    // divider and countText show only with favorite devices and no search query. Example:
    // hasFavoriteDevices true and hasSearchQuery false give showEmptyView2 true, so both become
    // VISIBLE; a search query or no devices hides them.
    if ((dirtyFlags and 0x33L) != 0L) {
      showEmptyView2 = if (viewModelHasDevicesInt) {
                showEmptyView
            }
            else {
                false
            }
      if ((dirtyFlags and 0x33L) != 0L) {
        if (showEmptyView2) {
            dirtyFlags = dirtyFlags or 0x20000L;
        }
        else {
            dirtyFlags = dirtyFlags or 0x10000L;
        }
      }
      RecyclerAllDevicesAndEmptyViewIsVisible = if (showEmptyView2) {
                0
            }
            else {
                android.view.View.GONE
            }
    }
    // emptyText keeps its default 0 (VISIBLE) only while loading with no search query; when not
    // loading, showEmptyView is forced to false, which makes it GONE.
    if ((dirtyFlags and 0x39L) != 0L) {
      if (!viewModelIsLoadingInt) {
          showEmptyView = false
      }
      if ((dirtyFlags and 0x39L) != 0L) {
          if (showEmptyView) {
              dirtyFlags = dirtyFlags or 0x80000L;
          }
          else {
              dirtyFlags = dirtyFlags or 0x40000L;
          }
      }
      if (!showEmptyView) {
          emptyTextVisibility = android.view.View.GONE
      }
    }
    if ((dirtyFlags and 0x34L) != 0L) {
      this.clearButton.setVisibility(recyclerFavoritesIsVisible)
    }
    if ((dirtyFlags and 0x33L) != 0L) {
      this.divider.setVisibility(RecyclerAllDevicesAndEmptyViewIsVisible)
      this.countText.setVisibility(RecyclerAllDevicesAndEmptyViewIsVisible)
    }
    // Only full invalidation attaches the listener.
    if ((dirtyFlags and 0x20L) != 0L) {
      this.icon.setOnClickListener(this.allDevicesClickListener)
    }
    if ((dirtyFlags and 0x38L) != 0L) {
      setHeightDp(this.favoritesEmptyView, smallListSize.toFloat())
      setHeightDp(this.allDevicesEmptyView, bigListSize.toFloat())
    }
    if ((dirtyFlags and 0x39L) != 0L) {
      this.emptyText.setVisibility(emptyTextVisibility)
    }
  }
  /**
   * sourceId isn't checked: icon's listener, with id 1, is the only ClickListener this binding
   * creates.
   */
  override fun onClick(callbackArg : View?, sourceId : Int) {
    val viewModel = this.viewModel
    if ((viewModel != null)) {
        // Pending changes are checked when the click happens, not when it was bound: with changes
        // the discard dialog is asked for; a null value counts as none, so the screen goes back.
        if (viewModel.hasChanges.value == true) {
            viewModel.confirmDialog.value = Unit
        }
        else {
            viewModel.navigateBack.value = Unit
        }
    }
  }
  companion object {
    /**
     * Slots 11, 13 and 14 are among the views handed to the base class's constructor.
     */
    val sViewisuIndex = SparseIntArray()
    init {
      sViewisuIndex.put(R.id.ivBackground, 8)
      sViewisuIndex.put(R.id.tvTitle, 9)
      sViewisuIndex.put(R.id.tvSubtitle, 10)
      sViewisuIndex.put(R.id.svAllDevices, 11)
      sViewisuIndex.put(R.id.llDevicesContainer, 12)
      sViewisuIndex.put(R.id.rvFavorites, 13)
      sViewisuIndex.put(R.id.rvAllDevices, 14)
    }
  }
}
