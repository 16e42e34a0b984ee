/*
 * A single no-argument hook; the implementing component does the setup work.
 */
package app.ui.fragments;

/**
 * Implemented by the component that HiltFormFragment casts to when a NavigationMenuFragment first attaches.
 */
public interface NavigationMenuBinder {
    void initialize();
}
