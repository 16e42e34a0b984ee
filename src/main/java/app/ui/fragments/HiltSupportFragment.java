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
 * Base class for support fragments; on its first attach it calls onStop on its component.
 */
public abstract class HiltSupportFragment extends androidx.fragment.app.o_2 implements GeneratedComponentManager {
    
    public ComponentContextWrapper componentContext;
    public boolean disableGetContextFix;  
    public volatile ComponentManagerImpl generatedComponentManager;
    public final Object componentLock = new Object();
    /**
     * Limits the onStop call to the first attach, even when both overloads run.
     */
    public boolean injected = false;
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // The component must implement StopListener, or this cast throws ClassCastException.
            StopListener stopListener = (StopListener) generatedComponent();
            // The cast fails unless this fragment is an NfcEnrollmentFragment.
            NfcEnrollmentFragment fragment = (NfcEnrollmentFragment) this;
            stopListener.onStop();
        }
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Refuses a reattach to another activity, because the wrapper keeps the first context.
        Preconditions.checkState(
            componentContext == null || ComponentManagerImpl.unwrapContext(componentContext) == activity,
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
        // Double-checked locking; volatile makes the manager visible across threads once it is
        // built.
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
            // Read only when the wrapper is first created.
            disableGetContextFix = bh.GetContextFix.isDisabled(super.getContext());
        }
    }
    
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapped context, so they can resolve the fragment's component.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }
}
