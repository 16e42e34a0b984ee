package app.repository;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.result.Result;

public interface LoginService {
    /**
     * Completes with a Result that wraps Unit.
     */
    Object login(String email, String password, Continuation<? super Result<Unit>> continuation);
}
