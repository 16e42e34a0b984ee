/*
 * Holds the repository and session-persistence service for the help and support source;
 * ObserveAndRetrievePublicUrlsUseCase reads its repository to get that flow.
 */
package app.onair.firebase;

import firebase.SessionPersistenceService;

import app.repository.FirebaseRepository;

public final class ObserveAndRetrieveHelpAndSupportUrlUseCase2 {
    public final SessionPersistenceService configService;
    public final FirebaseRepository userService;

    public ObserveAndRetrieveHelpAndSupportUrlUseCase2(FirebaseRepository firebaseRepository, SessionPersistenceService sessionPersistenceService) {
        this.userService = firebaseRepository;
        this.configService = sessionPersistenceService;
    }
}
