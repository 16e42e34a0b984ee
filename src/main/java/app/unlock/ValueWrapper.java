package app.unlock;

import app.push.firebase.EncryptedSharedPreferencesRepository;

/**
 * Holds one EncryptedSharedPreferencesRepository in a public final field. The constructor assigns
 * it and it never changes after that.
 */
public final class ValueWrapper {
    public final EncryptedSharedPreferencesRepository value;

    public ValueWrapper(final EncryptedSharedPreferencesRepository repository) {
        value = repository;
    }
}
