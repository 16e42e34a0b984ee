package domain.homescreen;

import app.push.firebase.AuthRepository;

/**
 * Holds the auth repository for screen state.
 */
public final class ScreenStateHolder {
    public final AuthRepository source;

    public ScreenStateHolder(AuthRepository source) {
        this.source = source;
    }
}
