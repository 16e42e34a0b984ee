/*
 * One-method interface that HiltFragmentInjectLMain calls on its component at first attach.
 */
package app.ui.fragments;

public interface LifecycleCallbacks {
    void onLifecycleReady();
}
