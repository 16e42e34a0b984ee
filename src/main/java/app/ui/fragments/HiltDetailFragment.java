/*
 * Supplies Hilt wiring on top of HiltFragment: a component created on first use, a Context wrapper
 * cached after attach, and a one-time step. That step casts the component to
 * ResultListenerRegistrar and registers this fragment as an ActivationDialogFragment. Context
 * lookups, view-model creation and inflation are routed through Hilt, and the overrides are final.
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

public abstract class HiltDetailFragment extends HiltFragment implements GeneratedComponentManager {
    
    /**
     * This class assigns it only in initializeComponentContext; afterwards getContext returns this
     * same instance.
     */
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager generatedComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set before registration and never cleared here, so a later attach does not register again,
     * even after a failed cast.
     */
    public boolean injected = false;
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Registration needs this instance to be an ActivationDialogFragment; any other subclass
        // throws ClassCastException at the call below.
        if (!injected) {
            injected = true;
            ((ResultListenerRegistrar) generatedComponent()).register((ActivationDialogFragment) this);
        }
    }    
      
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a re-attach from another activity once a wrapper is cached; the first attach
        // passes because componentContext is still null.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            ((ResultListenerRegistrar) generatedComponent()).register((ActivationDialogFragment) this);
        }
    }
    
    @Override
    public final Object generatedComponent() {
        // Unlocked fast path: once the manager is published through the volatile field, callers
        // skip the lock.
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
    
    /**
     * Does nothing after the first build, so the wrapper and the flag keep the base context seen
     * on that first call.
     */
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
