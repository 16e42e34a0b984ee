/*
 * Concrete binding for the device events log layout. It locates the layout's views into an array,
 * hands four of them to the base class, tags the root with itself and requests a first bind. Its
 * dirty flags only mark that a bind is pending, because executeBindings just clears them and
 * writes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import com.cynefen.pass.R;

public final class DeviceEventsLogBinding extends DeviceEventsLogBaseBinding {
  /**
   * Maps view ids to slots in the bindings array, with slot 0 being the root ConstraintLayout;
   * ivGradient is found at slot 1 but is not kept in a field.
   */
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivGradient, 1);
    sViewsWithIds.put(R.id.ivBackButton, 2);
    sViewsWithIds.put(R.id.tvDeviceName, 3);
    sViewsWithIds.put(R.id.rvEventsLog, 4);
    sViewsWithIds.put(R.id.pbLoadingEvents, 5);
  }

  public DeviceEventsLogBinding(final DataBindingComponent bindingComponent, final View root) {
    // Six slots cover the root plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DeviceEventsLogBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Slots are taken by index, not in map order: 2 back button, 5 progress bar, 4 list, 3 name
    // text.
    super(bindingComponent, root, (androidx.appcompat.widget.AppCompatImageView) bindings[2], (androidx.core.widget.ContentLoadingProgressBar) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[4], (android.widget.TextView) bindings[3]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Stores this binding on the root under R.id.dataBinding so the binding can be found again
    // from the view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Sets the single flag 0x2, which makes hasPendingBindings true until executeBindings clears
      // it.
      mDirtyFlags = 0x2L;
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
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public final void refreshEvents() {
  }

  @Override
  public final void setViewModel(com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel viewModel) {
    // Only stores the view model; no dirty flag is set and no rebind is requested, so no view
    // changes here.
    this.mViewModel = viewModel;
  }
}
