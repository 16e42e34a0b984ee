package app.ui.fragments;

/**
 * Declares a single dismiss operation taking no arguments and returning nothing.
 */
public interface Dismissible {
    void dismiss();
}
