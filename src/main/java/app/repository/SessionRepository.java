package app.repository;

import continuations.ContinuationImpl;

public interface SessionRepository {
    /**
     * This is a suspend-style call that validates the given access token.
     */
    Object validateSession(String accessToken, ContinuationImpl continuation);

    boolean isValid(String email);
}
