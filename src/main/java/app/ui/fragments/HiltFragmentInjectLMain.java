/*
 * Gives a fragment that must be a LogoFragment a Hilt component. On its first attach, it casts
 * that component to LifecycleCallbacks and calls onLifecycleReady(). Each onAttach overload wraps
 * the host context before generatedComponent() lazily builds the component manager. The wrapper is
 * then reused by getContext() and the layout inflater.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentInjectLMain extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Made once by initContext; a non-null value tells onAttach(Activity) to check the activity
     * against it.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile so the unlocked first check in generatedComponent() never sees a partly built
     * manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Set before onLifecycleReady() is called, so that call happens at most once per instance.
     */
    public boolean injected = false;

    public HiltFragmentInjectLMain() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The wrapped context must exist before generatedComponent() builds the component.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            LifecycleCallbacks callbacks = (LifecycleCallbacks) this.generatedComponent();
            LogoFragment fragment = (LogoFragment) this;
            callbacks.onLifecycleReady();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // Fails with IllegalStateException if an earlier wrapper belongs to a different activity
        // than the one now attaching.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            LifecycleCallbacks callbacks = (LifecycleCallbacks) this.generatedComponent();
            LogoFragment fragment = (LogoFragment) this;
            callbacks.onLifecycleReady();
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
        // Null before attach or after detach, unless hasBaseContext holds Hilt's fix flag and
        // keeps the wrapper in use.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory, which delegates view models it does not inject to the fragment's
        // ordinary default.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Uses super.getContext(); the overridden getContext() would call initContext again
            // and recurse.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning with the wrapper lets views inflated here reach this fragment's component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
