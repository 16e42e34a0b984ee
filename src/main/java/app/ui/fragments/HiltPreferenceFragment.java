/*
 * Adds Hilt component handling to a ListFragment subclass: the first attach passes this fragment,
 * cast to HomeFragment, to the component cast to BottomSheetBinder. The component manager is
 * created on first request under a lock, and the Context wrapper is built once from the base
 * context. getContext, the view-model factory and the inflater all route through Hilt.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltPreferenceFragment extends ListFragment implements GeneratedComponentManager {
  public FragmentContextWrapper componentContext;
  public boolean disableGetContextFix;

  public volatile FragmentComponentManager generatedComponentManager;
  public final Object componentLock = new Object();

  /**
   * Because it is set before bind and never cleared here, a ClassCastException from either cast
   * leaves it true, and no later attach retries.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((BottomSheetBinder) generatedComponent()).bind((HomeFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects an attach whose activity differs from the one the cached wrapper belongs to; the
    // null check lets the first attach through.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((BottomSheetBinder) generatedComponent()).bind((HomeFragment) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        // Inner check under componentLock; without it two threads passing the outer check together
        // would each build a manager.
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
    // Only reached while detached if the fix is disabled, and this class sets that flag only when
    // it caches the wrapper returned below.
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
      // The flag is evaluated against the same unwrapped context the wrapper was built from, and
      // only on that first build.
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
