/*
 * Declares a single update operation with no arguments or result.
 */
package app.ui.fragments;

public interface Updatable {
    void update();
}
