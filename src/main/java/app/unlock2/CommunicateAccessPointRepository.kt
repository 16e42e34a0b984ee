/*
 * Drives door unlocks through the Cynefen SDK and records what happened. A single targeted unlock
 * suspends until a listener resumes it, while a nearby BLE scan reports its progress through
 * UnlockResultListener to a ShareCallback. The scan path copies and filters the passes, gathers
 * the user's credentials from the use case or from stored user data, arms main-thread timeouts,
 * then starts the scan. The listener later clears those timeouts and cancels the signal when a
 * door succeeds or fails. Door names, door types and account ids come from matching an
 * AccessPointPath against credentials and passes by pass id, site id and access point id, and
 * outcomes become "OpenDoor" analytics events built from those lookups.
 */
package app.unlock2

import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import app.onair.firebase.PelraVoServiceUseCases
import app.push.firebase.EncryptedSharedPreferencesStore as AuthRepository
import app.repository.OnAirPassRepository
import app.result.Result
import app.twofactor.UnlockTracker
import androidx.fragment.app.FragmentActivity
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.domain.models.UnlockAccessPointResult
import firebase.AnalyticsReporter as CynefenFirebaseAnalytics
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.sdk.access.CynefenSDKAccess
import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.model.CynefenResult
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import logging.AppLogger
import app.model.AccessPointRole
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume

/**
 * UnlockResultListener is a nested class, not an inner one, so it reaches
 * encryptedSharedPreferences, unlockTracker and the helper methods only through the repository
 * passed to it.
 */
class CommunicateAccessPointRepository(
    val encryptedSharedPreferences: AuthRepository,
    val cynefenFirebaseAnalytics: CynefenFirebaseAnalytics,
    val pelraVoServiceUseCases: PelraVoServiceUseCases,
    val unlockTracker: UnlockTracker
) : OnAirPassRepository {

    /**
     * Suspends until the continuation is resumed; the first pass whose sites hold accessPointId is
     * chosen, and if no pass holds it the coroutine resumes at once with Result.Failed.
     */
    override suspend fun verifyPass(
        accessPointId: String,
        passes: List<CynefenOnairPass>
    ): Result<Unit> =
        suspendCancellableCoroutine { cont ->
            passes.firstOrNull { pass ->
                pass.sites.any { site ->
                    site.accessPoints.any { accessPoint ->
                        accessPoint.id == accessPointId
                    }
                }
            }
                ?.let { pass ->
                    val cynefen: CynefenSDKOnair? = CynefenSDKOnair.getInstance()
                    if (cynefen != null) {
                        val tokens = pass.cynefenOnairPassCredentials.tokens
                        // This cannot throw, because the pass was chosen for having a site that
                        // contains the access point, so first finds that site; its id becomes the
                        // string siteId of the path.
                        val siteId = pass.sites.first { site ->
                            site.accessPoints.find { accessPoint ->
                                accessPoint.id == accessPointId
                            } != null
                        }.id.toString()
                        val passId = pass.passId
                        val path =
                            AccessPointPath(
                                accessPointId,
                                siteId,
                                passId
                            )

                        // The continuation goes to UnlockSuccessListener, and nothing else in this
                        // branch resumes it, so the caller stays suspended until that listener
                        // resumes it or the coroutine is cancelled.
                        cynefen.unlockAccessPoint(
                            tokens,
                            path,
                            false,
                            UnlockSuccessListener(cont)
                        )
                    } else {
                        // Yielding null hands control to the elvis below, so a missing SDK
                        // instance resumes with the same failure as an unknown access point id.
                        null
                    }
                }
                ?: cont.resume(
                    Result.Failed("Access point ID not found")
                )
        }

    override fun startNfcScan(
        passes: List<CynefenOnairPass>,
        cancellationSignal: CancellationSignal,
        unlockType: AccessPointRole,
        callback: OnAirPassRepository.ShareCallback,
        context: FragmentActivity?
    ) {
        // ArrayList(passes) copies only the list; the pass and site objects are shared, so
        // reassigning accessPoints below also changes the sites in the caller's passes.
        val passList = ArrayList(passes)
        // Filtered out all offline locks
        passList.forEach { p ->
            p.sites.forEach { s ->
                s.accessPoints =
                    s.accessPoints.filterTo(ArrayList()) { accessPoint ->
                        accessPoint.type?.let { it.lowercase() != "offline door lock" } ?: false
                    }
            }
        }

        // Credentials from the use case take priority; the stored user data is read only when that
        // list is empty.
        val userCredentialsUseCase = pelraVoServiceUseCases.getCurrentUserCredentialsUseCase.listCredentials()
        val credentials: List<Credential> =
            if (userCredentialsUseCase.isNotEmpty()) {
                userCredentialsUseCase
            } else {
                val savedData = encryptedSharedPreferences.sharedPreferences()
                    .getString("FIREBASE_USER_DATA_KEY", null)
                // kotlinx serialization throws on malformed stored JSON; an absent key gives null
                // and, through the elvis below, an empty credential list.
                val userDataJson = savedData?.let { Json.decodeFromString(UserData.serializer(), it) }
                userDataJson?.credentials?.values?.toList()
                    ?: listOf()
            }

        // Two main-thread handlers keep the overall timeout separate from the per-scan timeouts,
        // so SHOULD_CONTINUE can clear the scan ones without touching the 60000 ms task posted
        // here.
        val handler = Handler(Looper.getMainLooper())
        val scanHandler = Handler(Looper.getMainLooper())
        handler.postDelayed(UnlockTimeoutTaskNoAccessPoint(
            cancellationSignal,
            this,
            unlockType,
            callback
        ), 60000)
        // The filtered copy, not the original passes, is scanned; the listener gets both handlers
        // and the signal so it can end the timeouts when a result is final.
        CynefenSDKAccess.getInstance().unlockNearestBLEAccessPoint(
            passList,
            cancellationSignal,
            UnlockResultListener(
                credentials,
                this,
                callback,
                handler,
                cancellationSignal,
                passList,
                unlockType,
                scanHandler
            ),
            context
        )
    }

    /**
     * Every unlock started here is tagged AccessPointRole.WIDGET; the lambda receives the flow's
     * producer scope as its argument.
     */
    override fun observePasses(passes: List<CynefenOnairPass>, context: FragmentActivity?): Flow<UnlockAccessPointResult> =
        callbackFlow {
            // The scan runs while a collector is active; closing the flow cancels it.
            UnlockNearestBleAccessPointLambda(this@CommunicateAccessPointRepository, passes, AccessPointRole.WIDGET, context)(this)
        }

    override fun observeAccessPoint(
        selectedAccessPoint: CynefenSelectedAccessPoint,
        navigationType: AccessPointRole,
        context: FragmentActivity?
    ): Flow<UnlockAccessPointResult> =
        callbackFlow {
            // Follows the same pattern as observePasses, but targets a single selected access
            // point and passes the caller's navigationType through.
            UnlockAccessPointContinuation(this@CommunicateAccessPointRepository, selectedAccessPoint, navigationType, context)(this)
        }

    /**
     * Translates each CynefenResult from the BLE scan into ShareCallback calls, using the
     * credentials and filtered passes captured when the scan started.
     */
    class UnlockResultListener(
        private val credentials: List<Credential>,
        private val repository: CommunicateAccessPointRepository,
        private val callback: OnAirPassRepository.ShareCallback,
        private val handler: Handler,
        private val cancellationSignal: CancellationSignal,
        private val passes: ArrayList<CynefenOnairPass>,
        private val unlockType: AccessPointRole,
        private val scanHandler: Handler
    ) : IOnCommunicateWithAccessPointListener {
        override fun onResult(result: CynefenResult) {
            // These three lookups run for every result, but the door type is used only by the
            // SUCCESS and FAILED logs; a null at any step leaves dooType null, which is logged as
            // "NotAvailable".
            val cred =
                credentials.find { c -> c.tokenCredential?.moniker == result.accessPointPath.passId }
            val site =
                cred?.sites?.get(result.accessPointPath.siteId)
            val dooType =
                site?.doors?.get(result.accessPointPath.accessPointId)?.type

            when (result.communicationState) {
                // CONNECTING and COMMUNICATING only update the status text; resolveDoorName
                // returns an empty string when the door cannot be found.
                AccessPointCommunicationState.CONNECTING -> callback.onNotify(
                    CynefenPassApplication.appContext.getString(R.string.magic_button_text_connecting),
                    resolveDoorName(
                        credentials,
                        result.accessPointPath
                    )
                )
                AccessPointCommunicationState.COMMUNICATING -> callback.onNotify(
                    CynefenPassApplication.appContext.getString(R.string.magic_button_text_unlocking),
                    resolveDoorName(
                        credentials,
                        result.accessPointPath
                    )
                )
                AccessPointCommunicationState.SUCCESS -> run {
                    // The door use is stored before the callback runs, so the history already
                    // holds this unlock by the time the caller hears of the success.
                    repository.recordRecentDoorUse(result.accessPointPath.accessPointId)
                    // Counted before the success is reported, which may end the caller's wait.
                    repository.unlockTracker.trackUnlock()
                    callback.onSuccess(
                        resolveDoorName(
                            credentials,
                            result.accessPointPath
                        ),
                        result.accessPointPath.accessPointId
                    )
                    // Cancels the signal and removes every pending task on the overall timeout
                    // handler before the analytics event is logged.
                    cancelUnlockCallbacks(handler, cancellationSignal)
                    repository.logOpenDoorAttempt(
                        passes,
                        "Success",
                        result.accessPointPath,
                        unlockType,
                        dooType
                    )
                }

                AccessPointCommunicationState.FAILED -> {
                    // A FAILED result with no error object reports nothing to the callback and
                    // logs nothing, but the line after still cancels the scan and clears the
                    // timeout.
                    result.error?.let {
                        callback.onError(it, resolveDoorName(credentials, result.accessPointPath))
                        repository.logOpenDoorAttempt(
                            passes,
                            "Error: ${it.message}",
                            result.accessPointPath,
                            unlockType,
                            dooType
                        )
                    }
                    cancelUnlockCallbacks(handler, cancellationSignal)
                }
                AccessPointCommunicationState.SCANNING -> {
                    // Each SCANNING result posts another 6000 ms no-access-point timeout on
                    // scanHandler; earlier ones are not removed here, only when SHOULD_CONTINUE
                    // clears that handler.
                    scanHandler.postDelayed(
                        UnlockTimeoutTaskNoAccessPoint(
                            cancellationSignal,
                            repository,
                            unlockType,
                            callback
                        ),
                        6000
                    )
                    callback.showMessage(
                        CynefenPassApplication.appContext.getString(R.string.magic_button_text_scanning)
                    )
                }

                // Sites screened with an alert show the safety prompt at most once a day.
                AccessPointCommunicationState.SHOULD_CONTINUE ->
                    run {
                        // Passing null cancels no signal; only the pending scan timeouts are
                        // dropped, so the scan keeps running while the continue decision is made.
                        cancelUnlockCallbacks(scanHandler, null)

                        val path = result.accessPointPath
                        // The pass and site are taken from the filtered passes, with the site
                        // matched by the string form of its id; if either is missing, the continue
                        // listener is neither asked nor answered.
                        val pass =
                            passes.firstOrNull { p ->
                                p.passId == path.passId
                            }
                        val site =
                            pass?.sites?.firstOrNull { s ->
                                s.id.toString() == path.siteId
                            }

                        if (site != null) {
                            // The last prompt day is stored per site, under a key suffixed with
                            // the site id; an absent entry reads as an empty string.
                            val promptDate =
                                repository.encryptedSharedPreferences.sharedPreferences()
                                    .getString("FACILITY_SAFETY_PROMPT_KEY${site.id.toString()}", "")

                            // The prompt applies only to sites whose preScreening equals "Screen
                            // with Alert" exactly; any other value continues without asking.
                            val showPrompt =
                                site.preScreening == "Screen with Alert" &&
                                    run {
                                        val currentDate =
                                            Calendar.getInstance().time
                                        val formatterDate =
                                            SimpleDateFormat(
                                                "dd/MM/yyyy",
                                                Locale.getDefault()
                                            )
                                        // Formatting and parsing back through dd/MM/yyyy drops the
                                        // time of day, so both dates sit at midnight and the
                                        // comparison is by calendar day.
                                        val presentDate =
                                            formatterDate
                                                .parse(formatterDate.format(currentDate))
                                        val savedPromptDate =
                                            if (promptDate.isNullOrEmpty()) {
                                                // No stored day means the prompt has not been shown
                                                // for this site, so it is shown now.
                                                true
                                            } else {
                                                val storedDate = formatterDate.parse(promptDate)

                                                // Elvis binds tighter than the comparison, so this
                                                // reads (compareTo ?: 0) > 0. A stored day equal to
                                                // today gives 0 and no prompt, while an earlier
                                                // stored day gives a positive value and a prompt.
                                                // parse throws if the stored string has another
                                                // format.
                                                presentDate?.compareTo(storedDate) ?: 0 > 0
                                            }

                                        savedPromptDate
                                    }

                            // requestAccess receives the continue listener so the decision can be
                            // given later; if the result carries no listener, nothing is called.
                            if (showPrompt) {
                                result.shouldContinueListener?.let {
                                    callback.requestAccess(
                                        resolveDoorName(
                                            credentials,
                                            result.accessPointPath
                                        ),
                                        site.id.toString(),
                                        it
                                    )
                                }
                            } else {
                                // Sites that need no prompt, or whose prompt was already shown
                                // today, are let through at once with true.
                                result.shouldContinueListener?.onShouldContinue(true)
                            }
                        }
                    }
                else -> {
                    // Any other communication state is only logged.
                    AppLogger.log(
                        "CommunicateAccessPointRepositoryImpl: onResult: ${result.communicationState}",
                        "DevicesProcessing"
                    )
                }
            }
        }
    }

    /**
     * Sends one "OpenDoor" event with AccountId, DoorId, Status, Source and DoorType. A missing
     * door id or type becomes "NotAvailable", and roles other than WIDGET, MAGIC_BUTTON and USER
     * add no Source.
     */
    fun logOpenDoorAttempt(
        passes: List<CynefenOnairPass>,
        status: String,
        accessPath: AccessPointPath?,
        navigationType: AccessPointRole,
        doorType: String?
    ) {
        val matchingPass =
            passes.find { pass ->
                pass.passId == accessPath?.passId
            }

        val dooId = accessPath?.accessPointId ?: ""

        // With no passes at all, the event is still sent with AccountId "NotAvailable"; with
        // passes but none matching the path's pass id, nothing is logged.
        if (passes.isEmpty()) {
            val bundle = Bundle()
            bundle
                .putString("AccountId", "NotAvailable")

            if (dooId.isNotEmpty()) {
                bundle.putString("DoorId", dooId)
            } else {
                bundle.putString("DoorId", "NotAvailable")
            }

            bundle.putString("Status", status)
            when (navigationType) {
                AccessPointRole.WIDGET -> {
                    bundle.putString("Source", "Widget")
                }
                AccessPointRole.MAGIC_BUTTON -> {
                    bundle.putString("Source", "MagicButton")
                }
                AccessPointRole.USER -> {
                    bundle.putString("Source", "User")
                }
                else -> {}
            }
            if (doorType != null) {
                bundle.putString("DoorType", doorType)
            } else {
                bundle.putString("DoorType", "NotAvailable")
            }
            cynefenFirebaseAnalytics
                .logEvent(
                    bundle,
                    "OpenDoor"
                )
        } else if (matchingPass != null) {
            // Builds the same bundle as the branch above, except that the account id comes from
            // the matching pass.
            val bundle = Bundle()
            bundle
                .putString(
                    "AccountId",
                    matchingPass.accountId.toString()
                )

            if (dooId.isNotEmpty()) {
                bundle.putString("DoorId", dooId)
            } else {
                bundle.putString("DoorId", "NotAvailable")
            }

            bundle.putString("Status", status)
            when (navigationType) {
                AccessPointRole.WIDGET -> {
                    bundle.putString("Source", "Widget")
                }
                AccessPointRole.MAGIC_BUTTON -> {
                    bundle.putString("Source", "MagicButton")
                }
                AccessPointRole.USER -> {
                    bundle.putString("Source", "User")
                }
                else -> {}
            }
            if (doorType != null) {
                bundle.putString("DoorType", doorType)
            } else {
                bundle.putString("DoorType", "NotAvailable")
            }
            cynefenFirebaseAnalytics
                .logEvent(
                    bundle,
                    "OpenDoor"
                )
        }
    }

    companion object {
        /**
         * Finds the door by following the path: the credential whose token moniker equals the pass
         * id, then its site keyed by site id, then the door keyed by access point id. A null path
         * or a miss at any step gives "".
         */
        fun resolveDoorName(
            credentials: List<Credential>,
            accessPointPath: AccessPointPath?
        ): String {
            if (accessPointPath == null) {
                return ""
            }
            val cred =
                credentials.find { c -> c.tokenCredential?.moniker == accessPointPath.passId }
            val site =
                cred?.sites?.get(accessPointPath.siteId)
            val door =
                site?.doors?.get(accessPointPath.accessPointId) ?: return ""
            // A display name that is empty, or is the literal text "null", falls back to the
            // on-air name.
            return if (!door.displayName.isNullOrEmpty() && door.displayName != "null") {
                door.displayName.toString()
            } else {
                door.onAirName.toString()
            }
        }

        /**
         * Cancelling first stops the SDK operation tied to the signal;
         * removeCallbacksAndMessages(null) then drops every pending runnable and message on that
         * handler, not only the timeouts.
         */
        fun cancelUnlockCallbacks(
            handler: Handler,
            cancellationSignal: CancellationSignal?
        ) {
            cancellationSignal?.cancel()
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Keeps, for each access point id, a JSON list of epoch-millisecond timestamps of successful
     * opens; the "{}" default makes a first call start from an empty map.
     */
    fun recordRecentDoorUse(accessPointId: String) {
        val currentRecentDoorUsage =
            encryptedSharedPreferences.sharedPreferences()
                .getString(
                    "RECENTLY_USED_DOORS_KEY",
                    Gson().toJson(emptyMap<String, ArrayList<Long>>())
                )
        val tokenMap =
            Gson().fromJson<HashMap<String, ArrayList<Long>>>(
                currentRecentDoorUsage,
                object : TypeToken<HashMap<String, ArrayList<Long>>>() {}.type
            )
        // A door seen before gets the new time appended to its list; a new door gets a one-element
        // list.
        tokenMap[accessPointId]?.let { usages ->
            usages.add(Date().time)
        } ?: run {
            tokenMap[accessPointId] = arrayListOf(Date().time)
        }

        val editor = encryptedSharedPreferences.sharedPreferences().edit()
        editor.putString(
            "RECENTLY_USED_DOORS_KEY",
            Gson().toJson(tokenMap)
        )
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()
    }

    /**
     * Logs an "OpenDoor" event for a selected access point only when loadCredentials returns a
     * pass with the same pass id; otherwise nothing is sent.
     */
    fun logOpenDoorEvent(
        selectedAccessPoint: CynefenSelectedAccessPoint,
        status: String,
        navigationType: AccessPointRole
    ) {
        pelraVoServiceUseCases
            .getCynefenOnairPassesUseCase.loadCredentials()
            .find { pass ->
                pass.passId == selectedAccessPoint.accessPointPath.passId
            }?.let { pass ->
                val cred =
                    pelraVoServiceUseCases
                        .getCurrentUserCredentialsUseCase.listCredentials()
                        .find { c -> c.tokenCredential?.moniker == selectedAccessPoint.accessPointPath.passId }

                // The door type comes from the current user credentials, matched by token moniker;
                // a miss at any step logs DoorType "NotAvailable".
                val site = cred?.sites?.get(selectedAccessPoint.accessPointPath.siteId)

                val doorType =
                    site?.doors?.get(selectedAccessPoint.accessPointPath.accessPointId)?.type

                val doorId = selectedAccessPoint.accessPointPath.accessPointId

                val bundle = Bundle()
                bundle
                    .putString(
                        "AccountId",
                        pass.accountId.toString()
                    )
                if (doorId.isNotEmpty()) {
                    bundle.putString("DoorId", doorId)
                } else {
                    bundle.putString("DoorId", "NotAvailable")
                }
                bundle.putString("Status", status)
                when (navigationType) {
                    AccessPointRole.WIDGET -> bundle.putString("Source", "Widget")
                    AccessPointRole.MAGIC_BUTTON -> bundle.putString("Source", "MagicButton")
                    AccessPointRole.USER -> bundle.putString("Source", "User")
                    else -> {}
                }
                if (doorType != null) {
                    bundle.putString("DoorType", doorType)
                } else {
                    bundle.putString("DoorType", "NotAvailable")
                }
                cynefenFirebaseAnalytics
                    .logEvent(
                        bundle,
                        "OpenDoor"
                    )
            }
    }
}
