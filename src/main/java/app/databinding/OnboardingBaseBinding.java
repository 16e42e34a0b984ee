/*
 * Abstract binding for the onboarding edit-door screen: a button, two constraint layouts, an arrow
 * image, five texts and two nested bindings for included layouts. It also holds the onboarding
 * view model. The constructor stores each reference it receives, and two static inflate overloads
 * build the binding from the fragment_onboarding_edit_door layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import com.cynefen.pass.viewmodels.OnboardingViewModel;
import core.BaseDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.cynefen.pass.R;

public abstract class OnboardingBaseBinding extends BaseDataBinding {
  public static final int DEFAULT_FLAGS;
  public final com.google.android.material.button.MaterialButton magicButton;
  public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
  public final androidx.appcompat.widget.AppCompatImageView ivArrow;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * A nested binding for the included access point item; OnboardingFragmentBinding forwards
   * invalidation, lifecycle owner and execution to it.
   */
  public final AccessPointItemBinding includedAccessPoint;
  /**
   * A nested binding for the included edit dialog, treated the same way as includedAccessPoint.
   */
  public final AccessPointBinding includedEditDialog;
  public final androidx.appcompat.widget.AppCompatTextView tvCustomizeDoorAndFavorites;
  public final androidx.appcompat.widget.AppCompatTextView tvGreateCustomizeDoorNow;
  public final androidx.appcompat.widget.AppCompatTextView tvMenuAllowsToEditDoor;
  public final androidx.appcompat.widget.AppCompatTextView tvSwipeLeftToEdit;
  public final androidx.appcompat.widget.AppCompatTextView tvTapOnToolIconToOpenEditMenu;

  /**
   * Read by OnboardingFragmentBinding when magicButton is clicked, so it must be set before a
   * click has any effect.
   */
  public OnboardingViewModel mViewModel;

  static {
    DEFAULT_FLAGS = 0;
  }

  public OnboardingBaseBinding(Object _bindingComponent, View _root
    , com.google.android.material.button.MaterialButton magicButton,
      androidx.constraintlayout.widget.ConstraintLayout containerLayout,
      androidx.appcompat.widget.AppCompatImageView ivArrow,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      AccessPointItemBinding includedAccessPoint, AccessPointBinding includedEditDialog,
      androidx.appcompat.widget.AppCompatTextView tvCustomizeDoorAndFavorites,
      androidx.appcompat.widget.AppCompatTextView tvGreateCustomizeDoorNow,
      androidx.appcompat.widget.AppCompatTextView tvMenuAllowsToEditDoor,
      androidx.appcompat.widget.AppCompatTextView tvSwipeLeftToEdit,
      androidx.appcompat.widget.AppCompatTextView tvTapOnToolIconToOpenEditMenu) {
    // The count of 2 matches the two local field ids, 0 for the edit dialog and 1 for the access
    // point, that OnboardingFragmentBinding handles in onFieldChange.
    super(2, _root, _bindingComponent);
    this.magicButton = magicButton;
    this.containerLayout = containerLayout;
    this.ivArrow = ivArrow;
    this.rootLayout = rootLayout;
    this.includedAccessPoint = includedAccessPoint;
    this.includedEditDialog = includedEditDialog;
    this.tvCustomizeDoorAndFavorites = tvCustomizeDoorAndFavorites;
    this.tvGreateCustomizeDoorNow = tvGreateCustomizeDoorNow;
    this.tvMenuAllowsToEditDoor = tvMenuAllowsToEditDoor;
    this.tvSwipeLeftToEdit = tvSwipeLeftToEdit;
    this.tvTapOnToolIconToOpenEditMenu = tvTapOnToolIconToOpenEditMenu;
  }

  public abstract void setViewModel(OnboardingViewModel ViewModel);
  public OnboardingViewModel getViewModel() { return mViewModel; }

    /**
     * Uses DataBindingUtil's default component; passing a parent with attachToRoot false lets the
     * root take layout params from that parent without being added to it.
     */
    public static OnboardingBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_onboarding_edit_door, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OnboardingBaseBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the new view is not attached and no parent
        // layout params are applied.
        return inflate(inflater, null, false);
    }
}
