package guestlist.ui;

/**
 * Implemented by the component that ViewClicksFlow casts to before injecting.
 */
public interface SmartHomeSettingsFragmentInjector {
    void injectSmartHomeSettingsFragment();
}
