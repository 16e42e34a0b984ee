/*
 * Concrete onboarding binding that nests two included-layout bindings. The constructor locates
 * views and includes into 13 slots, registers both children as contained bindings and requests a
 * full bind. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass
 * through to both children, so the parent and the children rebind as one. A change reported by a
 * child sets that child's flag, and a click on magicButton calls reset on the current view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import callback.ClickListener;
import com.cynefen.pass.R;
import com.cynefen.pass.viewmodels.OnboardingViewModel;

public final class OnboardingFragmentBinding extends OnboardingBaseBinding implements ClickListener.ClickCallback {
  /**
   * Describes the included layouts: the layout at slot 0 includes list_item_cynefen_access_point
   * into slot 3, and the layout at slot 2 includes fragment_edit_dialog into slot 4.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public final ClickListener mCallback;

  public long mDirtyFlags = -1L;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(0, 
            new String[] {"list_item_cynefen_access_point"},
            new int[] {3},
            new int[] {R.layout.list_item_cynefen_access_point});
    sIncludes.setIncludes(2, 
            new String[] {"fragment_edit_dialog"},
            new int[] {4},
            new int[] {R.layout.fragment_edit_dialog});
    // Ids take slots 5 to 12; the two guidelines at 5 and 11 are located but not kept.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guidelineTopHorizontal, 5);
    sViewsWithIds.put(R.id.tvCustomizeDoorAndFavorites, 6);
    sViewsWithIds.put(R.id.tvMenuAllowsToEditDoor, 7);
    sViewsWithIds.put(R.id.ivArrow, 8);
    sViewsWithIds.put(R.id.tvSwipeLeftToEdit, 9);
    sViewsWithIds.put(R.id.tvTapOnToolIconToOpenEditMenu, 10);
    sViewsWithIds.put(R.id.guidelineBottomHorizontal, 11);
    sViewsWithIds.put(R.id.tvGreateCustomizeDoorNow, 12);
  }

  public OnboardingFragmentBinding(final DataBindingComponent bindingComponent, final View root) {
    // Thirteen slots cover slots 0 to 4 (root, button, container and both includes) and the eight
    // mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private OnboardingFragmentBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Slot 1 is the button, 2 the container, 0 the root layout, and 3 and 4 the nested bindings;
    // the text slots are 6, 12, 7, 9 and 10, in the order the base constructor expects.
    super(bindingComponent, root, (com.google.android.material.button.MaterialButton) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (androidx.appcompat.widget.AppCompatImageView) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (app.databinding.AccessPointItemBinding) bindings[3], (app.databinding.AccessPointBinding) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        );
    this.magicButton.setTag(null);
    this.containerLayout.setTag(null);
    this.rootLayout.setTag(null);
    // setContainedBinding links each child to this parent binding, and this only happens when the
    // include was found.
    if (this.includedAccessPoint != null) {
      setContainedBinding(this.includedAccessPoint);
    }
    if (this.includedEditDialog != null) {
      setContainedBinding(this.includedEditDialog);
    }
    root.setTag(R.id.dataBinding, this);
    // listeners
    mCallback = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x8 is the full-invalidate bit; it is the only bit that attaches the button listener.
      mDirtyFlags = 0x8L;
    }
    // Children are invalidated too, so a full rebind also rewrites the included layouts.
    includedAccessPoint.invalidateAll();
    includedEditDialog.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The binding reports pending work when its own flags or either child's flags are set.
    if (includedAccessPoint.hasPendingBindings()) {
        return true;
    }
    if (includedEditDialog.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final void setViewModel(final OnboardingViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // No binding expression tests 0x4; the view model only matters when onClick reads it.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(34);
    requestRebind();
  }

  @Override
  public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Hands the same owner to both children so anything they observe follows the parent's
    // lifecycle.
    includedAccessPoint.setLifecycleOwner(lifecycleOwner);
    includedEditDialog.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // Local field 0 is the edit dialog and 1 is the access point; any other id returns false and
    // requests nothing.
    switch (localFieldId) {
      case 0 :
        return onChangeIncludedEditDialog((app.databinding.AccessPointBinding) object, fieldId);
      case 1 :
        return onChangeIncludedAccessPoint((app.databinding.AccessPointItemBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludedAccessPoint(app.databinding.AccessPointItemBinding includedAccessPoint, int fieldId) {
    // Only fieldId 0 marks the parent dirty, with 0x2; other ids return false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIncludedEditDialog(app.databinding.AccessPointBinding includedEditDialog, int fieldId) {
    // Only fieldId 0 marks the parent dirty, with 0x1; other ids return false.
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The listener is attached only on a full invalidate, because mCallback is final and never
    // changes.
    if ((dirtyFlags & 0x8L) != 0) {
      this.magicButton.setOnClickListener(mCallback);
    }
    // Runs after the parent's own work on every pass, whatever the flags, so the children flush
    // their own pending bindings.
    executeBindingsOn(includedAccessPoint);
    executeBindingsOn(includedEditDialog);
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(android.view.View callbackArg_0, int sourceId) {
    // viewModel
    com.cynefen.pass.viewmodels.OnboardingViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    // A click with no view model set does nothing; otherwise reset is called on the view model
    // held at click time.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {



      viewModel.reset();
    }
  }
  /**
   * flag mapping
   *   flag 0 (0x1L): includedEditDialog
   *   flag 1 (0x2L): includedAccessPoint
   *   flag 2 (0x4L): viewModel
   *   flag 3 (0x8L): null
   */
}
