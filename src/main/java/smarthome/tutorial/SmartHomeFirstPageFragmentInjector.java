/*
 * Declares the one injection method the first-page host must provide.
 */
package smarthome.tutorial;

/**
 * Implemented by the component that ComponentInjectedFragment casts to before injecting.
 */
public interface SmartHomeFirstPageFragmentInjector {
    void injectSmartHomeFirstPageFragment();
}
