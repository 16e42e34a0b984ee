/*
 * Concrete binding for a recents area whose container holds a linear layout with three included
 * empty-state rows, each its own DoorIconBindingBase. Construction maps 6 slots, registers the
 * included bindings as contained bindings and invalidates. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each also act on all three children, so the children stay
 * in step with this parent. The only local work sets an alpha on each row when the 0x1 bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynefen.pass.R;
import androidx.databinding.DataBindingComponent;

public final class RecentsBinding extends LayoutNoRecentsBinding {
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);

  public static final SparseIntArray sViewsWithIds;

  static {
    // Declares that the view at slot 1 includes the same empty-state layout three times, and that
    // those bindings land in slots 2, 3 and 4.
    sIncludes.setIncludes(1, 
      new String[] {"list_item_cynefen_access_point_empty_state", "list_item_cynefen_access_point_empty_state", "list_item_cynefen_access_point_empty_state"},
      new int[] {2, 3, 4},
      new int[] {R.layout.list_item_cynefen_access_point_empty_state, R.layout.list_item_cynefen_access_point_empty_state, R.layout.list_item_cynefen_access_point_empty_state});
    sViewsWithIds = new SparseIntArray();
    // Slot 5 is the no-recents text view, which is found by id rather than through an include.
    sViewsWithIds.put(R.id.tv_no_recents, 5);
  }

  public long mDirtyFlags = -1L;

  public final DoorIconBindingBase firstEmptyState;

  public final DoorIconBindingBase secondEmptyState;

  public final DoorIconBindingBase thirdEmptyState;

  public RecentsBinding(DataBindingComponent bindingComponent, View root) {
    // Slot layout across the 6 slots: 0 is the container, 1 the recent layout, 2 to 4 the included
    // rows, and 5 the text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private RecentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (ConstraintLayout) bindings[0]
        , (LinearLayout) bindings[1]
        );
    this.container.setTag(null);
    this.recentLayout.setTag(null);
    this.firstEmptyState = (DoorIconBindingBase) bindings[2];
    if (this.firstEmptyState != null) {
      // Registering each row as a contained binding ties its rebind requests to this parent
      // binding.
      setContainedBinding(this.firstEmptyState);
    }
    this.secondEmptyState = (DoorIconBindingBase) bindings[3];
    if (this.secondEmptyState != null) {
      setContainedBinding(this.secondEmptyState);
    }
    this.thirdEmptyState = (DoorIconBindingBase) bindings[4];
    if (this.thirdEmptyState != null) {
      setContainedBinding(this.thirdEmptyState);
    }
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The children are invalidated as well, so a full refresh of this binding redraws all three
    // rows.
    firstEmptyState.invalidateAll();
    secondEmptyState.invalidateAll();
    thirdEmptyState.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The children are queried after this binding's lock is released, so no child's check runs
    // while this lock is held.
    if (firstEmptyState.hasPendingBindings()) {
        return true;
    }
    if (secondEmptyState.hasPendingBindings()) {
        return true;
    }
    if (thirdEmptyState.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Each row gets the same lifecycle owner as the parent, so the children observe for exactly as
    // long as this screen does.
    firstEmptyState.setLifecycleOwner(lifecycleOwner);
    secondEmptyState.setLifecycleOwner(lifecycleOwner);
    thirdEmptyState.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock and the work runs on the copy. A change
      // that arrives mid-pass therefore sets a fresh bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only invalidateAll sets 0x1, so the alphas are applied on each full refresh and skipped
    // otherwise.
    if ((dirtyFlags & 0x1L) != 0) {
        // each placeholder row is drawn fainter than the one above it
        this.firstEmptyState.setAlpha(1f);
        this.secondEmptyState.setAlpha(0.6f);
        this.thirdEmptyState.setAlpha(0.4f);
    }
    // The children run after the alphas are set and regardless of this binding's flags, each doing
    // its own pending work.
    executeBindingsOn(firstEmptyState);
    executeBindingsOn(secondEmptyState);
    executeBindingsOn(thirdEmptyState);
  }
}
