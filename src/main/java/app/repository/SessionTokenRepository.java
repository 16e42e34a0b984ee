/*
 * Declares one suspend-style lookup of a session token by key.
 */
package app.repository;

import app.result.Result;

import kotlin.coroutines.Continuation;

public interface SessionTokenRepository {
    Object getSessionToken(String key, Continuation<? super Result<String>> callback);
}
