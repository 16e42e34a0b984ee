/*
 * Checks a pass code against the credentials loaded for the user and reduces the repository's
 * answer to a plain success or failure.
 */
package app.access

import app.onair.firebase.FirebaseTokenService
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.repository.OnAirPassRepository
import app.result.Result

class UnlockBDSDoorUseCase constructor(
    private val cynefenOnairPassesUseCase: GetCynefenOnairPassUseCase,
    private val accessChecker: FirebaseTokenService,
    private val unlockRepository: OnAirPassRepository
) {

    suspend fun execute(passCode: String): Result<Unit> {
        accessChecker.fetchUserData()
        val passes = cynefenOnairPassesUseCase.loadCredentials()
        // The success payload is dropped and replaced by Unit, while a failure keeps its message.
        return when (val result = unlockRepository.verifyPass(passCode, passes)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failed -> Result.Failed(result.message)
        }
    }
}
