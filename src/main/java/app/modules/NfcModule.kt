/*
 * Collects NFC and session objects for the singleton component. NfcUseCases bundles six parts
 * drawn from several modules: NfcPersistenceHolder from UpdateModule, DeviceSecurityHolder from
 * AccessModule, NfcEnrollmentPromptUseCase from FlexUpdateModule, ShouldShowAddToWalletUseCase
 * from PhoneValidationModule, the unlink use case from PassModule, and NfcPersistenceHolder2 from
 * SwitchModule. AppUpdateDataSource built here feeds UpdateModule's AppUpdateRepository.
 * ShouldPromptTwoFaOptInUseCase feeds TwoFaStateResolver in PhoneValidationModule.
 */
package app.modules

import app.datasources.AppUpdateDataSource
import app.nfc.DeviceSecurityHolder
import app.nfc.NfcEnrollmentPromptUseCase
import app.nfc.NfcPersistenceHolder
import app.nfc.NfcPersistenceHolder2
import app.nfc.NFCUseCases as NfcUseCases
import app.nfc.ShouldShowAddToWalletUseCase
import app.nfc.UnlinkNFCCredentialsUseCase as UnlinkNfcCredentialsUseCase
import app.twofactor.ShouldPromptTwoFaOptInUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.CynefenFirebaseService
import firebase.SessionPersistenceService

@InstallIn(SingletonComponent::class)
@Module
object NfcModule {
    @Provides
    fun provideNfcUseCases(
        hasNFCEnabledUseCase: NfcPersistenceHolder,
        hasPhoneSettingsSetupUseCase: DeviceSecurityHolder,
        nfcEnrollmentPromptUseCase: NfcEnrollmentPromptUseCase,
        shouldShowAddToWalletUseCase: ShouldShowAddToWalletUseCase,
        unlinkNFCCredentialsUseCase: UnlinkNfcCredentialsUseCase,
        updateNFCLocalPassListUseCase: NfcPersistenceHolder2,
    ): NfcUseCases {
        // Every argument is matched by name. The trailing commas let another part be added without
        // editing the current last line.
        return NfcUseCases(
            hasNFCEnabledUseCase = hasNFCEnabledUseCase,
            hasPhoneSettingsSetupUseCase = hasPhoneSettingsSetupUseCase,
            nfcEnrollmentPromptUseCase = nfcEnrollmentPromptUseCase,
            shouldShowAddToWalletUseCase = shouldShowAddToWalletUseCase,
            unlinkNFCCredentialsUseCase = unlinkNFCCredentialsUseCase,
            updateNFCLocalPassListUseCase = updateNFCLocalPassListUseCase,
        )
    }

    /**
     * Named arguments keep cynefenFirebaseService and persistenceService from being swapped.
     */
    @Provides
    fun provideCynefenAccessManager(
        cynefenFirebaseService: CynefenFirebaseService,
        persistenceService: SessionPersistenceService
    ): AppUpdateDataSource {
        return AppUpdateDataSource(
            cynefenFirebaseService = cynefenFirebaseService,
            persistenceService = persistenceService
        )
    }
    @Provides
    fun provideNfcSessionManager(
        sessionPersistenceService: SessionPersistenceService
    ): ShouldPromptTwoFaOptInUseCase {
        return ShouldPromptTwoFaOptInUseCase(sessionPersistenceService)
    }
}
