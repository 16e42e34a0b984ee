/*
 * Adds Hilt wiring to a Material bottom-sheet dialog: a fragment component created lazily, a
 * Context wrapper tied to this fragment, and a one-time injection on attach. That injection casts
 * the component to Navigator and passes it this sheet as an EditSmartHomeDeviceDialogFragment.
 * getContext, the view-model factory and layout inflation all go through Hilt's wrappers, and each
 * override is final.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBottomSheetDialogFragment extends BottomSheetDialogFragment
    implements GeneratedComponentManager {
  public FragmentContextWrapper componentContext;
  public boolean disableGetContextFix;

  /**
   * volatile so the unlocked null check in generatedComponent never sees a manager that is only
   * partly built.
   */
  public volatile FragmentComponentManager generatedComponentManager;
  public final Object componentLock = new Object();

  /**
   * Set before the component is touched and never cleared in this class, so injection runs once
   * even if both onAttach overloads fire or a cast throws.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      // The component injects the sheet through Navigator, or this cast throws ClassCastException.
      Navigator navigator = (Navigator) generatedComponent();
      // The cast fails unless the concrete subclass is EditSmartHomeDeviceDialogFragment.
      EditSmartHomeDeviceDialogFragment fragment = (EditSmartHomeDeviceDialogFragment) this;
      navigator.navigate(fragment);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach, when no wrapper exists yet, or when the cached wrapper belongs
    // to this same activity; a different activity fails with the message below.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      Navigator navigator = (Navigator) generatedComponent();
      EditSmartHomeDeviceDialogFragment fragment = (EditSmartHomeDeviceDialogFragment) this;
      navigator.navigate(fragment);
    }
  }

  @Override
  public final Object generatedComponent() {
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        // Second check inside the lock stops two racing threads from each creating a manager.
        if (generatedComponentManager == null) {
          generatedComponentManager = new FragmentComponentManager(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  // Returns null while detached, unless the get-context fix is disabled.
  @Override
  public final Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Reached while detached only with the fix disabled, and this class sets that flag only
    // together with the wrapper, so the wrapper cached earlier is returned.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Builds a fresh wrapper around the inflater on each call instead of reusing componentContext,
   * and clones the inflater into it.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
