/*
 * Declares a single pause operation with no arguments or result.
 */
package app.ui.fragments;

public interface Pausable {
    void pause();
}
