/*
 * Asks Play Integrity for a token and turns the outcome into a rooted-device result. The task's
 * success and failure listeners share one suspended continuation, so the coroutine waits until the
 * request ends. A returned token is then decoded by decodeIntegrityToken, and request or decoding
 * errors become logged Failure results.
 */
package rootdetection

import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine
import rootcheck.RootCheckResult

internal suspend fun DefaultDetectRootedDeviceService.isDeviceRooted(): RootCheckResult<Boolean> {
    logger.log("Checking if device is rooted")

    // A new random nonce is made on every call and sent with the request.
    val nonce = UUID.randomUUID().toString()
    val integrityTokenProvider = IntegrityManagerFactory.create(rootDetectionConfiguration.application)
    val task = integrityTokenProvider.requestIntegrityToken(
        IntegrityTokenRequest.builder()
            .setNonce(nonce)
            .setCloudProjectNumber(rootDetectionConfiguration.cloudProjectNumber)
            .build()
    )

    // The request is already running at this point; listeners added to a Task that has already
    // finished still fire, so an early result is not lost.
    return when (val result = suspendCancellableCoroutine<RootCheckResult<IntegrityTokenResponse>> { continuation ->
        task.addOnSuccessListener(IntegrityTokenCallback(continuation)::invoke)
            .addOnFailureListener(IntegrityFailureListener(continuation))
    }
    ) {
        is RootCheckResult.Success -> {
            // Any exception thrown while decoding is caught, logged and returned early as a
            // Failure instead of propagating to the caller.
            try {
                decodeIntegrityToken(
                    this, result.value.token()
                )
            } catch (e: Exception) {
                val message = "Could not decode integrity token -> ${e.message}"
                logger.log(message)
                return RootCheckResult.Failure(message)
            }
        }

        is RootCheckResult.Failure -> {
            val message = "Failed to check if device is rooted -> ${result.message}"
            logger.log(message)
            RootCheckResult.Failure(message)
        }
    }
}
