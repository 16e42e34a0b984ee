/*
 * Hook that a fragment's component implements to run its member injection.
 */
package app.call;

public interface FragmentInjector {
    void injectFragment();
}
