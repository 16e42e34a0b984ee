/*
 * Binds objects for OS-version checks, two-factor state, add-to-wallet and flexible updates.
 * Several inputs come from other modules: IsTwoFaEnabledInBmpUseCase from AppStateModule,
 * ShouldPromptTwoFaOptInUseCase from NfcModule, DeviceSecurityHolder from AccessModule, and
 * PassManagementUseCase from PassModule. Outputs flow back out: ShouldShowAddToWalletUseCase goes
 * to FlexUpdateModule and NfcModule, and the flexible-update check goes to AccessModule's update
 * bundle.
 */
package app.modules

import app.update.ShouldShowFlexibleUpdateAlertUseCase as RemoteConfigParser
import datasource.OsVersionAlertSource as CynefenPassConfiguration
import app.nfc.DeviceSecurityHolder
import app.nfc.NfcReceiverHolder
import app.nfc.ShouldShowAddToWalletUseCase
import app.nfc.NfcRepository
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.localauth.PushNotificationTokenProvider
import app.repository.AppUpdateStore
import app.repository.SessionTokenRepository
import app.twofactor.IsTwoFaEnabledInBmpUseCase
import app.twofactor.ShouldPromptTwoFaOptInUseCase
import app.twofactor.TwoFaSessionChecker
import app.twofactor.TwoFaStateResolver
import app.unlock2.DefaultMinimumOSVersionRepository as MinimumOSVersionRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import firebase.CynefenFirebaseService
import firebase.SessionPersistenceService

@InstallIn(SingletonComponent::class)
@Module
object PhoneValidationModule {
    @Provides
    fun provideMinimumOsVersionUseCase(
        minimumOSVersionDataSource: CynefenPassConfiguration,
        appAlertRepository: SessionTokenRepository
    ): MinimumOSVersionRepositoryImpl {
        // Unlike the other providers, these arguments are positional. They must stay in the
        // constructor's parameter order, with the OsVersionAlertSource first and the
        // SessionTokenRepository second.
        return MinimumOSVersionRepositoryImpl(minimumOSVersionDataSource,appAlertRepository)
    }
    @Provides
    fun provideTwoFactorUseCase(
        cynefenFirebaseService: CynefenFirebaseService,
        twoFAService: PushNotificationTokenProvider,
        is2FAEnabledInBMPUseCase: IsTwoFaEnabledInBmpUseCase,
        isShouldPromptUserToOptFor2FAEnabledUseCase: ShouldPromptTwoFaOptInUseCase,
        twoFaSessionChecker: TwoFaSessionChecker
    ): TwoFaStateResolver {
        // The resolver receives the Firebase service, the push token provider and three 2FA checks
        // by name. The use cases from AppStateModule and NfcModule are both built over
        // SessionPersistenceService.
        return TwoFaStateResolver(
            cynefenFirebaseService = cynefenFirebaseService,
            twoFAService = twoFAService,
            is2FAEnabledInBMPUseCase = is2FAEnabledInBMPUseCase,
            isShouldPromptUserToOptFor2FAEnabledUseCase = isShouldPromptUserToOptFor2FAEnabledUseCase,
            twoFaSessionChecker = twoFaSessionChecker
        )
    }

    @Provides
    fun provideNfcEnrollmentUseCase(
        cynefenFirebaseService: CynefenFirebaseService,
        getCynefenOnairPassesUseCase: GetCynefenOnairPassUseCase,
        getCynefenOnairPassAccessTokenUseCase: PassManagementUseCase,
        nfcRepository: NfcRepository,
        hasPhoneSettingsSetupUseCase: DeviceSecurityHolder,
        persistenceService: SessionPersistenceService,
        nfcReceiverHolder: NfcReceiverHolder
    ): ShouldShowAddToWalletUseCase {
        // The NfcReceiverHolder goes into the constructor slot named nfcSupportChecker, and
        // getCynefenOnairPassesUseCase goes into getCynefenOnairPassUseCase. Every other argument
        // goes to the slot that shares its parameter's name.
        return ShouldShowAddToWalletUseCase(
            cynefenFirebaseService = cynefenFirebaseService,
            getCynefenOnairPassUseCase = getCynefenOnairPassesUseCase,
            getCynefenOnairPassAccessTokenUseCase = getCynefenOnairPassAccessTokenUseCase,
            nfcRepository = nfcRepository,
            hasPhoneSettingsSetupUseCase = hasPhoneSettingsSetupUseCase,
            persistenceService = persistenceService,
            nfcSupportChecker = nfcReceiverHolder
        )
    }
    @Provides
    fun provideShowUpdateUseCase(
        appUpdateRepository: AppUpdateStore
    ): RemoteConfigParser {
        return RemoteConfigParser(
            appUpdateRepository = appUpdateRepository
        )
    }

}
