/*
 * Declares one parameterless injection method for the component to implement.
 */
package app.onboarding;

/**
 * Implemented by the component that MagicButtonPresentationBaseFragment casts to before injecting.
 */
public interface MagicButtonPresentationFragmentInjector {
    void injectMagicButtonPresentationFragment();
}
