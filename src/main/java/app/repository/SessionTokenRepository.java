package app.repository;

import continuations.ContinuationImpl;

public interface SessionTokenRepository {
    /**
     * This is a suspend-style call, resumed through the continuation.
     */
    Object getSessionToken(String deviceId, ContinuationImpl callback);
}
