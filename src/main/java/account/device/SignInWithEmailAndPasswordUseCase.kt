/*
 * Signs in with an email and password. A failure keeps only the repository's message. Any other
 * result hands off to OnSignInSuccessfullyUseCase, whose NFC status or failure is returned.
 */
package account.device

import app.repository.AccountRepository
import app.result.Result

class SignInWithEmailAndPasswordUseCase(
    private val authRepository: AccountRepository,
    private val onSignInSuccessfullyUseCase: OnSignInSuccessfullyUseCase
) {

    suspend fun execute(email: String, password: String): Result<NfcLoginStatus> {
        when (val signInResult = authRepository.signIn(email, password)) {
            is Result.Failed -> return Result.Failed(signInResult.message)
            else -> {
                return onSignInSuccessfullyUseCase.execute()
            }
        }
    }

}
