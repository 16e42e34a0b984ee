/*
 * HiltWizardFragment casts its component to this and calls refresh once, on first attach.
 */
package app.ui.fragments;

public interface Refreshable {
    void refresh();
}
