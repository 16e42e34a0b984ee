/*
 * A single no-argument injection hook, called on the component after the cast.
 */
package app.ui.fragments;

/**
 * Implemented by the component that HiltFragmentInjectG0 casts to before injecting.
 */
public interface AccountBenefitsFragmentInjector {
    void injectAccountBenefitsFragment();
}
