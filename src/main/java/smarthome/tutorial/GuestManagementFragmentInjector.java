/*
 * Declares the one injection method the guest-management host must provide.
 */
package smarthome.tutorial;

/**
 * Implemented by the component that UComponentInjectedFragment casts to before injecting.
 */
public interface GuestManagementFragmentInjector {
    void injectGuestManagementFragment();
}
