/*
 * A single no-argument callback method, onViewReady, returning nothing.
 */
package app.ui.fragments;

public interface ViewReadyListener {
    void onViewReady();
}
