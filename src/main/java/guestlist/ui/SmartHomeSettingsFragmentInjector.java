/*
 * Unlike the other injectors here, this one receives the fragment instance it injects into.
 */
package guestlist.ui;

/**
 * Implemented by the component that ViewClicksFlow casts to before injecting; it sets the
 * fragment's injected field.
 */
public interface SmartHomeSettingsFragmentInjector {
    void injectSmartHomeSettingsFragment(SmartHomeSettingsFragment fragment);
}
