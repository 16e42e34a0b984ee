package com.cynefen.sdk.access

import android.os.CancellationSignal
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.cynefen.sdk.CynefenErrors
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.CynefenSDKInitializationException
import com.cynefen.sdk.ble.BleConstants
import com.cynefen.sdk.ble.CynefenBLEService
import com.cynefen.sdk.ble.models.CynefenBLECredential
import com.cynefen.sdk.ble.models.ReaderData
import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.enums.DoorType
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.interfaces.IOnExternalCredentialsProcessedListener
import com.cynefen.sdk.interfaces.IOnExternalCredentialsReceivedListener
import com.cynefen.sdk.interfaces.IOnRequestExternalCredentials
import com.cynefen.sdk.interfaces.IOnShouldContinueListener
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication
import com.cynefen.sdk.localauthentication.enums.BiometricResult
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener
import com.cynefen.sdk.model.AccessPointPath
import com.cynefen.sdk.model.CynefenControlLockUnlockRequestBody
import com.cynefen.sdk.model.CynefenControlLockUnlockStatusRequestBody
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.model.CynefenResult
import com.cynefen.sdk.onair.CynefenOnairErrors
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockListener
import com.cynefen.sdk.onair.interfaces.IOnControlLockUnlockStatusListener
import com.cynefen.sdk.onair.interfaces.IOnRetrieveSDKLocallyStoredPassesListener
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.onair.model.CynefenControlLockAuthenticationResponse
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import com.cynefen.sdk.onair.model.CynefenSite
import com.cynefen.sdk.onair.model.CynefenTokens
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.sdk.utils.CynefenSDKUtils
import com.google.gson.Gson

/**
 * Provides methods to interact with access points, enabling unlocking via Bluetooth Low Energy (BLE) and Onair services.
 * This class handles various scenarios based on the communication state with the access point.
 */

class CynefenSDKAccess private constructor() : ICynefenSDKAccess {

    /**
     * The core SDK must be initialized before this object is built. When the context is null,
     * construction throws, so getInstance() throws too and no instance is stored. A later call
     * after init() can still succeed.
     */
    init {
        CynefenSDK.getInstance().context ?: throw CynefenSDKInitializationException("CynefenSDK was not initialized. Please call CynefenSDK.getInstance().init()")

    }
    /**
     * Unlocks a specific access point using the provided [CynefenSelectedAccessPoint] details.
     * This method supports different unlock mechanisms based on the access point's configuration, including 2-factor authentication if required.
     *
     * @param cynefenSelectedAccessPoint The selected access point containing all necessary credentials and configurations.
     * @param cancellationSignal An optional [CancellationSignal] to allow cancellation of the unlock operation.
     * @param listener Listener for receiving results and errors during the unlock operation.
     * @param activity The activity context, used for 2-factor authentication if necessary.
     */
    override fun unlockAccessPoint(
        cynefenSelectedAccessPoint: CynefenSelectedAccessPoint,
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener,
        activity: FragmentActivity?
    ) {
        // With 2FA enabled, biometric authentication must succeed before any unlock. Otherwise the
        // unlock starts at once.
        if (cynefenSelectedAccessPoint.isTwoFactorEnabled()) {
            this.authenticate(
                activity = activity,
                cancellationSignal = cancellationSignal,
                listener = listener,
                point = cynefenSelectedAccessPoint
            )
        } else {
            this.unlock(
                point = cynefenSelectedAccessPoint,
                cancellationSignal = cancellationSignal,
                listener = listener
            )
        }
    }

    /**
     * Unlocks the nearest BLE access point using the provided passes.
     * This method scans for nearby BLE access points and attempts to unlock the closest one.
     *
     * @param passes A list of [CynefenOnairPass] objects used for BLE communication.
     * @param cancellationSignal An optional [CancellationSignal] to allow cancellation of the unlock operation.
     * @param listener Listener for receiving results and errors during the unlock operation.
     * @param activity The activity context, used for 2-factor authentication if necessary.
     */
    override fun unlockNearestBLEAccessPoint(
        passes: List<CynefenOnairPass>,
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener,
        activity: FragmentActivity?
    ) {
        // Both nearest-door entry points funnel into the same magic-button flow.
        this.unlockDoorViaMagicButton(
            activity = activity,
            passes = passes,
            cancellationSignal = cancellationSignal,
            listener = listener
        )
    }

    /**
     * Unlocks the nearest BLE access point using locally stored passes.
     * This method retrieves all locally stored passes and attempts to unlock the nearest BLE access point.
     *
     * @param cancellationSignal An optional [CancellationSignal] to allow cancellation of the unlock operation.
     * @param listener Listener for receiving results and errors during the unlock operation.
     * @param activity The activity context, used for 2-factor authentication if necessary.
     */
    override fun unlockNearestBLEAccessPoint(
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener,
        activity: FragmentActivity?
    ) {
        try {
            // If getInstance() returns null, nothing happens and the listener receives no result.
            CynefenSDKOnair.getInstance()?.let {
                it.retrieveSDKLocallyStoredPasses(object : IOnRetrieveSDKLocallyStoredPassesListener {
                    override fun onSuccess(locallyStoredPasses: LinkedHashMap<String, CynefenOnairPass>?) {
                        // Only a null map is reported as no passes. An empty map still goes on to
                        // the BLE unlock with an empty pass list.
                        locallyStoredPasses?.let { passes ->
                            this@CynefenSDKAccess.unlockDoorViaMagicButton(
                                activity = activity,
                                passes = ArrayList(passes.values),
                                cancellationSignal = cancellationSignal,
                                listener = listener
                            )
                        } ?: listener.onResult(
                            CynefenResult(
                                communicationState = AccessPointCommunicationState.FAILED,
                                accessPointPath = AccessPointPath(),
                                error = CynefenErrors.getSdkNoPassesFoundInLocalStorage()
                            )
                        )
                    }

                    override fun onFailed(error: CynefenError) {
                        listener.onResult(
                            CynefenResult(
                                communicationState = AccessPointCommunicationState.FAILED,
                                accessPointPath = AccessPointPath(),
                                error = error,
                            )
                        )
                    }
                })
            }
        } catch (e: CynefenSDKInitializationException) {
            // Initialization failures carry status code -1001 and an empty AccessPointPath,
            // because no access point is known yet.
            listener.onResult(
                CynefenResult(
                    communicationState = AccessPointCommunicationState.FAILED,
                    accessPointPath = AccessPointPath(),
                    error = CynefenError(
                        e.localizedMessage,
                        -1001
                    ),
                )
            )
        }
    }

    /**
     * Unlocks a specific access point using a pass ID and access point ID.
     * This method retrieves locally stored passes and attempts to unlock the specified access point.
     *
     * @param passId The ID of the pass containing the access point.
     * @param accessPointId The ID of the access point to unlock.
     * @param cancellationSignal An optional [CancellationSignal] to allow cancellation of the unlock operation.
     * @param listener Listener for receiving results and errors during the unlock operation.
     * @param activity The activity context, used for 2-factor authentication if necessary.
     */
    override fun unlockAccessPoint(
        passId: String,
        accessPointId: String,
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener,
        activity: FragmentActivity?
    ) {
        try {
            CynefenSDKOnair.getInstance()?.let {
                it.retrieveSDKLocallyStoredPasses(object : IOnRetrieveSDKLocallyStoredPassesListener {
                    override fun onSuccess(locallyStoredPasses: LinkedHashMap<String, CynefenOnairPass>?) {
                        var selectedAccessPoint: CynefenSelectedAccessPoint? = null
                        // siteId stays empty unless a match is found. The not-found result below
                        // therefore carries an empty siteId.
                        var siteId = ""
                        // Null stored passes are reported as no passes in local storage,
                        // separately from the case where passes exist but the access point is
                        // missing.
                        if (locallyStoredPasses == null) {
                            listener.onResult(
                                CynefenResult(
                                    communicationState = AccessPointCommunicationState.FAILED,
                                    accessPointPath = AccessPointPath(
                                        passId = passId,
                                        accessPointId = accessPointId,
                                        siteId = ""
                                    ),
                                    error = CynefenErrors.getSdkNoPassesFoundInLocalStorage()
                                )
                            )
                            // This returns from onSuccess only, and no search is attempted.
                            return
                        }
                        // Every pass is scanned with no early exit. The break only leaves the
                        // inner access-point loop of the current site, so other sites and passes
                        // are still checked. When an access point id appears more than once under
                        // the given passId, the last match wins for both selectedAccessPoint and
                        // siteId.
                        locallyStoredPasses.values.forEach { pass ->
                            if (pass.passId == passId) {
                                pass.sites.forEach { site ->
                                    for (point in site.accessPoints) {
                                        if (point.id == accessPointId) {
                                            siteId = site.id.toString()
                                            selectedAccessPoint = this@CynefenSDKAccess.constructSelectedAccessPoint(
                                                pass = pass,
                                                site = site,
                                                point = point,
                                                accessPointId = point.id,
                                                hasTrustedNetwork = site.isHasTrustedNetwork()
                                            )
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // The 2FA decision uses the flag copied from the access point when it was
                        // constructed. This is the same branching as the public unlockAccessPoint.
                        selectedAccessPoint?.let { point ->
                            if (point.isTwoFactorEnabled()) {
                                this@CynefenSDKAccess.authenticate(activity, cancellationSignal, listener, point)
                            } else {
                                this@CynefenSDKAccess.unlock(point, cancellationSignal, listener)
                            }
                        } ?: listener.onResult(
                            CynefenResult(
                                communicationState = AccessPointCommunicationState.FAILED,
                                accessPointPath = AccessPointPath(
                                    passId = passId,
                                    accessPointId = accessPointId,
                                    siteId = siteId
                                ),
                                error = CynefenErrors.getSdkAccessPointNotFoundInLocalStorage()
                            )
                        )
                    }

                    override fun onFailed(error: CynefenError) {
                        listener.onResult(
                            CynefenResult(
                                communicationState = AccessPointCommunicationState.FAILED,
                                accessPointPath = AccessPointPath(
                                    passId = passId,
                                    accessPointId = accessPointId,
                                    siteId = ""
                                ),
                                error = error,
                            )
                        )
                    }
                })
            }
        } catch (e: CynefenSDKInitializationException) {
            listener.onResult(
                CynefenResult(
                    communicationState = AccessPointCommunicationState.FAILED,
                    accessPointPath = AccessPointPath(
                        passId = passId,
                        accessPointId = accessPointId,
                        siteId = ""
                    ),
                    error = CynefenError(
                        e.localizedMessage,
                        -1001
                    ),
                )
            )
        }
    }

    /**
     * Retrieves a CynefenBLEService instance configured with the credentials of the selected access point.
     * @param selectedAccessPoint The selected access point.
     * @param listener The listener for communication events.
     * @return a configured CynefenBLEService instance.
     */
    private fun getCynefenBLEService(
        selectedAccessPoint: CynefenSelectedAccessPoint,
        listener: IOnCommunicateWithAccessPointListener
    ): CynefenBLEService {
        val cynefenBleCredential: ArrayList<CynefenBLECredential> = getCynefenBLECredentialsFromSelectedAccessPoint(selectedAccessPoint)
        return CynefenBLEService(
            cynefenBLECredentials = cynefenBleCredential,
            listener = listener,
            externalCredentialsListener = object : IOnRequestExternalCredentials {
                override fun provideResponse(
                    accessPointId: String,
                    requestData: String,
                    nonce: String?,
                    onReceivedListener: IOnExternalCredentialsProcessedListener
                ) {
                    // Tokens and path come from the one selected access point, so the
                    // accessPointId the reader reports is not used for the lookup.
                    provideExternalCredentialsResponseToOnAir(
                        tokens = selectedAccessPoint.getPassCredentials().getTokens(),
                        accessPointPath = selectedAccessPoint.getAccessPointPath(),
                        data = requestData,
                        listener = listener,
                        onReceivedListener = onReceivedListener
                    )
                }

                override fun requestCredentials(
                    accessPointId: String,
                    requestData: String,
                    onReceivedListener: IOnExternalCredentialsReceivedListener
                ) {
                    requestExternalCredentialsFromOnAir(
                        tokens = selectedAccessPoint.getPassCredentials().getTokens(),
                        accessPointPath = selectedAccessPoint.getAccessPointPath(),
                        data = requestData,
                        listener = listener,
                        onReceivedListener = onReceivedListener
                    )
                }
            }
        )
    }

    /**
     * Retrieves a CynefenBLEService instance configured with the credentials of all access points in the given passes.
     * @param passes The passes whose BLE credentials are used.
     * @param listener The listener for communication events.
     * @return a configured CynefenBLEService instance.
     */
    private fun getCynefenBLEService(
        passes: ArrayList<CynefenOnairPass>,
        listener: IOnCommunicateWithAccessPointListener
    ): CynefenBLEService {
        val cynefenBleCredentials: ArrayList<CynefenBLECredential> = getAllCynefenBLECredentialsFromPasses(passes)
        return CynefenBLEService(
            cynefenBLECredentials = cynefenBleCredentials,
            listener = listener,
            externalCredentialsListener = object : IOnRequestExternalCredentials {
                override fun provideResponse(
                    accessPointId: String,
                    requestData: String,
                    nonce: String?,
                    onReceivedListener: IOnExternalCredentialsProcessedListener
                ) {
                    // The reader reports only an access point id, so the site and pass ids in this
                    // path are empty strings. Tokens come from whichever pass holds that id, or
                    // are null if none does.
                    provideExternalCredentialsResponseToOnAir(
                        tokens = getCynefenTokensByAccessPointId(accessPointId, passes),
                        accessPointPath = AccessPointPath(
                            accessPointId = accessPointId,
                            siteId = "",
                            passId = ""
                        ),
                        data = requestData,
                        listener = listener,
                        onReceivedListener = onReceivedListener
                    )
                }

                override fun requestCredentials(
                    accessPointId: String,
                    requestData: String,
                    onReceivedListener: IOnExternalCredentialsReceivedListener
                ) {
                    requestExternalCredentialsFromOnAir(
                        tokens = getCynefenTokensByAccessPointId(accessPointId, passes),
                        accessPointPath = AccessPointPath(
                            accessPointId = accessPointId,
                            siteId = "",
                            passId = ""
                        ),
                        data = requestData,
                        listener = listener,
                        onReceivedListener = onReceivedListener
                    )
                }
            }
        )
    }

    /**
     * Unlocks the door using BLE communication.
     * @param point The selected access point.
     * @param cancellationSignal The cancellation signal.
     * @param listener The listener for communication events.
     */
    private fun unlockViaBLE(
        point: CynefenSelectedAccessPoint,
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener
    ) {
        val isAllegion = point.getDoorType() == DoorType.ALLEGION
        val accessPointPath = point.getAccessPointPath()
        val service = getCynefenBLEService(point, listener)

        // This check runs before the network check. With missing permissions, an Allegion door
        // returns here and never reports a missing network.
        if (!service.arePermissionsGranted()) return

        // Allegion doors need a network connection to unlock
        if (isAllegion && !CynefenSDKUtils.isNetworkAvailable()) {
            listener.onResult(
                CynefenResult(
                    communicationState = AccessPointCommunicationState.FAILED,
                    accessPointPath = accessPointPath!!,
                    error = CynefenErrors.getSdkRequiresNetworkConnection(),
                )
            )
            return
        }

        // On the main thread the BLE unlock starts right away. From any other thread it is posted
        // to a new HandlerThread, which gives the service a thread with a Looper. A plain
        // background thread may not have a Looper. Each call from a non-main thread starts another
        // thread.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            // isWavelynx is true for every BLE door except Allegion. Only WAVELYNX and ALLEGION
            // reach this method.
            getCynefenBLEService(point, listener).unlockDoor(
                isWavelynx = !isAllegion,
                cancellationSignal = cancellationSignal,
                listener = listener
            )
        } else {
            // A fresh HandlerThread is started for this single posted unlock.
            val handlerThread = HandlerThread("HandlerThread")
            handlerThread.start()
            Handler(handlerThread.getLooper()).post {
                getCynefenBLEService(point, listener).unlockDoor(
                    isWavelynx = !isAllegion,
                    cancellationSignal = cancellationSignal,
                    listener = listener
                )
            }
        }
    }

    /**
     * Unlocks the nearest door using BLE communication with the credentials of the given passes.
     * @param passes The passes whose BLE credentials are used.
     * @param cancellationSignal The cancellation signal.
     * @param listener The listener for communication events.
     */
    private fun unlockViaBLE(
        passes: ArrayList<CynefenOnairPass>,
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener
    ) {
        // The thread rule is the same as the single-access-point path: run inline on the main
        // thread, otherwise post to a new HandlerThread.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            getCynefenBLEService(passes, listener).unlockDoor(
                isWavelynx = false,
                cancellationSignal = cancellationSignal,
                listener = listener
            )
        } else {
            val handlerThread = HandlerThread("HandlerThread")
            handlerThread.start()
            Handler(handlerThread.getLooper()).post {
                getCynefenBLEService(passes, listener).unlockDoor(
                    isWavelynx = false,
                    cancellationSignal = cancellationSignal,
                    listener = listener
                )
            }
        }
    }

    /**
     * Unlocks access points or doors using credentials from the app's local storage.
     * The unlocking methods depend on the door type and may involve network verification and response handling.
     * Door types WAVELYNX and ALLEGION use BLE communication, while door type INTERNET uses OnAir communication.
     * @param point - The access point or door to be unlocked.
     * @param cancellationSignal - An optional CancellationSignal for canceling the operation.
     * @param listener - An IOnCommunicateWithAccessPointListener for handling communication results and errors.
     */
    internal fun unlock(
        point: CynefenSelectedAccessPoint,
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener
    ) {
        val accessPointPath = point.getAccessPointPath()

        // A null door type is reported as FAILED before dispatch. The else branch below also
        // covers any other unhandled type with the same error.
        point.getDoorType() ?: run {
            listener.onResult(
                CynefenResult(
                    communicationState = AccessPointCommunicationState.FAILED,
                    accessPointPath = accessPointPath!!,
                    error = CynefenErrors.getSdkAccessPointMissingDoorType(),
                )
            )
            return
        }

        when (point.getDoorType()) {
            DoorType.WAVELYNX, DoorType.ALLEGION -> this.unlockViaBLE(
                point = point,
                cancellationSignal = cancellationSignal,
                listener = listener
            )
            DoorType.INTERNET -> {
                // When door verification is configured, the app gets SHOULD_CONTINUE and must
                // answer through onResponse. Nothing is sent to OnAir until it allows continuing.
                if (CynefenSDK.getInstance().cynefenConfiguration.shouldVerifyDoor) {
                    listener.onResult(
                        CynefenResult(
                            communicationState = AccessPointCommunicationState.SHOULD_CONTINUE,
                            accessPointPath = accessPointPath!!,
                            shouldContinueListener = object : IOnShouldContinueListener {
                                override fun onShouldContinue(isAllowedToContinue: Boolean) {
                                    if (isAllowedToContinue) {
                                        // CONNECTING is reported only after the app allows
                                        // continuing. The unverified branch below goes straight to
                                        // OnAir without it.
                                        listener.onResult(
                                            CynefenResult(
                                                communicationState = AccessPointCommunicationState.CONNECTING,
                                                accessPointPath = accessPointPath!!,
                                            )
                                        )
                                        this@CynefenSDKAccess.unlockViaOnair(
                                            point = point,
                                            listener = listener
                                        )
                                    } else {
                                        listener.onResult(
                                            CynefenResult(
                                                communicationState = AccessPointCommunicationState.FAILED,
                                                accessPointPath = accessPointPath!!,
                                                error = CynefenErrors.getSdkNotAllowedToContinue(),
                                            )
                                        )
                                    }
                                }
                            }
                        )
                    )
                } else {
                    // Without verification, no intermediate CONNECTING state is sent from here.
                    unlockViaOnair(
                        point = point,
                        listener = listener
                    )
                }
            }
            else -> {
                listener.onResult(
                    CynefenResult(
                        communicationState = AccessPointCommunicationState.FAILED,
                        accessPointPath = accessPointPath!!,
                        error = CynefenErrors.getSdkAccessPointMissingDoorType(),
                    )
                )
            }
        }
    }

    /**
     * Unlocks one or more access points or doors using the app's local storage and the "magic button" method (BLE approach).
     * @param activity - An optional FragmentActivity for biometric authentication if required.
     * @param passes - The passes whose credentials are used for BLE communication.
     * @param cancellationSignal - An optional CancellationSignal for canceling the operation.
     * @param listener - An IOnCommunicateWithAccessPointListener for handling communication results and errors.
     */
    @VisibleForTesting
    internal fun unlockDoorViaMagicButton(
        activity: FragmentActivity?,
        passes: List<CynefenOnairPass>?,
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener
    ) {
        // The passes are copied into an ArrayList, so any List type is accepted. A null list is
        // treated as empty.
        val cynefenOnairPasses = ArrayList(passes.orEmpty())
        val service = getCynefenBLEService(
            cynefenOnairPasses,
            listener
        )

        // When permissions are missing, the method returns without sending any result through the
        // listener from here. Neither the 2FA prompt nor the BLE scan starts.
        if (!service.arePermissionsGranted()) return

        // If 2FA enabled, validate credentials first. Otherwise, unlock by BLE
        if (isMagicDoor2FARequired(passes)) {
            try {
                CynefenSDKLocalAuthentication.getInstance().canAuthenticate(
                    object : IOnCanAuthenticateListener {
                        override fun onSuccess(type: BiometricResult) {
                            try {
                                // The app gets AUTHENTICATE before the biometric prompt opens, so
                                // it can update its UI. Only after authentication succeeds does
                                // the BLE unlock start.
                                listener.onResult(
                                    CynefenResult(
                                        communicationState = AccessPointCommunicationState.AUTHENTICATE,
                                        accessPointPath = AccessPointPath()
                                    )
                                )

                                CynefenSDKLocalAuthentication.getInstance().authenticate(
                                    activity,
                                    cancellationSignal,
                                    object : IOnAuthenticationListener {
                                        override fun onSuccess() {
                                            this@CynefenSDKAccess.unlockViaBLE(
                                                passes = cynefenOnairPasses,
                                                cancellationSignal = cancellationSignal,
                                                listener = listener
                                            )
                                        }

                                        override fun onFailed(error: CynefenError) {
                                            listener.onResult(
                                                CynefenResult(
                                                    communicationState = AccessPointCommunicationState.FAILED,
                                                    accessPointPath = AccessPointPath(),
                                                    error = error,
                                                )
                                            )
                                        }
                                    }
                                )
                            } catch (e: CynefenSDKInitializationException) {
                                // An initialization failure at this point is only printed. The
                                // listener never gets a final result for this attempt.
                                e.printStackTrace()
                            }
                        }

                        override fun onFailed(error: CynefenError) {
                            listener.onResult(
                                CynefenResult(
                                    communicationState = AccessPointCommunicationState.FAILED,
                                    accessPointPath = AccessPointPath(),
                                    error = error,
                                )
                            )
                        }
                    }
                )
            } catch (e: CynefenSDKInitializationException) {
                // As above, an initialization failure is printed and no result reaches the
                // listener.
                e.printStackTrace()
            }
        } else {
            this.unlockViaBLE(
                passes = cynefenOnairPasses,
                cancellationSignal = cancellationSignal,
                listener = listener
            )
        }
    }

    /**
     * Unlocks a door using the OnAir service.
     * @param point The selected access point.
     * @param listener The listener for communication events.
     */
    private fun unlockViaOnair(point: CynefenSelectedAccessPoint, listener: IOnCommunicateWithAccessPointListener) {
        val accessPointPath = point.getAccessPointPath()

        try {
            // If getInstance() returns null, the call is skipped and the listener gets no result
            // from this method.
            CynefenSDKOnair.getInstance()?.unlockAccessPoint(
                tokens = point.getPassCredentials().getTokens(),
                accessPointPath = accessPointPath!!,
                location = point.isHasTrustedNetwork(),
                listener = listener
            )
        } catch (e: CynefenSDKInitializationException) {
            // Initialization failures are reported with status code -1001, the same code the other
            // entry points use for this case.
            listener.onResult(
                CynefenResult(
                    communicationState = AccessPointCommunicationState.FAILED,
                    accessPointPath = accessPointPath!!,
                    error = CynefenError(
                        e.localizedMessage,
                        -1001
                    ),
                )
            )
        }
    }

    /**
     * Performs biometric authentication on the device.
     * Unlocks the door only if the biometric authentication is successful.
     * @param activity The activity context.
     * @param cancellationSignal The cancellation signal.
     * @param listener The listener for communication events.
     * @param point The selected access point.
     */
    @VisibleForTesting
    internal fun authenticate(
        activity: FragmentActivity?,
        cancellationSignal: CancellationSignal?,
        listener: IOnCommunicateWithAccessPointListener,
        point: CynefenSelectedAccessPoint
    ) {
        try {
            val accessPointPath = point.getAccessPointPath()
            point.getDoorType() ?: run {
                listener.onResult(
                    CynefenResult(
                        communicationState = AccessPointCommunicationState.FAILED,
                        accessPointPath = accessPointPath!!,
                        error = CynefenErrors.getSdkAccessPointMissingDoorType(),
                    )
                )
                return
            }

            // Permissions are checked before any biometric prompt, so the user is not asked to
            // authenticate for a BLE door that cannot be reached. INTERNET doors skip this check.
            if (((point.getDoorType() == DoorType.WAVELYNX) || (point.getDoorType() == DoorType.ALLEGION)) &&
                !getCynefenBLEService(point, listener).arePermissionsGranted()
            ) return

            CynefenSDKLocalAuthentication.getInstance().canAuthenticate(
                object : IOnCanAuthenticateListener {
                    override fun onSuccess(type: BiometricResult) {
                        try {
                            // AUTHENTICATE is sent before the prompt. The door is unlocked only
                            // after the user succeeds, through the same unlock path as non-2FA
                            // access points.
                            listener.onResult(
                                CynefenResult(
                                    communicationState = AccessPointCommunicationState.AUTHENTICATE,
                                    accessPointPath = accessPointPath!!
                                )
                            )

                            CynefenSDKLocalAuthentication.getInstance().authenticate(
                                activity,
                                cancellationSignal,
                                object : IOnAuthenticationListener {
                                    override fun onSuccess() {
                                        this@CynefenSDKAccess.unlock(
                                            point = point,
                                            cancellationSignal = cancellationSignal,
                                            listener = listener
                                        )
                                    }

                                    override fun onFailed(error: CynefenError) {
                                        listener.onResult(
                                            CynefenResult(
                                                communicationState = AccessPointCommunicationState.FAILED,
                                                accessPointPath = accessPointPath!!,
                                                error = error,
                                            )
                                        )
                                    }
                                }
                            )
                        } catch (e: CynefenSDKInitializationException) {
                            listener.onResult(
                                CynefenResult(
                                    communicationState = AccessPointCommunicationState.FAILED,
                                    accessPointPath = accessPointPath!!,
                                    error = CynefenError(
                                        e.localizedMessage,
                                        -1001
                                    ),
                                )
                            )
                        }
                    }

                    override fun onFailed(error: CynefenError) {
                        listener.onResult(
                            CynefenResult(
                                communicationState = AccessPointCommunicationState.FAILED,
                                accessPointPath = accessPointPath!!,
                                error = error,
                            )
                        )
                    }
                }
            )
        } catch (e: CynefenSDKInitializationException) {
            // The path is read again because the earlier value is scoped to the try block.
            val accessPointPath = point.getAccessPointPath()
            listener.onResult(
                CynefenResult(
                    communicationState = AccessPointCommunicationState.FAILED,
                    accessPointPath = accessPointPath!!,
                    error = CynefenError(
                        e.localizedMessage,
                        -1001
                    ),
                )
            )
        }
    }

    /**
     * Constructs a CynefenSelectedAccessPoint object from the provided parameters.
     * @param pass The CynefenOnairPass object.
     * @param site The CynefenSite object.
     * @param point The CynefenAccessPoint object.
     * @param accessPointId The access point ID.
     * @param hasTrustedNetwork Whether the network is trusted.
     * @return a CynefenSelectedAccessPoint object.
     */
    @VisibleForTesting
    internal fun constructSelectedAccessPoint(
        pass: CynefenOnairPass,
        site: CynefenSite,
        point: CynefenAccessPoint,
        accessPointId: String?,
        hasTrustedNetwork: Boolean
    ): CynefenSelectedAccessPoint {
        // readerUid is a var because Allegion doors replace it below with the control lock serial
        // number.
        var readerUid = point.getBluetoothReader()?.let { it.getReaderUid() }
        val timeFrame = pass.getBleAuthTimeFrame().let {
            // A time frame of 0 in the pass means unset and is replaced with
            // BleConstants.DEFAULT_BLE_AUTH_TIME_FRAME. Any other value, for example 30, is kept
            // as it is.
            if (it == 0) BleConstants.DEFAULT_BLE_AUTH_TIME_FRAME else it
        }
        val doorType = getDoorType(point)
        val deviceModelId = when (doorType) {
            // For Allegion, the control lock serial number stands in for the reader UID, and the
            // device model comes from the control lock device type, which may be null. Every other
            // door type gets the fixed model "Wavelynx" and keeps the Bluetooth reader UID.
            DoorType.ALLEGION -> {
                readerUid = point.getControlLockSerialNumber()
                point.getControlLockDeviceType()
            }
            else -> "Wavelynx"
        }
        return CynefenSelectedAccessPoint(
            AccessPointPath(
                siteId = site.getId().toString(),
                passId = pass.getPassId(),
                accessPointId = accessPointId ?: ""
            ),
            doorType,
            pass.getCynefenOnairPassCredentials(),
            point.isTwoFactorEnabled(),
            timeFrame,
            readerUid,
            pass.getBleCredential(),
            deviceModelId,
            hasTrustedNetwork
        )
    }

    /**
     * Retrieves all CynefenBLECredentials from the provided list of CynefenOnairPass objects.
     * @param passes The list of CynefenOnairPass objects.
     * @return A list of CynefenBLECredential objects.
     */
    private fun getAllCynefenBLECredentialsFromPasses(passes: List<CynefenOnairPass>): ArrayList<CynefenBLECredential> {
        // Only WAVELYNX and ALLEGION access points produce credentials, one credential per access
        // point, each with a single reader. INTERNET points are skipped, so passes with only
        // internet doors give an empty list.
        val credentialList = ArrayList<CynefenBLECredential>()
        passes.forEach { pass ->
            pass.getSites().forEach { site ->
                site.getAccessPoints().forEach { point ->
                    val doorType = getDoorType(point)
                    when (doorType) {
                        DoorType.WAVELYNX, DoorType.ALLEGION -> {
                            credentialList.add(
                                CynefenBLECredential(
                                    pass.getCynefenOnairPassCredentials().getUserId(),
                                    pass.getBleCredential(),
                                    arrayListOf(
                                        ReaderData(
                                            point.getBluetoothReader().let { reader ->
                                                if (reader == null) point.getControlLockSerialNumber() ?: ""
                                                else reader.getReaderUid()
                                            },
                                            AccessPointPath(
                                                siteId = site.getId().toString(),
                                                passId = pass.getPassId(),
                                                accessPointId = point.getId()
                                            ),
                                            doorType,
                                            point.getControlLockDeviceType() ?: ""
                                        )
                                    ),
                                    pass.getBleAuthTimeFrame(),
                                    -85
                                )
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
        return credentialList
    }

    /**
     * Retrieves CynefenBLECredentials from the provided CynefenSelectedAccessPoint object.
     * @param point The CynefenSelectedAccessPoint object.
     * @return A list of CynefenBLECredential objects.
     */
    private fun getCynefenBLECredentialsFromSelectedAccessPoint(point: CynefenSelectedAccessPoint): ArrayList<CynefenBLECredential> {
        val bleList = ArrayList<CynefenBLECredential>()
        // INTERNET and null door types give an empty list.
        if (point.getDoorType() == DoorType.WAVELYNX || point.getDoorType() == DoorType.ALLEGION) {
            bleList.add(
                CynefenBLECredential(
                    point.getPassCredentials().getUserId(),
                    point.getBleCredentials(),
                    arrayListOf(
                        ReaderData(
                            point.getReaderUid(),
                            point.getAccessPointPath(),
                            point.getDoorType(),
                            point.getDeviceModelId()
                        )
                    ),
                    point.getTimeFrame(),
                    point.getMinimumAllowedRssi()
                )
            )
        }
        return bleList
    }

    /**
     * Finds CynefenTokens associated with the given access point ID from a list of passes.
     * @param accessPointId The access point ID.
     * @param passes The list of CynefenOnairPass objects.
     * @return The CynefenTokens associated with the access point ID, or null if not found.
     */
    private fun getCynefenTokensByAccessPointId(accessPointId: String, passes: ArrayList<CynefenOnairPass>): CynefenTokens? {
        // The break only exits the inner point loop, and forEach keeps walking sites and passes.
        // When several passes contain the id, the tokens of the last one win. The result is null
        // if no pass contains it.
        var tokens: CynefenTokens? = null
        passes.forEach { pass ->
            val sites = pass.getSites()
            for (site in sites) {
                val points = site.getAccessPoints()
                for (point in points) {
                    if (point.getId() == accessPointId) {
                        tokens = pass.getCynefenOnairPassCredentials().getTokens()
                        break
                    }
                }
            }
        }
        return tokens
    }

    /**
     * Determines the DoorType of a CynefenAccessPoint.
     * @param point The CynefenAccessPoint object.
     * @return The DoorType of the access point.
     */
    private fun getDoorType(point: CynefenAccessPoint): DoorType {
        val doorType = point.getDoorType()
        return doorType
    }

    /**
     * Checks if Magic Door 2-factor authentication is required.
     * Two-factor authentication is required if any access point enabled for it has a Bluetooth reader.
     * @param passes The list of CynefenOnairPass objects.
     * @return true if Magic Door 2FA is required, false otherwise.
     */
    private fun isMagicDoor2FARequired(passes: List<CynefenOnairPass>?): Boolean {
        // A null or empty pass list yields false, so no 2FA is required.
        passes?.forEach { pass ->
            pass.getSites().forEach { site ->
                site.getAccessPoints().forEach { point ->
                    if (point.isTwoFactorEnabled() && point.getBluetoothReader() != null) {
                        // This is a non-local return from inline forEach. It ends the whole
                        // function at the first match.
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Sends external credentials response to OnAir services.
     * @param tokens The CynefenTokens object.
     * @param accessPointPath The AccessPointPath object.
     * @param data The data to be sent.
     * @param listener The listener for communication events.
     * @param onReceivedListener The listener for external credentials processed events.
     */
    private fun provideExternalCredentialsResponseToOnAir(
        tokens: CynefenTokens?,
        accessPointPath: AccessPointPath,
        data: String?,
        listener: IOnCommunicateWithAccessPointListener,
        onReceivedListener: IOnExternalCredentialsProcessedListener
    ) {
        try {
            tokens?.let {
                // Request data is parsed into the status request body. A null result would throw
                // at the !! below, and that is not caught here, because only
                // CynefenSDKInitializationException is handled.
                val request = Gson().fromJson(data, CynefenControlLockUnlockStatusRequestBody::class.java)
                // The access point id from the path is sent as siteUid.
                CynefenSDKOnair.getInstance()?.controlLockUnlockStatus(
                    tokens = it,
                    accessPointId = accessPointPath.accessPointId,
                    body = request!!,
                    listener = object : IOnControlLockUnlockStatusListener {
                        override fun onSuccess() {
                            // Success is only forwarded to the BLE side through onProcessed.
                            // Failures go to the app listener as FAILED, and onReceivedListener is
                            // not called.
                            onReceivedListener.onProcessed()
                        }

                        override fun onFailed(error: CynefenError) {
                            listener.onResult(
                                CynefenResult(
                                    communicationState = AccessPointCommunicationState.FAILED,
                                    accessPointPath = accessPointPath,
                                    error = error,
                                )
                            )
                        }
                    }
                )
            } ?: run {
                // Missing tokens end the attempt with a missing-authentication-data error, and
                // OnAir is never called.
                listener.onResult(
                    CynefenResult(
                        communicationState = AccessPointCommunicationState.FAILED,
                        accessPointPath = accessPointPath,
                        error = CynefenOnairErrors.getOnAirAuthenticationMissingData(),
                    )
                )
            }
        } catch (e: CynefenSDKInitializationException) {
            // An initialization failure here is reported as SDK not initialized.
            listener.onResult(
                CynefenResult(
                    communicationState = AccessPointCommunicationState.FAILED,
                    accessPointPath = accessPointPath,
                    error = CynefenErrors.getSdkNotInitialized(),
                )
            )
        }
    }

    /**
     * Requests external credentials from OnAir services.
     * @param tokens The CynefenTokens object.
     * @param accessPointPath The AccessPointPath object.
     * @param data The data to be sent.
     * @param listener The listener for communication events.
     * @param onReceivedListener The listener for external credentials received events.
     */
    private fun requestExternalCredentialsFromOnAir(
        tokens: CynefenTokens?,
        accessPointPath: AccessPointPath,
        data: String?,
        listener: IOnCommunicateWithAccessPointListener,
        onReceivedListener: IOnExternalCredentialsReceivedListener
    ) {
        try {
            tokens?.let {
                val request = Gson().fromJson(data, CynefenControlLockUnlockRequestBody::class.java)
                CynefenSDKOnair.getInstance()?.controlLockUnlock(
                    tokens = it,
                    accessPointId = accessPointPath.accessPointId,
                    body = request!!,
                    listener = object : IOnControlLockUnlockListener {
                        override fun onSuccess(cynefenControlLockAuthenticationResponse: CynefenControlLockAuthenticationResponse) {
                            // The OnAir authentication response is serialized back to a string
                            // before being handed to the BLE side.
                            onReceivedListener.onReceived(Gson().toJson(cynefenControlLockAuthenticationResponse))
                        }

                        override fun onFailed(error: CynefenError) {
                            listener.onResult(
                                CynefenResult(
                                    communicationState = AccessPointCommunicationState.FAILED,
                                    accessPointPath = accessPointPath,
                                    error = error,
                                )
                            )
                        }
                    }
                )
            } ?: run {
                listener.onResult(
                    CynefenResult(
                        communicationState = AccessPointCommunicationState.FAILED,
                        accessPointPath = accessPointPath,
                        error = CynefenOnairErrors.getOnAirAuthenticationMissingData(),
                    )
                )
            }
        } catch (e: CynefenSDKInitializationException) {
            // In this method an initialization failure is reported with the
            // missing-authentication-data error, not the not-initialized error used in the
            // response path.
            listener.onResult(
                CynefenResult(
                    communicationState = AccessPointCommunicationState.FAILED,
                    accessPointPath = accessPointPath,
                    error = CynefenOnairErrors.getOnAirAuthenticationMissingData(),
                )
            )
        }
    }

    /**
     * There is one shared instance per process, created lazily on first use.
     */
    companion object {
        @Volatile
        private var instance: CynefenSDKAccess? = null

        @JvmStatic
        fun getInstance(): CynefenSDKAccess {
            // The null check runs twice on purpose. The first check, outside the lock, skips
            // synchronization once an instance exists. The second check, inside the lock, stops
            // two threads that both saw null from each building an instance. @Volatile makes the
            // assignment visible to other threads. Because construction runs the init check, this
            // call throws CynefenSDKInitializationException until CynefenSDK has a context.
            return instance
                ?: synchronized(this) {
                instance
                    ?: CynefenSDKAccess().also { instance = it }
            }
        }
    }
}
