/*
 * One no-argument injection method; the component is cast to this type so it can be called.
 */
package app.ui.fragments;

/**
 * Implemented by the component that HiltFragmentInjectU casts to before injecting.
 */
public interface AllDevicesFragmentInjector {
    void injectAllDevicesFragment();
}
