/*
 * Holds the repository and session-persistence service for the redeem help source;
 * ObserveAndRetrievePublicUrlsUseCase reads its repository to get that flow.
 */
package app.onair.firebase;

import firebase.SessionPersistenceService;

import app.repository.FirebaseRepository;

public final class ObserveAndRetrieveRedeemHelpUrlUseCase {
    public final SessionPersistenceService configService;
    public final FirebaseRepository userService;

    public ObserveAndRetrieveRedeemHelpUrlUseCase(FirebaseRepository firebaseRepository, SessionPersistenceService sessionPersistenceService) {
        this.userService = firebaseRepository;
        this.configService = sessionPersistenceService;
    }
}
