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
 * Navigation fragment base; on its first attach it registers itself with the component as a
 * HelpAndDisclosuresFragment.
 */
public abstract class HiltNavFragment extends HiltFragment implements GeneratedComponentManager {
  public ComponentContextWrapper componentContext;
  public boolean disableGetContextFix;

  public volatile ComponentManagerImpl generatedComponentManager;
  public final Object componentLock = new Object();

  /**
   * Guards the single registration, since both onAttach overloads may run.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((ResultRegistrar) generatedComponent()).register((HelpAndDisclosuresFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if the fragment is reattached to a different activity, because the cached wrapper
    // still holds the old one.
    Preconditions.checkState(
        componentContext == null || ComponentManagerImpl.unwrapContext(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((ResultRegistrar) generatedComponent()).register((HelpAndDisclosuresFragment) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on a volatile field builds the manager only once.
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
      // The fix flag is taken from the first attached context only.
      disableGetContextFix = bh.GetContextFix.isDisabled(super.getContext());
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries the fragment's component into inflated views.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }
}
