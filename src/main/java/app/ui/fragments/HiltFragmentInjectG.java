/*
 * Provides a Hilt component for a SmartHomeResetConfirmationFragment and, on its first attach,
 * casts that component to StartupRunnable and calls runStartup(). Attaching wraps the host
 * context, and generatedComponent() creates the component manager once under a lock. The wrapper
 * is then reused by getContext() and the layout inflater. Both onAttach overloads run the same
 * steps and share one injected flag, so the startup call happens once per instance.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentInjectG extends app.ui.fragments.HiltFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Wrapper made once in initContext; a non-null value signals to onAttach(Activity) that this
     * fragment was attached before.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * Read outside the lock in generatedComponent(); volatile ensures a reader sees either null or
     * a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Set ahead of runStartup(), so later attaches skip it even if that call throws.
     */
    public boolean injected = false;

    public HiltFragmentInjectG() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The wrapper must exist before generatedComponent() builds the manager, which is made from this fragment.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            StartupRunnable startup = (StartupRunnable) this.generatedComponent();
            SmartHomeResetConfirmationFragment fragment = (SmartHomeResetConfirmationFragment) this;
            startup.runStartup();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // A retained fragment reattached to a different activity fails here with
        // IllegalStateException; the same activity, or no wrapper yet, passes.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            StartupRunnable startup = (StartupRunnable) this.generatedComponent();
            SmartHomeResetConfirmationFragment fragment = (SmartHomeResetConfirmationFragment) this;
            startup.runStartup();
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
        // Before any attach both conditions hold, so the fragment reports no context, as a plain
        // one would.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the fragment's own default factory, which Hilt falls back on for view models it
        // does not inject.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Built from super.getContext(), since calling this class's getContext() here would
            // loop back into initContext.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning keeps the inflater's settings while swapping in a wrapper that ties inflated
        // views to this fragment's component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
