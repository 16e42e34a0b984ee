/*
 * One-method contract that the component is cast to for MyGuestsFragment injection.
 */
package guestlist.ui;

/**
 * Implemented by the component that DeviceStrings casts to before injecting.
 */
public interface MyGuestsFragmentInjector {
    void injectMyGuestsFragment();
}
