/*
 * Runs one door unlock as a stream of UnlockAccessPointResult values sent into a ProducerScope.
 * invoke gathers the user's credentials, arms a 60 second timeout on a main-thread handler, and
 * starts the SDK unlock with an UnlockResultListener that gets both handlers, the signal and an
 * UnlockCallback. The listener turns SDK states into UnlockCallback calls. Those calls send
 * results into the scope and close the channel on success, error or cancellation.
 */
package app.unlock2

import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.push.firebase.EncryptedSharedPreferencesStore as CynefenSharedPreferences
import app.repository.OnAirPassRepository.ShareCallback
import app.model.AccessPointRole
import app.state.AccessPointState
import com.cynefen.pass.domain.models.UnlockAccessPointResult
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.sdk.access.CynefenSDKAccess
import com.cynefen.sdk.interfaces.IOnShouldContinueListener
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.serialization.json.Json

 class UnlockAccessPointContinuation(
    private val repository: CommunicateAccessPointRepository,
    private val accessPoint: CynefenSelectedAccessPoint,
    private val unlockType: AccessPointRole,
    private val activity: FragmentActivity?
) {

    suspend operator fun invoke(
        producerScope: ProducerScope<UnlockAccessPointResult>
    ) {
        val signal = CancellationSignal()
        //Create unlock callback
        val callback = UnlockCallback(producerScope)

        //Set up the cancel callback and timeout timer
        val cancelHandler = Handler(Looper.getMainLooper())
        // A second handler, passed to the listener as its kill-queue handler, holds the timer
        // armed while scanning, so the listener can cancel it apart from the 60 second abort
        // timer.
        val killQueueHandler = Handler(Looper.getMainLooper())

        // The use case's credentials win; an empty list falls through to the user data JSON stored
        // under FIREBASE_USER_DATA_KEY, and a missing key or null credentials map ends in an empty
        // list.
        val credentials = repository.pelraVoServiceUseCases.getCurrentUserCredentialsUseCase.listCredentials().ifEmpty { null }
            ?: repository.encryptedSharedPreferences.sharedPreferences().getString("FIREBASE_USER_DATA_KEY", null)
                ?.let { Json.decodeFromString(UserData.serializer(), it) }?.credentials?.values?.toList() ?: emptyList()

        cancelHandler.postDelayed(
            UnlockTimeoutTask(signal, repository, accessPoint, unlockType, callback), 60000L
        )
        //Begin operation
        CynefenSDKAccess.getInstance().unlockAccessPoint(
            accessPoint, signal, UnlockResultListener(
                repository = repository,
                accessPoint = accessPoint,
                callback = callback,
                userCredentials = credentials,
                abortUnlockHandler = cancelHandler,
                signal = signal,
                unlockType = unlockType,
                killQueueHandler = killQueueHandler
            ), activity
        )
        // Suspends until a terminal callback closes the channel or the collector cancels, then
        // cancels the signal so the SDK operation stops.
        producerScope.awaitClose(CancelSignalAction(signal))

    }

    /**
     * Facility-safety and processing events leave the channel open for later results, while
     * cancellation, error and success close it right after sending.
     */
    class UnlockCallback(val producerScope: ProducerScope<UnlockAccessPointResult>): ShareCallback {
        override fun requestAccess(
            accessPointName: String?,
            siteId: String,
            shouldContinueListener: IOnShouldContinueListener
        ) {
            val unlockAccessPointResult = UnlockAccessPointResult(
                AccessPointState.FACILITY_SAFETY,
                accessPointName ?: "",
                siteId = siteId,
                error = CynefenError("Facility Safety Prompt required", -1),
                shouldContinueListener = shouldContinueListener
            )
            // trySend does not suspend, so a result is dropped if the channel is closed or cannot
            // take it at once.
            producerScope.trySend(unlockAccessPointResult)
        }

        override fun onCancelled() {
            val unlockAccessPointResult = UnlockAccessPointResult(
                AccessPointState.FAILED,
                error = CynefenError("Unlocking access point timed out", -1)
            )
            producerScope.trySend(unlockAccessPointResult)
            producerScope.channel.close()

        }

        /**
         * A null error becomes an empty CynefenError with code 0, so the failed result always
         * carries an error.
         */
        override fun onError(error: CynefenError?, accessPointName: String) {
            val unlockAccessPointResult = UnlockAccessPointResult(
                AccessPointState.FAILED,
                error = error ?: CynefenError("", 0)
            )
            producerScope.trySend(unlockAccessPointResult)
            producerScope.channel.close()
        }

        override fun onNotify(message: String?, accessPointName: String) {
            val unlockAccessPointResult = UnlockAccessPointResult(
                AccessPointState.PROCESSING,
                processingStateType = message ?: ""
            )
            producerScope.trySend(unlockAccessPointResult)
        }

        /**
         * Throws before sending any result if the shared preferences store was never built.
         * Otherwise the stored count goes up by one and is written back with apply; for example, a
         * stored 4 becomes 5, and a first success stores 1.
         */
        override fun onSuccess(accessPointName: String?, accessPointId: String) {
            // Count the doors opened so far
            val timesOpened = (CynefenSharedPreferences.sharedPreferences
                ?: throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate."))
                .getInt("TIMES_DOORS_OPENED_KEY", 0) + 1
            val editor = (CynefenSharedPreferences.sharedPreferences
                ?: throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate."))
                .edit()
            editor.putInt("TIMES_DOORS_OPENED_KEY", timesOpened)
            editor.apply()
            val unlockAccessPointResult = UnlockAccessPointResult(
                AccessPointState.SUCCESSFUL,
                accessPointName ?: ""
            )
            producerScope.trySend(unlockAccessPointResult)
            producerScope.channel.close()

        }

    }

    /**
     * Given to awaitClose, so it runs once the producer channel closes or is cancelled.
     */
    class CancelSignalAction(val signal: CancellationSignal) : () -> Unit {
        override fun invoke() {
            signal.cancel()
        }
    }
}
