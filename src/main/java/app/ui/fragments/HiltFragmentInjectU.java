/*
 * Lets a fragment that must be an AllDevicesFragment obtain a Hilt component and be injected once,
 * when it first attaches. Each onAttach overload wraps the host context, then generatedComponent()
 * creates the component manager on demand. The component is cast to AllDevicesFragmentInjector to
 * run the injection. The context wrapper and manager live in fields that getContext(), the
 * inflater and the view-model factory all reuse.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentInjectU extends app.ui.fragments.HiltFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Built by the first initContext call; its activity is what onAttach(Activity) checks a
     * reattach against.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile, since generatedComponent() reads it once without holding componentLock.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Turned on before the inject call, so repeat attaches and the second overload do nothing
     * more.
     */
    public boolean injected = false;

    public HiltFragmentInjectU() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The wrapper must exist before generatedComponent() builds the component manager from this fragment.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            AllDevicesFragmentInjector injector = (AllDevicesFragmentInjector) this.generatedComponent();
            AllDevicesFragment fragment = (AllDevicesFragment) this;
            injector.injectAllDevicesFragment();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // First attach or same activity passes; a different activity throws IllegalStateException,
        // as the wrapper still refers to the old one.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            AllDevicesFragmentInjector injector = (AllDevicesFragmentInjector) this.generatedComponent();
            AllDevicesFragment fragment = (AllDevicesFragment) this;
            injector.injectAllDevicesFragment();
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
        // Null before the first attach, and after detach too unless the fix flag stored in
        // hasBaseContext is on.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models Hilt does not inject are made by the fragment's default factory passed in
        // here.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Must use super.getContext(); the overridden getContext() re-enters initContext and
            // would recurse.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The clone swaps in a wrapper over the inflater's context, linking inflated views to this
        // fragment's component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
