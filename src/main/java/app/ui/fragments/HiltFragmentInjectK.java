package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Base for HiltHostF that lazily builds its component and injects once, on first attach.
 */
public abstract class HiltFragmentInjectK extends app.ui.fragments.HiltFragment implements hh.b_2 {
    public eh.h_2 componentContext;
    public volatile eh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    public boolean injected = false;

    public HiltFragmentInjectK() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // initContext must run before a(), because the component manager is built from this
        // fragment.
        this.initContext();
        // The flag stops a second onAttach from repeating the injection.
        if (!this.injected) {
            this.injected = true;
            HiltHostFInjector injector = (HiltHostFInjector) this.a();
            HiltHostF fragment = (HiltHostF) this;
            injector.injectHiltHostF();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        eh.h_2 contextClone = this.componentContext;
        // A reattach with a different activity is rejected, because the kept context still points
        // at the first one.
        g1.d_2.m(contextClone == null || eh.f_2.c(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            HiltHostFInjector injector = (HiltHostFInjector) this.a();
            HiltHostF fragment = (HiltHostF) this;
            injector.injectHiltHostF();
        }

    }

    @Override
    public final Object a() {
        // Lazily create the component manager, double-checked under componentLock
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new eh.f_2(this);
                }
            }
        }

        return this.componentManager.a();
    }

    @Override
    public final Context getContext() {
        // With no base context yet, null is returned and no wrapper is built.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        this.initContext();
        return this.componentContext;
    }

    @Override
    public final androidx.lifecycle.a1_2.b_2 getDefaultViewModelProviderFactory() {
        return dh.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (this.componentContext == null) {
            // Built once; the same wrapper serves every later call.
            eh.h_2 wrapper = new eh.h_2(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = bh.a_2.a(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned so layouts get the wrapped, fragment-aware context.
        return layoutInflater.cloneInContext(new eh.h_2(layoutInflater, this));
    }
}
