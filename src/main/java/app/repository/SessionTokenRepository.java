package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface SessionTokenRepository {
    /**
     * This is a suspend-style call, resumed through the continuation.
     */
    Object getSessionToken(String deviceId, ContinuationImpl callback);
}
