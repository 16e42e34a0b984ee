/*
 * Declares a single stop operation with no arguments or result.
 */
package app.ui.fragments;

public interface Stoppable {
    void stop();
}
