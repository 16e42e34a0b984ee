/*
 * A single no-argument hook that the Hilt base calls on its component.
 */
package app.ui.fragments;

/**
 * Implemented by the component that HiltBottomSheetInjectE casts to before injecting.
 */
public interface SiteAccessPointsFragmentInjector {
    void injectSiteAccessPointsFragment();
}
