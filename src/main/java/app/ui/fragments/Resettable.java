/*
 * Declares a single reset operation taking nothing and returning nothing.
 */
package app.ui.fragments;

public interface Resettable {
    public void reset();
}
