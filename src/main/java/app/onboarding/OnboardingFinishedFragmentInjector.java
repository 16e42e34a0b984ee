/*
 * Declares one parameterless injection method the component implements.
 */
package app.onboarding;

/**
 * Implemented by the component that FinishedBaseFragment casts to before injecting.
 */
public interface OnboardingFinishedFragmentInjector {
    void injectOnboardingFinishedFragment();
}
