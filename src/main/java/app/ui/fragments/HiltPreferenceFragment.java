package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import dh.ViewModelFactories;
import eh.ComponentContextWrapper;
import eh.ComponentManagerImpl;
import g1.Preconditions;
import hh.GeneratedComponentManager;

/**
 * Base class that binds itself as a HomeFragment on its first attach.
 */
public abstract class HiltPreferenceFragment extends HiltFragment implements GeneratedComponentManager {
  public ComponentContextWrapper componentContext;
  public boolean disableGetContextFix;

  public volatile ComponentManagerImpl generatedComponentManager;
  public final Object componentLock = new Object();

  /**
   * Makes the bind run once, though both onAttach overloads call it.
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
    // The component context is cached, so a later attach to another activity is refused.
    Preconditions.checkState(
        componentContext == null || ComponentManagerImpl.unwrapContext(componentContext) == activity,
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
    // Double-checked locking; volatile gives safe publication of the manager.
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new ComponentManagerImpl(this);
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
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = new ComponentContextWrapper(super.getContext(), this);
      // Read once, when the wrapper is first created.
      disableGetContextFix = bh.GetContextFix.isDisabled(super.getContext());
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context that exposes this fragment's component.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }
}
