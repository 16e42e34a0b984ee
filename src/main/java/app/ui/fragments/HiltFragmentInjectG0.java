/*
 * Hooks a fragment that must be an AccountBenefitsFragment into Hilt and injects it once, on first
 * attach. Either onAttach overload creates the context wrapper, then asks generatedComponent() for
 * the component, casts it to AccountBenefitsFragmentInjector and calls its inject method. The
 * wrapper and the lazily built component manager are kept in fields. They are reused by
 * getContext(), onGetLayoutInflater() and the view-model factory for the rest of the fragment's
 * life.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentInjectG0 extends app.ui.fragments.HiltFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Stays null until the first initContext call; afterwards onAttach(Activity) compares its
     * activity with the one being attached.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile pairs with the double-checked lock in generatedComponent(), so only one manager is
     * ever stored.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Marked true before the inject call; both overloads test it, so injection runs at most once
     * per instance.
     */
    public boolean injected = false;

    public HiltFragmentInjectG0() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // initContext comes before generatedComponent(), because the manager is built from this fragment and its
        // wrapped context.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            AccountBenefitsFragmentInjector injector = (AccountBenefitsFragmentInjector) this.generatedComponent();
            AccountBenefitsFragment fragment = (AccountBenefitsFragment) this;
            injector.injectAccountBenefitsFragment();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // Throws IllegalStateException when an existing wrapper belongs to another activity, e.g.
        // a fragment kept across an activity recreation.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            AccountBenefitsFragmentInjector injector = (AccountBenefitsFragmentInjector) this.generatedComponent();
            AccountBenefitsFragment fragment = (AccountBenefitsFragment) this;
            injector.injectAccountBenefitsFragment();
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
        // Null only when there is no host context and Hilt's fix flag, held in hasBaseContext, is
        // off.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models Hilt cannot inject fall through to the factory the plain fragment would use.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Takes super.getContext(), the unwrapped host context; this class's own getContext()
            // would call back into initContext.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The wrapper here is built over the inflater's context, so inflated views reach this
        // fragment's component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
