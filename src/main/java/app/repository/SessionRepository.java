package app.repository;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface SessionRepository {
    /**
     * This is a suspend-style call that observes the feature flag of the given key.
     */
    Object validateSession(String flag, Continuation<? super Flow<Boolean>> continuation);

    boolean isValid(String email);
}
