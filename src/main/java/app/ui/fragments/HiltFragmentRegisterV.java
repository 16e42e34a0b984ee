/*
 * Attaches a Hilt component to a SmartHomeLoginFragment. On first attach, the component is cast to
 * CallbackRegistrar and the fragment itself is passed to its addCallback. The cast of this throws
 * ClassCastException unless the concrete fragment is a SmartHomeLoginFragment. Each onAttach
 * overload wraps the host context, then generatedComponent() lazily builds the manager, and the
 * same wrapper serves getContext() and the layout inflater.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Base that hands this fragment (the smart-home login screen) to the component on first attach.
 */
public abstract class HiltFragmentRegisterV extends app.ui.fragments.HiltFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Made once by initContext; onAttach(Activity) checks its activity against the one attaching.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile for the double-checked creation in generatedComponent().
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Set before addCallback runs, so the fragment is passed to the component at most once.
     */
    public boolean injected = false;

    public HiltFragmentRegisterV() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // Wrapping comes first because generatedComponent() builds its manager from this fragment.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ((CallbackRegistrar) this.generatedComponent()).addCallback((SmartHomeLoginFragment) this);
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // Throws IllegalStateException if the wrapper's activity differs from the one attaching; a
        // first attach always passes.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ((CallbackRegistrar) this.generatedComponent()).addCallback((SmartHomeLoginFragment) this);
        }

    }

    @Override
    public final Object generatedComponent() {
        // Lazily create the component manager, double-checked under componentLock
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // No host context and no fix flag means not attached, so the fragment reports null.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory, falling back to the fragment's usual default for view models it does not
        // inject.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Built over super.getContext(), since the overridden getContext() would call
            // initContext and recurse.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views receive a wrapper tied to this fragment, so they can reach its component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
