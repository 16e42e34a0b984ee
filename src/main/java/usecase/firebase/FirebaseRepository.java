package usecase.firebase;

import firebase.FirebaseService;

/**
 * Holds the service passed in; the field cannot be reassigned.
 */
public final class FirebaseRepository {

    public final FirebaseService service;


    public FirebaseRepository (FirebaseService service) {
        this.service =  service;
    }
}
