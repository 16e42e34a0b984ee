/*
 * Holds a FirebaseRepository reference; this class itself defines no operations on it.
 */
package app.onair.firebase;

import app.repository.FirebaseRepository;

public final class UpdateDoorToDatabaseUseCase {
    public final FirebaseRepository userService;

    public UpdateDoorToDatabaseUseCase(FirebaseRepository firebaseRepository) {
        this.userService = firebaseRepository;
    }
}
