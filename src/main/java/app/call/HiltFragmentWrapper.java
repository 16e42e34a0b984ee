/*
 * Base for the call-screen fragment that wraps its context for Hilt, builds a fragment component
 * lazily and runs member injection once through the component's injectScreenFragment. The
 * framework may call either onAttach overload; both create the wrapper and inject behind the
 * shared injected flag, so injection happens on whichever comes first. getContext,
 * onGetLayoutInflater and the ViewModel factory all route through the component, so inflated views
 * and ViewModels can be injected.
 */
package app.call;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragmentWrapper extends Fragment
        implements GeneratedComponentManager<Object> {
    // Lazily initialized; this is effectively final.
    public FragmentContextWrapper componentContext;

    /**
     * Set from the get-context fix flag: when true, getContext still returns the wrapper after the
     * fragment loses its own context.
     */
    public boolean contextAvailable;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // Inject only on the first attach
        if (!injected) {
            injected = true;
            // The component is cast to the call-screen injector, whose injectScreenFragment does
            // the member injection.
            CallScreenFragmentInjector injector = (CallScreenFragmentInjector) generatedComponent();
            MeldaTroFragment fragment = (MeldaTroFragment) this;
            injector.injectScreenFragment();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // A null wrapper means first attach; otherwise the new activity must be the one the
        // wrapper was built on, or the check below fails with the given message.
        boolean isValidContext =
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity;
        Preconditions.checkState(
                isValidContext,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");

        initContext();
        if (!injected) {
            injected = true;
            CallScreenFragmentInjector injector = (CallScreenFragmentInjector) generatedComponent();
            MeldaTroFragment fragment = (MeldaTroFragment) this;
            injector.injectScreenFragment();
        }
    }

    @Override
    public final Context getContext() {
        // Returns null before attach, and after detach unless contextAvailable is set; otherwise
        // it returns the wrapper, never the raw context.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initContext();
        return componentContext;
    }

    public final void initContext() {
        if (componentContext == null) {
            // Built from the first context seen and never replaced, so later attaches reuse it.
            componentContext = (FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries the component wrapper, so views inflated for this fragment
        // see the injected context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (fragmentComponentManager == null) {
            synchronized (componentLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return fragmentComponentManager.generatedComponent();
    }

    /**
     * Volatile so that the lazy creation in generatedComponent() is published to other threads.
     */
    public volatile FragmentComponentManager fragmentComponentManager;
    /**
     * Guards creation of the component manager, with one lock per fragment instance.
     */
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
