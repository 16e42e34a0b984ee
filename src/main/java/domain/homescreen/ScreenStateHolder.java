/*
 * Holds one EncryptedSharedPreferencesStore in a public final field set once by the constructor.
 */
package domain.homescreen;

import app.push.firebase.EncryptedSharedPreferencesStore;

public final class ScreenStateHolder {
    public final EncryptedSharedPreferencesStore source;

    public ScreenStateHolder(EncryptedSharedPreferencesStore source) {
        this.source = source;
    }
}
