/*
 * Holds the repository and session-persistence service for the EULA source;
 * ObserveAndRetrievePublicUrlsUseCase reads its repository to get the EULA flow.
 */
package app.onair.firebase;

import firebase.SessionPersistenceService;

import app.repository.FirebaseRepository;

public final class ObserveAndRetrieveEulaUseCase2 {
    public final SessionPersistenceService configService;
    public final FirebaseRepository userService;

    public ObserveAndRetrieveEulaUseCase2(FirebaseRepository firebaseRepository, SessionPersistenceService sessionPersistenceService) {
        this.userService = firebaseRepository;
        this.configService = sessionPersistenceService;
    }
}
