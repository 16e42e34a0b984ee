/*
 * A single no-argument callback method, onStartup, with no return value.
 */
package app.ui.fragments;

public interface StartupListener {
    void onStartup();
}
