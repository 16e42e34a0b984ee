/*
 * Declares one parameterless injection method the component implements.
 */
package app.onboarding;

/**
 * Implemented by the component that MagicButtonTutorialBaseFragment casts to before injecting.
 */
public interface MagicButtonTutorialFragmentInjector {
    void injectMagicButtonTutorialFragment();
}
