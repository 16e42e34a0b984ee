/*
 * One-method contract that the component is cast to for AddGuestFragment injection.
 */
package guestlist.ui;

/**
 * Implemented by the component that RuntimePermissionRequester casts to before injecting.
 */
public interface AddGuestFragmentInjector {
    void injectAddGuestFragment();
}
