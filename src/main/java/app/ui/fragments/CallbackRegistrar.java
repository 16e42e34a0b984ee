package app.ui.fragments;

/**
 * Takes the smart-home login fragment to inject, used by HiltFragmentRegisterV on first attach.
 */
public interface CallbackRegistrar {
    void addCallback(SmartHomeLoginFragment handler);
}
