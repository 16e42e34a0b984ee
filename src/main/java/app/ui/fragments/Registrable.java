/*
 * HiltSettingsFragment's component is cast to this and given the PrivacyPolicyBannerDialog on
 * first attach.
 */
package app.ui.fragments;

public interface Registrable {
    void register(PrivacyPolicyBannerDialog result);
}
