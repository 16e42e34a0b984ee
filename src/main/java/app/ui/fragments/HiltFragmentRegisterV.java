package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Base that registers this fragment as a CallbackHandler with the component on first attach.
 */
public abstract class HiltFragmentRegisterV extends app.ui.fragments.HiltFragment implements hh.b_2 {
    public eh.h_2 componentContext;
    public volatile eh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    public boolean injected = false;

    public HiltFragmentRegisterV() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // a() needs the wrapped context, so initContext runs first.
        this.initContext();
        // The guard keeps the fragment from being added as a callback twice.
        if (!this.injected) {
            this.injected = true;
            ((CallbackRegistrar) this.a()).addCallback((CallbackHandler) this);
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        eh.h_2 contextClone = this.componentContext;
        // Reattaching with a different activity trips this check, because the kept context is
        // never replaced.
        g1.d_2.m(contextClone == null || eh.f_2.c(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ((CallbackRegistrar) this.a()).addCallback((CallbackHandler) this);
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
        // Returns null until a base context exists.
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
            // Built once; later calls reuse it.
            eh.h_2 wrapper = new eh.h_2(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = bh.a_2.a(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries the fragment-aware wrapper.
        return layoutInflater.cloneInContext(new eh.h_2(layoutInflater, this));
    }
}
