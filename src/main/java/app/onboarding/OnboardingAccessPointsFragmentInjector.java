/*
 * Type the component is cast to in AccessPointsBaseFragment to trigger injection.
 */
package app.onboarding;

public interface OnboardingAccessPointsFragmentInjector {
    void injectOnboardingAccessPointsFragment();
}
