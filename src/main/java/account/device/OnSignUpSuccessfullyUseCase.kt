/*
 * A single suspend step run after sign-up; its two calls run one after the other on the caller's
 * coroutine.
 */
package account.device

import firebase.SessionPersistenceService
import usecase.firebase.SetCurrentRegionAsDefaultUseCase

/**
 * Runs after a successful sign-up (the device id is already saved by the caller): stores the new
 * session and keeps the region the account was made in as the default, as a sign-in does.
 */
class OnSignUpSuccessfullyUseCase(
    private val setCurrentRegionAsDefaultUseCase: SetCurrentRegionAsDefaultUseCase,
    private val sessionManager: SessionPersistenceService,
) {
    /**
     * The session is stored first and the region second; if persistSession throws, the region is
     * not made the default.
     */
    suspend fun execute() {
        sessionManager.persistSession()
        setCurrentRegionAsDefaultUseCase()
    }
}
