package app.nfc

import app.onair.firebase.FirebaseTokenService
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.result.SdkResult as CynefenResult2
import com.cynefen.sdk.model.CynefenError
import com.google.firebase.FirebaseException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import logging.logError
import logging.logString

/**
 * Unlinks the NFC credential of every pass the user holds, treating the whole run as a success
 * when at least one pass unlinks.
 */
class UnlinkNFCCredentialsUseCase(
    private val nfcRepository: NfcRepository,
    private val initializeUserDataAndPathResourceVariablesUseCase: FirebaseTokenService,
    private val getCynefenOnairPassUseCase: GetCynefenOnairPassUseCase,
    private val getCynefenOnairPassAccessTokenUseCase: PassManagementUseCase
) {
    /**
     * Executes the unlinking of NFC credentials by performing the following steps:
     *
     * 1. Initializes the user data and path resource variables.
     * 2. Fetches a list of Cynefen On-Air passes associated with the user.
     * 3. Checks if there are any passes available for unlinking.
     * - If no passes are available, returns a [CynefenResult2.Failed] indicating nothing to unlink.
     * 4. Spawns asynchronous tasks for each pass to handle the NFC unlinking process:
     * a. Retrieves the access token for the pass.
     * b. Updates the pass's credentials with the retrieved access token.
     * c. Attempts to unlink the NFC credential with the updated pass.
     * 5. Awaits the completion of all unlinking tasks.
     * 6. Evaluates the results:
     * - If any operation was successful, returns a [CynefenResult2.Success] with `Unit`.
     * - If all operations failed, returns the first encountered [CynefenResult2.Failed].
     * 7. Catches a [FirebaseException] that may occur during the process
     * and returns a [CynefenResult2.Failed] with an appropriate error message.
     *
     * @return [CynefenResult2]<[Unit]> indicating the success or failure of the unlinking operation.
     */
    suspend fun execute(): CynefenResult2<Unit> {
        return try {
            this.initializeUserDataAndPathResourceVariablesUseCase.fetchUserData()

            val passes = this.getCynefenOnairPassUseCase.loadCredentials()

            // An empty pass list is reported as a failure, not as a trivially successful unlink.
            if (passes.isEmpty()) return CynefenResult2.Failed(CynefenError("Nothing to unlink", -1))

            // coroutineScope waits for every async child, and an exception thrown in one child
            // cancels the others and propagates out to the catch below.
            coroutineScope {
                val unlinkTasks = passes.map { pass ->
                    async<CynefenResult2<Unit>> {
                        when (
                            val tokenResponse =
                                getCynefenOnairPassAccessTokenUseCase.invoke(pass)
                        ) {
                            is CynefenResult2.Failed -> {
                                val error =
                                    Throwable("Token retrieval failed: ${tokenResponse.error.message}")
                                error.message.logString()
                                error.logError()
                                // A pass whose token cannot be fetched is never sent to
                                // unlinkNfcCredential; its failure is still counted in the
                                // results.
                                return@async CynefenResult2.Failed<Unit>(
                                    tokenResponse.error
                                )
                            }

                            is CynefenResult2.Success -> {
                                // The token is written into the pass object itself, so
                                // unlinkNfcCredential must run after this assignment to see it.
                                pass.cynefenOnairPassCredentials.tokens.accessToken = tokenResponse.data
                            }
                        }

                        val response: CynefenResult2<Unit> = nfcRepository.unlinkNfcCredential(pass)
                        when (response) {
                            is CynefenResult2.Failed -> {
                                val error = Throwable(response.error.message)
                                error.message.logString()
                                error.logError()
                            }

                            is CynefenResult2.Success -> {}
                        }
                        // Failures are logged but returned as values, so one failed pass does not
                        // cancel the others.
                        response
                    }
                }

                val results: List<CynefenResult2<Unit>> = unlinkTasks.awaitAll()

                // One success among several passes yields Success and discards every failure; with
                // no success, the first failure in pass order is returned. first never throws here
                // because results is non-empty and each element is either Success or Failed.
                val success: CynefenResult2<Unit> = if (results.any { it is CynefenResult2.Success }) CynefenResult2.Success(Unit)
                    else results.first { it is CynefenResult2.Failed }

                success
            }

        } catch (e: FirebaseException) {
            // Only FirebaseException is caught; any other exception from initialization, getPasses
            // or the unlink tasks propagates to the caller.
            CynefenResult2.Failed(CynefenError("Token fetch failed: ${e.localizedMessage}", -1))
        }
    }
}
