/*
 * Declares the one injection method the parent-fragment host must provide.
 */
package smarthome.tutorial;

/**
 * Implemented by the component that MComponentInjectedFragment casts to before injecting.
 */
public interface ParentFragmentInjector {
    void injectSmartHomeParentFragment();
}
