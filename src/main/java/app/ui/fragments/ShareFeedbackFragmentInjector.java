/*
 * A single no-argument hook that the Hilt base calls on its component.
 */
package app.ui.fragments;

/**
 * Implemented by the component that HiltFragmentInjectL casts to before injecting.
 */
public interface ShareFeedbackFragmentInjector {
    void injectShareFeedbackFragment();
}
