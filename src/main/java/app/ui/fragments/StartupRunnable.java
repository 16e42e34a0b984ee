/*
 * No-argument callback that HiltFragmentInjectG calls on its component at first attach.
 */
package app.ui.fragments;

public interface StartupRunnable {
    void runStartup();
}
