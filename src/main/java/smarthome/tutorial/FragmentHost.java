/*
 * Declares the single injection call that the host component must provide.
 */
package smarthome.tutorial;

/**
 * Implemented by the component that KComponentInjectedFragment casts to before injecting.
 */
public interface FragmentHost {
    void injectSmartHomeFourthPageFragment();
}
