/*
 * One-method interface that HiltFragmentInjectR calls on its component at first attach.
 */
package app.ui.fragments;

public interface ResumeListener {
    void onResume();
}
