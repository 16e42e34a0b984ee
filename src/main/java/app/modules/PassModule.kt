/*
 * Provides pass and update bindings: PassManagementUseCase over PassSyncRepository,
 * FeatureFlagRepository over TextStorage, the force-update check over AppUpdateStore, and the NFC
 * credential unlink use case. The PassManagementUseCase made here is used twice, by the unlink
 * provider in this module and by PhoneValidationModule. NfcModule then bundles the unlink use case
 * into NfcUseCases. RemoteConfigLoader is the local alias for ShouldShowForceUpdateAlertUseCase,
 * which AccessModule reads.
 */
package app.modules

import app.update.ShouldShowForceUpdateAlertUseCase as RemoteConfigLoader
import app.nfc.UnlinkNFCCredentialsUseCase as UnlinkNfcCredentialsUseCase
import app.nfc.NfcRepository
import app.onair.firebase.FirebaseTokenService
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.repository.AppUpdateStore
import app.repository.PassSyncRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import featureflag.FeatureFlagRepository
import app.common.TextStorage

@InstallIn(SingletonComponent::class)
@Module
object PassModule {

    @Provides
    fun providePassManagementUseCase(
        passManagementRepository: PassSyncRepository
    ): PassManagementUseCase {
        return PassManagementUseCase(passManagementRepository)
    }
    @Provides
    fun provideRepositoryUseCase(
        repository: TextStorage,
    ): FeatureFlagRepository {
        return FeatureFlagRepository(
            repository = repository,
        )
    }

    @Provides
    fun provideForceUpdateUseCase(
        appUpdateRepository: AppUpdateStore
    ): RemoteConfigLoader {
        return RemoteConfigLoader(
            appUpdateRepository = appUpdateRepository
        )
    }
    @Provides
    fun provideNfcPassUseCase(
        nfcRepository: NfcRepository,
        initializeUserDataAndPathResourceVariablesUseCase: FirebaseTokenService,
        getCynefenOnairPassesUseCase : GetCynefenOnairPassUseCase,
        getCynefenOnairPassAccessTokenUseCase : PassManagementUseCase
    ): UnlinkNfcCredentialsUseCase {
        // All four arguments are bound by name. The parameter getCynefenOnairPassesUseCase fills
        // the constructor slot getCynefenOnairPassUseCase.
        return UnlinkNfcCredentialsUseCase(
            nfcRepository = nfcRepository,
            initializeUserDataAndPathResourceVariablesUseCase = initializeUserDataAndPathResourceVariablesUseCase,
            getCynefenOnairPassUseCase = getCynefenOnairPassesUseCase,
            getCynefenOnairPassAccessTokenUseCase = getCynefenOnairPassAccessTokenUseCase
        )
    }
}
