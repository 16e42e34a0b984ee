package app.onair.firebase

import app.repository.FirebaseRepository
import app.result.Result
import com.cynefen.pass.services.pelravo.models.UserData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Observes the user's data through the Firebase repository.
 */
class PelraVoUseCase @Inject constructor(
    private val pelraVoRepository: FirebaseRepository
) {
    /** The user's data now and after every change in the database. */
    fun execute(): Flow<Result<UserData?>> = pelraVoRepository.userDataFlow
}
