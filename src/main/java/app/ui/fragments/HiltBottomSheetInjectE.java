package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Bottom sheet base for SiteAccessPointsFragment that lazily builds its component and runs its
 * injection step once, at first attach.
 */
public abstract class HiltBottomSheetInjectE extends com.google.android.material.bottomsheet.c_2 implements hh.b_2 {
    public eh.h_2 componentContext;
    public volatile eh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean hasBaseContext;
    public boolean injected = false;

    public HiltBottomSheetInjectE() {
    }

    @Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The context wrapper is needed before a() makes the component manager from this fragment.
        this.initContext();
        // The flag makes the injection run once even though both onAttach overloads may fire.
        if (!this.injected) {
            this.injected = true;
            SiteAccessPointsFragmentInjector injector = (SiteAccessPointsFragmentInjector) this.a();
            SiteAccessPointsFragment fragment = (SiteAccessPointsFragment) this;
            injector.injectSiteAccessPointsFragment();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        eh.h_2 contextClone = this.componentContext;
        // Attaching again to a different activity fails this check, since the first context is
        // kept for good.
        g1.d_2.m(contextClone == null || eh.f_2.c(contextClone) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            SiteAccessPointsFragmentInjector injector = (SiteAccessPointsFragmentInjector) this.a();
            SiteAccessPointsFragment fragment = (SiteAccessPointsFragment) this;
            injector.injectSiteAccessPointsFragment();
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
        // Returns null until an attach has supplied a base context.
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
            // Created only once; later calls keep the first wrapper.
            eh.h_2 wrapper = new eh.h_2(super.getContext(), this);
            this.componentContext = wrapper;
            this.hasBaseContext = bh.a_2.a(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context tied to this bottom sheet through the wrapper.
        return layoutInflater.cloneInContext(new eh.h_2(layoutInflater, this));
    }
}
