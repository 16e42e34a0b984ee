/*
 * Gathers the Firebase-side use cases, holders and the smart-home device repository into one data
 * class that callers receive as a single dependency. Several properties keep use-case style names
 * while their declared types are holders or services, so the type, not the name, tells what each
 * one holds. Three computed getters give shorter names for some of them, and the one method
 * forwards to the repository.
 */
package app.onair.firebase

import app.pass.util.PassBridge
import app.repository.SmartHomeDeviceRepository
import app.result.SdkResult
import com.cynefen.pass.models.BshDevice
import holders.ProviderHolder
import holders.SecondaryProviderHolder
import holders.UserPreferences

/**
 * Being a data class, its equals, hashCode, toString and copy cover only the constructor
 * properties, and the alias getters below add no state.
 */
data class PelraVoServiceUseCases(
    val getCurrentUserCredentialsUseCase: GetCurrentUserCredentialsUseCase,
    val getCynefenOnairPassesUseCase: GetCynefenOnairPassUseCase,
    val getCynefenSelectedAccessPointFromAccessPointIdUseCase: FindSelectedAccessPointUseCase,
    val getCynefenSelectedAccessPointFromDoorUseCase: PassBridge,
    val updateEULAAcceptedDateUseCase: UpdateEulaAcceptedDateUseCase,
    val updatePrivacyPolicyAcceptedDateUseCase: UpdatePrivacyPolicyAcceptedDateUseCase,
    val updateFcmIdTokenUseCase: UpdateFcmIdTokenUseCase,
    val updateVoipTokenUseCase: UpdateVoipTokenUseCase,
    val observeAndRetrieveEulaUseCase: ObserveAndRetrieveEulaUseCase2,
    val observeAndRetrievePrivacyPolicyUseCase: ObserveAndRetrievePrivacyPolicyUseCase,
    val observeAndRetrieveHelpAndSupportUrlUseCase: ObserveAndRetrieveHelpAndSupportUrlUseCase2,
    val observeAndRetrieveRedeemHelpUrlUseCase: ObserveAndRetrieveRedeemHelpUrlUseCase,
    val updateDoorToDatabaseUsecase: UpdateDoorToDatabaseUseCase,
    val setEmailVerifiedFlagToDatabaseUseCase: SecondaryProviderHolder,
    val getEmailVerifiedFlagFromDatabaseUseCase: ProviderHolder,
    val observeAndRetrieveUserVerificationStateUseCase: UserVerificationDependencies,
    val setUserVerificationStateFromDatabaseUseCase: UserPreferences,
    val observeAndRetrievePublicUrlsUseCase: ObserveAndRetrievePublicUrlsUseCase,
    val checkUserSignedInStateUseCase: CheckUserSignedInStateUseCase,
    val initializeUserDataAndPathResourceVariablesUseCase: FirebaseTokenService,
    val smartHomeDeviceRepository: SmartHomeDeviceRepository,
) {
    // The shorter names some callers read the same use cases by.
    val firebaseTokenService: FirebaseTokenService get() = initializeUserDataAndPathResourceVariablesUseCase
    // Each alias is a getter with no backing field, so after copy() it returns the copied
    // constructor value rather than an older one.
    val verifiedFlagHolder: ProviderHolder get() = getEmailVerifiedFlagFromDatabaseUseCase
    val userVerificationDependencies: UserVerificationDependencies get() = observeAndRetrieveUserVerificationStateUseCase

    /**
     * Loads the smart-home devices from the service after a smart-home pass was added; the
     * repository's fetch publishes them on its device flow (and caches them) for the lists.
     */
    suspend fun refreshSmartHomeDevices(): SdkResult<List<BshDevice>> = smartHomeDeviceRepository.getDevices()
}
