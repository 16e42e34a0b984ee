/*
 * Gives a bottom-sheet dialog, which must be a SiteAccessPointsFragment, a Hilt component and
 * injects it on its first attach. Either onAttach overload wraps the host context, then
 * generatedComponent() lazily builds the component manager. Its component is cast to
 * SiteAccessPointsFragmentInjector and asked to inject. getContext() and onGetLayoutInflater()
 * hand out the wrapped context, so code using the fragment's context reaches the same component.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltBottomSheetInjectE extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Made once by initContext; a non-null value also tells onAttach(Activity) that an earlier
     * attach already happened.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile so the double-checked creation in generatedComponent() never exposes a half-built
     * manager to another thread.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Set before injecting, so repeat attaches, or both overloads in one attach, inject only once.
     */
    public boolean injected = false;

    public HiltBottomSheetInjectE() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The context wrapper is needed before generatedComponent() makes the component manager from this fragment.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            SiteAccessPointsFragmentInjector injector = (SiteAccessPointsFragmentInjector) this.generatedComponent();
            SiteAccessPointsFragment fragment = (SiteAccessPointsFragment) this;
            injector.injectSiteAccessPointsFragment();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // Passes on a first attach or a reattach to the same activity; attaching to a different
        // activity throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            SiteAccessPointsFragmentInjector injector = (SiteAccessPointsFragmentInjector) this.generatedComponent();
            SiteAccessPointsFragment fragment = (SiteAccessPointsFragment) this;
            injector.injectSiteAccessPointsFragment();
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
        // With no host context and the fix flag off, behaves like a detached fragment and returns
        // null.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory keeps the fragment's own default as fallback for view models it does not
        // inject.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Wraps super.getContext(), the raw host context; calling this class's getContext()
            // here would re-enter initContext.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this clone see the wrapped context, so they can reach this
        // fragment's component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
