/*
 * Declares one parameterless injection method the component implements.
 */
package app.onboarding;

/**
 * Implemented by the component that EditDoorBaseFragment casts to before injecting.
 */
public interface OnboardingEditDoorFragmentInjector {
    void injectOnboardingEditDoorFragment();
}
