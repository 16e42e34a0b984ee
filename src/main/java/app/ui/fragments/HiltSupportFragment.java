/*
 * Gives an AndroidX DialogFragment a lazily built Hilt component and a cached Context wrapper
 * bound to this fragment. On the first attach the component is cast to StopListener and its onStop
 * is called, once this fragment has passed a cast to NfcEnrollmentFragment. getContext, the
 * default view-model factory and the layout inflater are overridden as final to go through Hilt.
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

public abstract class HiltSupportFragment extends androidx.fragment.app.DialogFragment implements GeneratedComponentManager {
    
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;  
    public volatile FragmentComponentManager generatedComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set ahead of the onStop call and never cleared here, so that call runs at most once per
     * instance, even if a cast throws.
     */
    public boolean injected = false;
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            StopListener stopListener = (StopListener) generatedComponent();
            // Any subclass other than NfcEnrollmentFragment throws ClassCastException here, and
            // onStop is then not reached.
            NfcEnrollmentFragment fragment = (NfcEnrollmentFragment) this;
            stopListener.onStop();
        }
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with the message below if the cached wrapper was made for another activity; on
        // first attach componentContext is null, so it passes.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            StopListener stopListener = (StopListener) generatedComponent();
            NfcEnrollmentFragment fragment = (NfcEnrollmentFragment) this;
            stopListener.onStop();
        }
    }
    
    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later callers skip componentLock, and
        // the inner check keeps creation to one.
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
        // Runs for a detached fragment only when the fix is disabled, and this class sets that
        // flag only while caching a wrapper, so that wrapper is returned.
        initializeComponentContext();
        return componentContext;
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    /**
     * Idempotent after the first build; it reads super.getContext because getContext here returns
     * componentContext and would recurse.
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
