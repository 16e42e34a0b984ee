/*
 * Holds the Firebase service object passed to its constructor, with no other state or behavior.
 */
package usecase.firebase;

import firebase.CynefenFirebaseService;

public final class FirebaseRepository {

    public final CynefenFirebaseService service;


    public FirebaseRepository (CynefenFirebaseService service) {
        this.service =  service;
    }
}
