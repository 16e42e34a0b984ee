/*
 * A single no-argument callback method, onStop, returning nothing.
 */
package app.ui.fragments;

public interface StopListener {
    void onStop();
}
