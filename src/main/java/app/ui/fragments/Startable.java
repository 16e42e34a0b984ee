/*
 * Declares a single start operation with no arguments or result.
 */
package app.ui.fragments;

public interface Startable {
    void start();
}
