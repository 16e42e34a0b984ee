package app.unlock;

import app.repository.FirebaseRepository;

/**
 * Holds a single FirebaseRepository reference in a public final field fixed at construction.
 */
public final class ReceiverWrapper {
    public final FirebaseRepository wrapped;

    public ReceiverWrapper(final FirebaseRepository wrapped) {
        this.wrapped = wrapped;
    }
}
