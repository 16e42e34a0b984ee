/*
 * A single method that takes an ActivationDialogFragment to register.
 */
package app.ui.fragments;

public interface ResultListenerRegistrar {
    void register(ActivationDialogFragment fragment);
}
