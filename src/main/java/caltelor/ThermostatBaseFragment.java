/*
 * Supplies a Hilt fragment component and view-model factory to the fragments built on it. The
 * component manager is created on the first generatedComponent call and then kept. The context
 * wrapper is created on the first attach or getContext call and kept as well. getContext and the
 * layout inflater both hand out Hilt's wrapper instead of the plain activity context. onAttach
 * with an Activity checks that a kept wrapper belongs to that same activity. These overrides are
 * final, so subclasses cannot skip the wrapping.
 */
package caltelor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import app.ui.fragments.HiltFragment;

/**
 * Hilt base for CalteLorFragment (and, through favorites.BaseFragment, ManageFavoritesFragment): it
 * creates the component lazily and wraps the context, so the fragment's view model comes from Hilt's
 * factory. Neither fragment has injected fields, so there is no injection step.
 */
public abstract class ThermostatBaseFragment extends HiltFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile for the double-checked creation in generatedComponent.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards the manager's creation in generatedComponent.
     */
    public final Object componentLock = new Object();
    /**
     * Null until the first attach or getContext call; after that, getContext returns this same
     * wrapper.
     */
    public FragmentContextWrapper contextWrapper;
    /**
     * Read from the platform flag when the wrapper is made. When true, getContext keeps returning
     * the wrapper after the plain context is gone.
     */
    public boolean disableGetContextFix;

    /**
     * Wraps only once; later calls keep the first wrapper.
     */
    public final void initializeComponentContext () {
        // Both attach callbacks call this after super.onAttach, so the plain context is set by
        // then.
        if (this.contextWrapper == null) {
            this.contextWrapper = (dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked, so only one manager is created under concurrent calls.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        // Every call after the first returns the same manager's component.
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With the fix disabled, an existing wrapper outlives super.getContext() becoming null.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        // While the fragment is attached, a call here can create the wrapper before onAttach does,
        // and onAttach then keeps that wrapper.
        this.initializeComponentContext();
        return this.contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // The condition holds on the first attach or when the wrapper's activity matches the new
        // one.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // A mismatched activity throws in the check above, so this line is reached only with no
        // wrapper yet or one made for this activity.
        this.initializeComponentContext();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the Activity overload, the Context overload wraps without checking the activity.
        this.initializeComponentContext();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // This wrapper is separate from contextWrapper and is made anew for each inflater the
        // fragment asks for.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapper tied to this fragment.
        return inflater.cloneInContext((dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper) dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory, with the superclass factory passed in.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
