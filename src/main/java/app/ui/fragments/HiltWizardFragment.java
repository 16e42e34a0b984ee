/*
 * Adds Hilt wiring to a HiltFragment subclass: a component manager created lazily under a lock, a
 * Context wrapper cached once attached, and a first-attach step. That step casts the component to
 * Refreshable and calls refresh, gated by a cast of this fragment to RecentlyUsedFragment.
 * getContext, the view-model factory and inflation are redirected through Hilt helpers.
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

public abstract class HiltWizardFragment extends HiltFragment implements GeneratedComponentManager {
    /**
     * The cached, fragment-bound wrapper; getContext returns it instead of the base context once
     * built.
     */
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager generatedComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set first, then the casts and refresh run; it is never cleared here, so a failure still
     * marks injection as done and no attach repeats it.
     */
    public boolean injected = false;
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            Refreshable refreshable = (Refreshable) generatedComponent();
            // The cast fails unless this fragment is a RecentlyUsedFragment.
            RecentlyUsedFragment fragment = (RecentlyUsedFragment) this;
            refreshable.refresh();
        }
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Lets the first attach through (no wrapper yet) and any re-attach to the wrapper's own
        // activity; other activities fail with the message below.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            Refreshable refreshable = (Refreshable) generatedComponent();
            RecentlyUsedFragment fragment = (RecentlyUsedFragment) this;
            refreshable.refresh();
        }
    }
    
    @Override
    public final Object generatedComponent() {
        // Fast unlocked check; the field is volatile so a manager published by another thread is
        // seen complete.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                // Rechecked under componentLock so only one of several racing threads creates the
                // manager.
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
        // Example: detached with the fix enabled gives null; with it disabled, which this class
        // only sets alongside the wrapper, the cached wrapper is returned.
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
    
    /**
     * Makes a new wrapper around the inflater on every call and clones the inflater into it.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
