package app.onair.firebase

import app.repository.FirebaseRepository
import javax.inject.Inject

/**
 * Holds the Firebase repository and declares no members.
 */
class PelraVoUseCase @Inject constructor(
    private val pelraVoRepository: FirebaseRepository
)
