/*
 * Declares the one injection method the second-page host must provide.
 */
package smarthome.tutorial;

/**
 * Implemented by the component that ZComponentInjectedFragment casts to before injecting.
 */
public interface SecondPageFragmentInjector {
    void injectSmartHomeSecondPageFragment();
}
