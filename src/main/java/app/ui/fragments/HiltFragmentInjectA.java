/*
 * Supplies a Hilt component to a fragment that must be a CreateAccountFragment and runs its
 * injection on the first attach. Each onAttach overload wraps the host context with initContext,
 * then generatedComponent() builds the component manager once. The component, cast to
 * app.call.FragmentInjector, performs the injection. The same wrapper and manager back
 * getContext(), the layout inflater and the view-model factory, and both overloads share the
 * injected flag.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Base for CreateAccountFragment that lazily builds its component and injects once, on first attach.
 */
public abstract class HiltFragmentInjectA extends app.ui.fragments.HiltFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Built once by initContext over the host context; onAttach(Activity) treats a non-null value
     * as proof of an earlier attach.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile makes the double-checked creation in generatedComponent() publish the manager only
     * once it is fully built.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Flipped before the injection call, so neither a later attach nor the second overload of the
     * same attach injects again.
     */
    public boolean injected = false;

    public HiltFragmentInjectA() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // Creates the context wrapper before generatedComponent() builds the component manager.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            app.call.FragmentInjector injector = (app.call.FragmentInjector) this.generatedComponent();
            CreateAccountFragment fragment = (CreateAccountFragment) this;
            injector.injectFragment();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // Holds on a first attach or on reattaching to the activity the wrapper came from; another
        // activity throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            app.call.FragmentInjector injector = (app.call.FragmentInjector) this.generatedComponent();
            CreateAccountFragment fragment = (CreateAccountFragment) this;
            injector.injectFragment();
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
        // Returns null while detached, unless Hilt's getContext-fix flag, stored in
        // hasBaseContext, keeps the wrapper available.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles view models it can inject and defers to the fragment's usual
        // default for the rest.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Uses super.getContext() because this class's getContext() calls initContext and
            // would recurse.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries a wrapper over its own context, so inflated views can find
        // this fragment's component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
