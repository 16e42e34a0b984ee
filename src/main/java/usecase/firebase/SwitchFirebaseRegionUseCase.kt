/*
 * Switches the Firebase region by setting it on the service and initializing the SDK for it. A
 * saved Europe region turns every call into an immediate success. Choosing no region connects to
 * the US region first and only then puts the service in no-region mode.
 */
package usecase.firebase

import app.result.Result
import firebase.CynefenFirebaseService
import logging.AppLogger
import prefs.SharedPreferencesService
import region.FirebaseRegion
import sdk.config.SdkInitializer

/**
 * This class handles the multiple regions for Firebase.
 * It will switch the region and reconnect to Firebase as necessary.
 */
class SwitchFirebaseRegionUseCase internal constructor(
    private val firebaseService: CynefenFirebaseService,
    private val regionRepository: SdkInitializer,
    private val sharedPreferencesService: SharedPreferencesService,
) {
    suspend fun switchRegion(region: FirebaseRegion): Result<Unit> {
        AppLogger.d("SwitchFirebaseRegionUseCase: region: ${region.regionKey}", logTag = "Firebase")

        if (sharedPreferencesService.getSavedRegion() == "FIREBASE_EUROPE") {
            return Result.Success(Unit)
        }

        if(region == FirebaseRegion.NO_REGION_SELECTED) {
            connectToFirebase(FirebaseRegion.FIREBASE_UNITED_STATES)
            firebaseService.switchToNoRegion()
            return Result.Success(Unit)
        }

        // The service's check decides whether a reconnect happens, and its result is returned
        // unchanged. A Failed result leaves the current connection as it is.
        val result = firebaseService.checkIfRegionSwitchIsPossible()
        // Only reconnect once authentication succeeded
        when (result) {
            is Result.Failed -> Unit
            is Result.Success -> connectToFirebase(region)
        }
        return result
    }

    /**
     * Sets the region on the service first, then initializes the SDK with the same region.
     */
    private fun connectToFirebase(region: FirebaseRegion) {
        AppLogger.d("SwitchFirebaseRegionUseCase: connectToFirebase: region: $region", logTag = "Firebase")
        firebaseService.setRegion(region)
        regionRepository.initialize(region)
    }

}
