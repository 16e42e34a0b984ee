/*
 * Type the component is cast to in StartBaseFragment to trigger injection.
 */
package app.onboarding;

public interface OnboardingStartFragmentInjector {
    void injectOnboardingStartFragment();
}
