/*
 * Adds a smart home pass through the pass repository, but only while the Firebase region is the
 * United States, switching to it first when another region is active. After a successful add, it
 * parses the string from getPassName as a CynefenJWTToken and stores its userId in encrypted
 * preferences. Every outcome comes back as a Result, and a failed region switch is returned
 * unchanged.
 */
package app.smarthome

import androidx.core.content.edit
import app.repository.PassSyncRepository
import app.result.Result
import com.cynefen.sdk.onair.model.CynefenJWTToken
import com.google.gson.Gson
import firebase.CynefenFirebaseService
import logging.AppLogger
import region.FirebaseRegion
import usecase.firebase.SwitchFirebaseRegionUseCase

class AddSmartHomePassUseCase(
    private val passManagementRepository: PassSyncRepository,
    private val switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val preferences: SmartHomeEncryptedPrefsHolder
) {
    /**
     * A failed region switch is logged and returned as it is, so no pass is added.
     */
    suspend operator fun invoke(passId: String): Result<Unit> {
        return if (cynefenFirebaseService.getRegion() == FirebaseRegion.FIREBASE_UNITED_STATES) {
            addSmartHomePass(passId)
        } else {
            when (val regionChangeResult =
                switchFirebaseRegionUseCase.switchRegion(FirebaseRegion.FIREBASE_UNITED_STATES)) {
                is Result.Failed -> {
                    AppLogger.error {
                        Throwable("AddSmartHomePassUseCase switchFirebaseRegionUseCase failed")
                    }
                    regionChangeResult
                }
                is Result.Success -> {
                    addSmartHomePass(passId)
                }
            }
        }
    }

    private suspend fun addSmartHomePass(passId: String): Result<Unit> {
        // The pass must be added before the stored pass value is read; on failure only the
        // message is carried over.
        return when (val result = passManagementRepository.addSmartHomePass(passId)) {
            is Result.Failed -> {
                Result.Failed(result.message)
            }
            is Result.Success -> {
                val passTokenString = passManagementRepository.getPassName(passId)
                // The string must be CynefenJWTToken JSON. A Gson parse error is thrown to the
                // caller, not returned as Failed.
                val userId: String = Gson().fromJson(passTokenString, CynefenJWTToken::class.java)
                    .userId
                val prefs = preferences.encryptedSharedPreferences.getEncryptedSharedPreferences()
                // The stored value is the token's userId, not passId. The KTX edit applies the
                // change without waiting for it to be written.
                prefs.edit {
                    putString("PREF_KEY_SMART_HOME_PASS_ID", userId)
                }
                Result.Success(Unit)
            }
        }
    }
}
