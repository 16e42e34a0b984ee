/*
 * Wires Hilt into a HiltFragment subclass: the component manager is created lazily, and a Context
 * wrapper is cached on attach. The first attach casts the component to NavigationMenuBinder and
 * calls initialize, after checking this fragment is a NavigationMenuFragment. getContext, the
 * default view-model factory and the layout inflater all pass through Hilt helpers.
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

public abstract class HiltFormFragment extends HiltFragment implements GeneratedComponentManager {
  public FragmentContextWrapper componentContext;
  public boolean disableGetContextFix;
  public volatile FragmentComponentManager generatedComponentManager;
  public final Object componentLock = new Object();
  /**
   * Guards the one-time initialize call; it is set first and never cleared here, so an exception
   * afterwards still blocks a retry.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      NavigationMenuBinder navigationMenuBinder = (NavigationMenuBinder) generatedComponent();
      // Only a NavigationMenuFragment gets past this cast; other subclasses throw
      // ClassCastException before initialize runs, and initialize receives no argument.
      NavigationMenuFragment fragment = (NavigationMenuFragment) this;
      navigationMenuBinder.initialize();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails with the message below when a wrapper already exists for a different activity,
    // catching a fragment that is re-attached elsewhere.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      NavigationMenuBinder navigationMenuBinder = (NavigationMenuBinder) generatedComponent();
      NavigationMenuFragment fragment = (NavigationMenuFragment) this;
      navigationMenuBinder.initialize();
    }
  }

  @Override
  public final Object generatedComponent() {
    // First, unsynchronised check; the volatile read makes it valid, and the lock is taken only
    // while the manager is still missing.
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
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
    // Worked case: detached with disableGetContextFix false gives null; this class sets the flag
    // only together with the wrapper, so with it true the older cached wrapper comes back.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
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

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
