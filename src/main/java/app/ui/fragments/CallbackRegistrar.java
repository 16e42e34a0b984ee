package app.ui.fragments;

/**
 * Takes a CallbackHandler to register, used by HiltFragmentRegisterV on first attach.
 */
public interface CallbackRegistrar {
    void addCallback(CallbackHandler handler);
}
