/*
 * Type the component is cast to in ParentBaseFragment to trigger injection.
 */
package app.onboarding;

public interface OnboardingParentFragmentInjector {
    void injectOnboardingParentFragment();
}
