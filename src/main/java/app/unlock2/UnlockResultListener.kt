/*
 * Turns SDK communication states during an unlock into ShareCallback calls and timers. Scanning
 * arms a 6 second UnlockTimeoutTask on the kill-queue handler, which the should-continue step
 * passes to cancelUnlockCallbacks. Failure and success pass the abort handler and the signal. At
 * the should-continue step, the code looks up the credential and site for the reached access
 * point. It then either asks the user for a facility safety prompt or tells the SDK to continue at
 * once. Success and failure with an error are also logged as open-door events through the
 * repository.
 */
package app.unlock2

import android.os.CancellationSignal
import android.os.Handler
import app.repository.OnAirPassRepository.ShareCallback
import logging.AppLogger
import app.model.AccessPointRole
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.model.CynefenResult
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import kotlinx.serialization.json.Json
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class UnlockResultListener(
    private val repository: CommunicateAccessPointRepository,
    private val accessPoint: CynefenSelectedAccessPoint,
    private val callback: ShareCallback,
    private val userCredentials: List<Credential>,
    private val abortUnlockHandler: Handler,
    private val signal: CancellationSignal,
    private val unlockType: AccessPointRole,
    private val killQueueHandler: Handler
) : IOnCommunicateWithAccessPointListener {
    override fun onResult(result: CynefenResult) {
        //Report result based on usage
        when (result.communicationState) {
            AccessPointCommunicationState.SCANNING -> {
                // Each SCANNING result posts another 6 second UnlockTimeoutTask on this handler.
                killQueueHandler.postDelayed(
                    UnlockTimeoutTask(signal, repository, accessPoint, unlockType, callback), 6000L
                )
                callback.showMessage("")
            }

            AccessPointCommunicationState.CONNECTING -> {
                callback.showMessage("")
            }

            AccessPointCommunicationState.COMMUNICATING -> {
                callback.showMessage("")
            }

            AccessPointCommunicationState.SHOULD_CONTINUE -> {
                CommunicateAccessPointRepository.cancelUnlockCallbacks(killQueueHandler, null)
                val companyId = result.accessPointPath.siteId
                val accessPointId = result.accessPointPath.accessPointId
                val credentialIdentifier = result.accessPointPath.passId

                //Check FSP and take appropriate action
                val credentials = repository.pelraVoServiceUseCases.getCurrentUserCredentialsUseCase.listCredentials().ifEmpty { null }
                    ?: repository.encryptedSharedPreferences.sharedPreferences().getString("FIREBASE_USER_DATA_KEY", null)
                        ?.let { Json.decodeFromString(UserData.serializer(), it) }?.credentials?.values?.toList()
                    ?: emptyList()
                // The credential lists are looked up again with the same fallback as in
                // UnlockAccessPointContinuation. Then they are matched by token moniker against
                // the passId that the SDK reached.
                val credential = credentials.find {
                    it.tokenCredential?.moniker == credentialIdentifier
                }
                // No credential or no site for this siteId means there is no pre-screening to
                // check, and the unlock continues right away.
                val currentFacility: Site? = credential?.sites?.get(companyId)
                if (currentFacility != null) {
                    val preScreeningLastSeen =
                        repository.encryptedSharedPreferences.sharedPreferences()
                            .getString(
                                "FACILITY_SAFETY_PROMPT_KEY"
                                        + currentFacility.id, ""
                            )
                    if (currentFacility.preScreening == "Screen with Alert") {
                        // Formatting now as dd/MM/yyyy and parsing it back drops the time of day.
                        // Both dates then sit at midnight and are compared by day only. A prompt
                        // saved earlier today parses to the same instant and is not shown again,
                        // while one saved on any earlier day triggers it. An empty or missing
                        // stored value counts as never seen.
                        val calendar = Calendar.getInstance()
                        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                        val currentTime = sdf.format(calendar.time)
                        val currentTimeObject = sdf.parse(currentTime)
                        val previousDate = if (!preScreeningLastSeen.isNullOrEmpty()) {
                            sdf.parse(preScreeningLastSeen)
                        } else {
                            null
                        }
                        if (previousDate == null || ((currentTimeObject != null) && (currentTimeObject > previousDate))) {
                            val door: Door? = currentFacility.doors?.get(
                                accessPointId
                            )
                            // A display name that is empty or the literal text null falls back to
                            // the onAir name. If the door itself is missing, toString on null
                            // gives the text null.
                            val accessPointName: String =
                                if (!door?.displayName.isNullOrEmpty()
                                    && door?.displayName != "null"
                                ) {
                                    door?.displayName.toString()
                                } else {
                                    door?.onAirName.toString()
                                }
                            // The shouldContinueListener goes to the prompt so the UI can resume
                            // the unlock, and returning here leaves the SDK waiting on it. Without
                            // a listener nothing is requested, but the return still happens.
                            result.shouldContinueListener?.let {
                                callback.requestAccess(
                                    accessPointName,
                                    currentFacility.id,
                                    it
                                )
                            }
                            return
                        } else {
                            // A prompt already seen today lets the unlock go on without asking
                            // again.
                            result.shouldContinueListener?.onShouldContinue(true)
                        }
                    } else {
                        // Any other preScreening value needs no prompt.
                        result.shouldContinueListener?.onShouldContinue(true)
                    }

                } else {
                    result.shouldContinueListener?.onShouldContinue(true)
                }
            }

            AccessPointCommunicationState.FAILED -> {
                val error = result.error
                // A FAILED result without an error calls no onError and logs no event, but it
                // still reaches cancelUnlockCallbacks below.
                if (error != null) {
                    callback.onError(error, result.accessPointPath.accessPointId)
                    repository.logOpenDoorEvent(
                        accessPoint, "Error: " + error.message, unlockType
                    )
                }
                CommunicateAccessPointRepository.cancelUnlockCallbacks(abortUnlockHandler, signal)
            }

            AccessPointCommunicationState.SUCCESS -> {
                repository.recordRecentDoorUse(accessPoint.accessPointPath.accessPointId)
                // Counted before the success is reported: reporting closes the flow, and its
                // collector may read the count at once.
                repository.unlockTracker.trackUnlock()
                callback.onSuccess(
                    CommunicateAccessPointRepository.resolveDoorName(
                        userCredentials, result.accessPointPath
                    ), result.accessPointPath.accessPointId
                )
                // Success cancels the abort timer before logging, so the 60 second timeout cannot
                // fire after a success.
                CommunicateAccessPointRepository.cancelUnlockCallbacks(abortUnlockHandler, signal)
                repository.logOpenDoorEvent(
                    accessPoint, "Success", unlockType
                )
            }

            else -> {
                // Other states are only logged under DevicesProcessing and never reach the
                // callback.
                AppLogger.log(
                    "CommunicateAccessPointRepositoryImpl: onResult: " + result.communicationState,
                    "DevicesProcessing"
                )
            }
        }
    }
}
