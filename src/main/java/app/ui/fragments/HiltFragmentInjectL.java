/*
 * Makes a Hilt component available to a fragment that must be a ShareFeedbackFragment and injects
 * it the first time it attaches. initContext wraps the host context, and generatedComponent()
 * creates the component manager on first use under a lock. The component, cast to
 * ShareFeedbackFragmentInjector, performs the injection. After that the stored wrapper is what
 * getContext() returns and what the layout inflater is cloned with.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentInjectL extends app.ui.fragments.HiltFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Created by the first initContext call; onAttach(Activity) uses it to detect attaching to a
     * second activity.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile so a thread that skips the lock in generatedComponent() still sees a fully built
     * manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Set before the injector runs, so the other onAttach overload and any later attach skip it.
     */
    public boolean injected = false;

    public HiltFragmentInjectL() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The wrapped context must exist before generatedComponent() builds the component manager, which is handed
        // this fragment.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ShareFeedbackFragmentInjector injector = (ShareFeedbackFragmentInjector) this.generatedComponent();
            ShareFeedbackFragment fragment = (ShareFeedbackFragment) this;
            injector.injectShareFeedbackFragment();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // Passes when no wrapper exists yet or its activity matches; otherwise
        // IllegalStateException stops a fragment kept across activities.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ShareFeedbackFragmentInjector injector = (ShareFeedbackFragmentInjector) this.generatedComponent();
            ShareFeedbackFragment fragment = (ShareFeedbackFragment) this;
            injector.injectShareFeedbackFragment();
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
        // No host context and no fix flag means the fragment is not attached, so null is returned.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory injects view models it knows and defers the rest to the fragment's
        // standard default.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Wraps super.getContext(), not this.getContext(), which calls initContext and would
            // recurse.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context wrapper tied to this fragment, so they can reach its
        // component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
