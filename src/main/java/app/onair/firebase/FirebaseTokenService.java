package app.onair.firebase;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.repository.FirebaseRepository;

import app.result.Result;

public final class FirebaseTokenService {
    public final FirebaseRepository userService;

    public FirebaseTokenService(FirebaseRepository userService) {
        this.userService = userService;
    }

    /**
     * Delegates to the repository's initializeUserDataAndPathResourceVariables and passes the
     * continuation through, so the result arrives as a Result<Unit>.
     */
    public final Object fetchUserData(Continuation<? super Result<Unit>> continuation) {
        return this.userService.initializeUserDataAndPathResourceVariables(continuation);
    }
}
