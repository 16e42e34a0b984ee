/*
 * A single hook that hands the SettingsFragment to the implementing component.
 */
package app.ui.fragments;

/**
 * Implemented by the component that HiltOptionsFragment casts to before injecting a SettingsFragment.
 */
public interface SettingsFragmentBinder {
    void bind(SettingsFragment fragment);
}
