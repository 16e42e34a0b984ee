/*
 * Provides a Hilt component for a fragment that must be a WarningListFragment. On first attach, it
 * casts the component to ResumeListener and calls its onResume(). That call goes to the component
 * during attach, not to the fragment's own resume step. Both onAttach overloads wrap the host
 * context, then use generatedComponent(), which builds the component manager once under a lock.
 * The wrapper is reused by getContext() and the inflater.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragmentInjectR extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Created once in initContext; onAttach(Activity) compares its activity with the new one.
     */
    public dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * volatile backs the double-checked creation in generatedComponent().
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    /**
     * Set before the component call, so the second overload and any later attach skip it.
     */
    public boolean injected = false;

    public HiltFragmentInjectR() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The wrapper has to exist before generatedComponent() creates the manager from this
        // fragment.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ResumeListener listener = (ResumeListener) this.generatedComponent();
            WarningListFragment fragment = (WarningListFragment) this;
            listener.onResume();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper contextClone = this.componentContext;
        // A different activity from the wrapper's throws IllegalStateException; a first attach or
        // the same activity passes.
        dagger.hilt.internal.Preconditions.checkState(contextClone == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ResumeListener listener = (ResumeListener) this.generatedComponent();
            WarningListFragment fragment = (WarningListFragment) this;
            listener.onResume();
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
        // Returns null when detached, unless the fix flag in hasBaseContext keeps handing out the
        // wrapper.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory with the fragment's ordinary default as fallback for view models it does
        // not inject.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // super.getContext() is used since this class's getContext() calls initContext and
            // would recurse.
            dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper wrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the clone get a wrapper tied to this fragment, reaching its
        // component.
        return layoutInflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
