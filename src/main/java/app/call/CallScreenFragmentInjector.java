/*
 * A single no-argument hook; the implementer decides what it injects.
 */
package app.call;

/**
 * The fragment component implements this so it can inject the call screen.
 */
public interface CallScreenFragmentInjector {
    void injectScreenFragment();
}
