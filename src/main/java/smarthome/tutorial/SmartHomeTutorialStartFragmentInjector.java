/*
 * Declares the single injection method that the tutorial start page's host must provide.
 */
package smarthome.tutorial;

/**
 * Implemented by the component that TComponentInjectedFragment casts to before injecting.
 */
public interface SmartHomeTutorialStartFragmentInjector {
    void injectSmartHomeTutorialStartFragment();
}
