/*
 * Attaches Hilt plumbing to a HiltFragment subclass: a component created lazily, a component-bound
 * Context wrapper built once, and a first-attach step. That step casts the component to Loadable
 * and calls load, provided this fragment is a ForgotPasswordFragment. Context lookups, the default
 * view-model factory and inflation are all routed through Hilt helpers.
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

public abstract class HiltSearchFragment extends HiltFragment implements GeneratedComponentManager {
    
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    /**
     * volatile, so a manager written under the lock is fully visible to threads that read it
     * without locking.
     */
    public volatile FragmentComponentManager generatedComponentManager;
    public final Object componentLock = new Object();
    /**
     * Prevents a second load call; it becomes true before the casts and is never cleared here, so
     * a failing cast still counts as the one attempt.
     */
    public boolean injected = false;
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            Loadable loadable = (Loadable) generatedComponent();
            // The cast throws unless this fragment is the (smart-home) ForgotPasswordFragment.
            ForgotPasswordFragment fragment = (ForgotPasswordFragment) this;
            loadable.load();
        }
    }    
      
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach passes since no wrapper exists; a later attach from a different
        // activity than the wrapper's fails with the message below.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            Loadable loadable = (Loadable) generatedComponent();
            ForgotPasswordFragment fragment = (ForgotPasswordFragment) this;
            loadable.load();
        }
    }
    
    @Override
    public final Object generatedComponent() {
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                // Second null check, now holding componentLock, so a manager created by a racing
                // thread is kept rather than replaced.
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
        // Only reached while detached when the fix is disabled, and this class sets that flag only
        // with a wrapper, so the earlier wrapper is returned.
        initializeComponentContext();
        return componentContext;
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    /**
     * Uses super.getContext because this class's getContext returns the wrapper and would call
     * back into this method.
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
