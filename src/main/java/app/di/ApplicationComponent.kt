package app.di

import account.AccountPassFetcher
import account.GetUserRegistrationProviderUseCase
import analytics.BrivoAnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import applog.AppLogger
import app.biometric.LocalAuthenticator
import biometricimpl.LocalAuthenticatorImpl
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.ui.activities.RoutingActivity
import com.google.gson.Gson
import app.connectivity.BluetoothStateReceiver
import app.connectivity.LocationStateReceiver
import app.connectivity.NfcStateReceiver
import crashlytics.CrashlyticsLogger
import datasource.AppUpdateDataSource
import datasource.FeatureFlagsRemoteDataSource
import datasource.MinimumOSVersionDataSource
import datasource.PassManagementDataSource
import datasource.RedeemPassDataSource
import datasource.RemoteConfigDataSource
import app.datasources.RootedDeviceDataSource
import datasourceimpl.FeatureFlagsRemoteDataSourceImpl
import app.datasources.PassManagementDataSourceImpl
import app.datasources.RedeemPassDataSourceImpl
import datasourceimpl.RootedDeviceDataSourceImpl
import deviceid.GetAndroidIdUseCase
import app.devicesettings.SaveDeviceIdUseCase
import app.usecase.doors.AddDoorUseCase
import app.usecase.doors.ClearAllWidgetDataUseCase
import app.usecase.doors.GetDoorsUseCase
import app.usecase.doors.RearrangeDoorsUseCase
import app.usecase.doors.RemoveDoorUseCase
import doors.UpdateAllDoorsSelectionStatusUseCase
import app.usecase.doors.UpdateCellDoorUseCase
import doors.WidgetBindingUseCase
import doors.WidgetDoorsUseCase
import doors.WidgetUpdater
import emailverification.GetEmailVerifiedFlagFromDatabaseUseCase
import emailverification.SetEmailVerifiedFlagToDatabaseUseCase
import holders.UserPreferences
import errors.ErrorLogMapper
import favorites.FavoriteDeviceUseCase
import favorites.ToggleFavoriteDeviceUseCase
import featureflags.CynefenFeatureFlagsService
import featureflags.CynefenFeatureFlagsServiceImpl
import featureflagsconfig.CynefenFeatureFlagsConfiguration
import firebaseusecase.GetFirebaseInstallationIdUseCase
import usecase.firebase.GetFirebaseOptionsUseCase
import usecase.firebase.SetCurrentRegionAsDefaultUseCase
import firebaseusecase.SignOutAccountUseCase
import usecase.firebase.SwitchFirebaseRegionUseCase
import formatting.ErrorMessageFormatter
import formatting.FormatAppAlertDateFromRemoteConfigUseCase
import kotlinx.coroutines.CoroutineScope
import minos.usecases.GetLocaleLanguageUseCase
import minos.usecases.GetMinOsUIAlertValuesUseCase
import minos.usecases.MapMinOsAlertRemoteValuesToUiModelUseCase
import minos.usecases.SetMinimumOSAlertShownUseCase
import minos.usecases.ShouldShowMinimumOSAlertUseCase
import modules.AnalyticsModule
import modules.AppUpdateDataSourceModule
import modules.AppUpdateModule
import modules.ConfigModule
import app.modules.DataSourceModule
import modules.FeatureFlagUseCaseModule
import modules.MinimumOSAlertModule
import modules.ProvidersModule
import modules.RemoteConfigLoaderModule
import modules.RemoteConfigModule
import modules.RepositoryModule
import modules.RootDetectionConfigModule
import modules.RootDetectionServiceModule
import modules.UseCaseModule
import app.network.NetworkStatusTracker
import nfc.NfcRepository
import nfcimpl.NfcRepositoryImpl
import onairconfig.ConfigureOnairServicesUseCase
import onairservice.PelraVoService
import app.pelravo.PelraVoServiceImpl
import app.onair.firebase.CheckUserSignedInStateUseCase
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import app.onair.firebase.FindSelectedAccessPointUseCase
import onairusecase.GetCynefenOnairPassesUseCase
import app.onair.firebase.GetCurrentUserCredentialsUseCase
import onairusecase.InitializeUserDataAndPathResourceVariablesUseCase
import app.onair.firebase.ListenAndLogoutOnDeviceIdChangeUseCase
import app.onair.firebase.NfcHelpDependencies
import onairusecase.ObserveAndRetrieveEulaUseCase
import onairusecase.ObserveAndRetrieveHelpAndSupportUrlUseCase
import app.onair.firebase.ObserveAndRetrievePrivacyPolicyUseCase
import app.onair.firebase.ObserveAndRetrievePublicUrlsUseCase
import app.onair.firebase.ObserveAndRetrieveRedeemHelpUrlUseCase
import onairusecase.PelraVoServiceUseCases
import app.onair.firebase.PelraVoUseCase
import app.onair.firebase.UpdateDoorToDatabaseUseCase
import app.onair.firebase.UpdateEulaAcceptedDateUseCase
import onairusecase.UpdateFcmIdTokenUseCase
import onairusecase.UpdatePrivacyPolicyAcceptedDateUseCase
import app.onair.firebase.UpdateVoipTokenUseCase
import app.onair.firebase.UserVerificationDependencies
import app.pass.util.PassBridge
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase
import app.unlock.EventWrapper
import app.unlock.FeatureFlagChecker
import app.unlock.GetSuspendedCredentialsUseCase
import app.unlock.RedeemPassUseCase
import prefs.SharedPreferencesService
import preferences.SharedPreferencesServiceImpl
import regionurls.SwitchFirebaseAndOnairUrlsBasedOnRegionUseCase
import remoteconfig.RemoteConfigCache
import remoteconfig.RemoteConfigLoader
import remoteconfig.RemoteConfigParser
import remoteconfig.RemoteConfigUpdater
import remoteconfig.RemoteConfigValidator
import repository.AccessPointRepository
import app.repository.AccountRepository
import repository.AppUpdateRepository
import repository.BrivoSmartHomeAccessRepository
import repository.BrivoSmartHomeDevicesRepository
import repository.CommunicateAccessPointRepository
import repository.FeatureFlagsRepository
import repository.FeedbackRepository
import repository.LockUnlockDevicesRepository
import repository.MinimumOSVersionRepository
import repository.OnairFirebaseRepository
import repository.PassManagementRepository
import app.unlock2.RecentlyUsedDoorRepository
import repository.RedeemPassRepository
import repository.RemoteConfigRepository
import repository.RootedDeviceRepository
import repository.SmartHomeAccountRepository
import app.repository.WidgetRepository
import app.unlock2.AccessPointRepositoryImpl
import app.unlock2.AccountRepositoryImpl
import repositoryimpl.BrivoSmartHomeAccessRepositoryImpl
import app.unlock2.CynefenSmartHomeDevicesRepositoryImpl
import repositoryimpl.CommunicateAccessPointRepositoryImpl
import repositoryimpl.FeatureFlagsRepositoryImpl
import app.unlock2.FeedbackRepositoryImpl
import repositoryimpl.LockUnlockDevicesRepositoryImpl
import app.unlock2.PelraVoRepositoryImpl
import app.unlock2.PassManagementRepositoryImpl
import app.unlock2.RadioStateMonitor
import repositoryimpl.RecentlyUsedDoorRepositoryImpl
import repositoryimpl.RedeemPassRepositoryImpl
import repositoryimpl.RemoteConfigRepositoryImpl
import app.unlock2.RootedDeviceRepositoryImpl
import repositoryimpl.SmartHomeAccountRepositoryImpl
import app.usecase.doors.WidgetRepositoryImpl
import rootdetection.DetectRootedDeviceService
import rootdetectionconfig.RootDetectionConfig
import drabetra.DetectDeviceIsRootedUseCase
import rooteddevice.GetFeatureFlagForRootedDeviceFeatureUseCase
import rooteddevice.LogRootedDeviceUseCase
import drabetra.ShouldShowRootDetectAlertUseCase
import drabetra.SignOutAndClearRootedDeviceUseCase
import service.AndroidDependenciesWrapper
import service.BrivoFirebaseAnalytics
import service.BrivoFirebaseRealtimeDatabase
import service.BrivoFirebaseService
import service.BrivoPreferencesStore
import service.FirebaseAnalyticsWrapper
import service.NetworkStatusService
import service.PushNotificationHandler
import service.RadioStateService
import service.SessionPersistenceService
import service.WidgetPersistenceService
import serviceimpl.AndroidDependenciesWrapperImpl
import serviceimpl.AppPreferences
import serviceimpl.BrivoFirebaseAnalyticsImpl
import serviceimpl.BrivoFirebaseRealtimeDatabaseImpl
import serviceimpl.BrivoFirebaseServiceImpl
import serviceimpl.BrivoPreferencesStoreImpl
import serviceimpl.CrashlyticsReporter
import serviceimpl.CrashlyticsReporterImpl
import app.push.firebase.EncryptedSharedPreferencesRepository
import app.push.firebase.EncryptedSharedPreferencesStore
import serviceimpl.FirebaseAnalyticsWrapperImpl
import serviceimpl.PushNotificationService
import serviceimpl.SessionPersistenceServiceImpl
import serviceimpl.SharedPreferencesHolder
import serviceimpl.WidgetPersistenceServiceImpl
import app.smarthome.GetSmartHomePassIdUseCase
import app.smarthome.SmartHomeAuthRepositoryImpl
import app.smarthome.UnlinkSmartHomeAccountUseCase
import daltevel.DalteVelService
import daltevel.DalteVelServiceImpl
import account.device.PelraVoSubscriber
import twofactor.TwoFactorConfig
import voip.storage.VoipUrlStorage
import voipeligibility.VoipEligibilityChecker
import voipimpl.VoipUrlStorageImpl
import voiprepository.VoipUrlRepository
import voiprepositoryimpl.VoipUrlRepositoryImpl
import widget.glance.WidgetInteractor
import widget.WidgetInteractorImpl
import widget.glance.WidgetUseCaseProvider
import widgetclient.WidgetAuthenticator
import widgetclient.WidgetClient
import app.magicbutton.WidgetEncryptedPreferences

/**
 * Holds one provider per dependency. Each provider is a SwitchingProvider keyed by an integer id,
 * and that id selects the construction branch in SwitchingProvider.get. A field's id must match
 * the branch that builds its declared type. For example, encryptedSharedPreferences uses id 0 and
 * therefore gets the EncryptedSharedPreferencesStore built in branch 0.
 */
class ApplicationComponent(
    @JvmField val module: fh.a_2
) : ApplicationComponentBase() {

    /**
     * Exposes this component under a second name so the holder objects built in getRouter and
     * getNavigator receive the same instance.
     */
    @JvmField val self: ApplicationComponent = this
    /**
     * Fields are declared in an order that is not the id order, so ids such as 0, 4, 3 and 2
     * appear interleaved. Creating a provider object does not build anything, so the declaration
     * order of these fields does not decide construction order. Dependencies are resolved on the
     * first get call, when a branch reads the fields it needs.
     */
    @JvmField var encryptedSharedPreferences: xi.a_2<AppPreferences> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 0)
    @JvmField var applicationScope: xi.a_2<CoroutineScope> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 4)
    @JvmField var dalteVelServiceImpl: xi.a_2<DalteVelServiceImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 3)
    @JvmField var dalteVelService: xi.a_2<DalteVelService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 2)
    @JvmField var sessionPersistenceService: xi.a_2<SessionPersistenceService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 5)
    @JvmField var cynefenSmartHomeDevicesRepositoryImpl: xi.a_2<CynefenSmartHomeDevicesRepositoryImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 7)
    @JvmField var cynefenSmartHomeDevicesRepository: xi.a_2<BrivoSmartHomeDevicesRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 6)
    @JvmField var sharedPreferencesService: xi.a_2<SharedPreferencesService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 11)
    @JvmField var cynefenFirebaseService: xi.a_2<BrivoFirebaseService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 10)
    @JvmField var firebaseAnalyticsWrapper: xi.a_2<FirebaseAnalyticsWrapper> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 13)
    @JvmField var cynefenFirebaseAnalytics: xi.a_2<BrivoFirebaseAnalytics> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 12)
    @JvmField var widgetPersistenceService: xi.a_2<WidgetPersistenceService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 16)
    @JvmField var widgetRepository: xi.a_2<WidgetRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 15)
    @JvmField var widgetInteractor: xi.a_2<WidgetInteractor> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 17)
    @JvmField var clearAllWidgetDataUseCase: xi.a_2<ClearAllWidgetDataUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 14)
    @JvmField var pelraVoService: xi.a_2<PelraVoService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 9)
    @JvmField var pelraVoRepository: xi.a_2<OnairFirebaseRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 8)
    /**
     * Id 1 depends on ids 0, 2, 6 and 8 through get calls. This provider is created after those
     * fields, so they are already assigned when its get runs.
     */
    @JvmField var smartHomeAuthRepository: xi.a_2<SmartHomeAuthRepositoryImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 1)
    @JvmField var crashlyticsReporter: xi.a_2<CrashlyticsReporter> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 19)
    @JvmField var crashlyticsLogger: xi.a_2<CrashlyticsLogger> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 18)
    @JvmField var passManagementDataSource: xi.a_2<PassManagementDataSource> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 22)
    @JvmField var passManagementRepository: xi.a_2<PassManagementRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 21)
    @JvmField var configureOnairServicesUseCase: xi.a_2<ConfigureOnairServicesUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 23)
    @JvmField var switchFirebaseAndOnairUrlsBasedOnRegionUseCase: xi.a_2<SwitchFirebaseAndOnairUrlsBasedOnRegionUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 20)
    @JvmField var widgetUseCaseProvider: xi.a_2<WidgetUseCaseProvider> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 24)
    @JvmField var getCurrentUserCredentialsUseCase: xi.a_2<GetCurrentUserCredentialsUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 28)
    @JvmField var getCynefenOnairPassesUseCase: xi.a_2<GetCynefenOnairPassesUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 29)
    @JvmField var updateEulaAcceptedDateUseCase: xi.a_2<UpdateEulaAcceptedDateUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 30)
    @JvmField var updatePrivacyPolicyAcceptedDateUseCase: xi.a_2<UpdatePrivacyPolicyAcceptedDateUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 31)
    @JvmField var initializeUserDataAndPathResourceVariablesUseCase: xi.a_2<InitializeUserDataAndPathResourceVariablesUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 33)
    @JvmField var updateFcmIdTokenUseCase: xi.a_2<UpdateFcmIdTokenUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 32)
    @JvmField var observeAndRetrieveEulaUseCase: xi.a_2<ObserveAndRetrieveEulaUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 34)
    @JvmField var observeAndRetrievePrivacyPolicyUseCase: xi.a_2<ObserveAndRetrievePrivacyPolicyUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 35)
    @JvmField var observeAndRetrieveHelpAndSupportUrlUseCase: xi.a_2<ObserveAndRetrieveHelpAndSupportUrlUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 36)
    @JvmField var observeAndRetrieveRedeemHelpUrlUseCase: xi.a_2<ObserveAndRetrieveRedeemHelpUrlUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 37)
    @JvmField var updateDoorToDatabaseUseCase: xi.a_2<UpdateDoorToDatabaseUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 38)
    @JvmField var setEmailVerifiedFlagToDatabaseUseCase: xi.a_2<SetEmailVerifiedFlagToDatabaseUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 39)
    @JvmField var getEmailVerifiedFlagFromDatabaseUseCase: xi.a_2<GetEmailVerifiedFlagFromDatabaseUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 40)
    @JvmField var observeAndRetrievePublicUrlsUseCase: xi.a_2<ObserveAndRetrievePublicUrlsUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 41)
    @JvmField var getFirebaseInstallationIdUseCase: xi.a_2<GetFirebaseInstallationIdUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 44)
    @JvmField var androidDependenciesWrapper: xi.a_2<AndroidDependenciesWrapper> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 46)
    @JvmField var getAndroidIdUseCase: xi.a_2<GetAndroidIdUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 45)
    @JvmField var listenAndLogoutOnDeviceIdChangeUseCase: xi.a_2<ListenAndLogoutOnDeviceIdChangeUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 43)
    @JvmField var checkUserSignedInStateUseCase: xi.a_2<CheckUserSignedInStateUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 42)
    /**
     * Id 27 reads seventeen of the provider fields declared above. A new dependency of
     * PelraVoServiceUseCases also needs its own field and id, and a matching branch in get.
     */
    @JvmField var pelraVoServiceUseCases: xi.a_2<PelraVoServiceUseCases> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 27)
    @JvmField var communicateAccessPointRepositoryImpl: xi.a_2<CommunicateAccessPointRepositoryImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 26)
    @JvmField var communicateAccessPointRepository: xi.a_2<CommunicateAccessPointRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 25)
    @JvmField var bundle: xi.a_2<Bundle> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 47)
    @JvmField var cynefenPreferencesStore: xi.a_2<BrivoPreferencesStore> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 48)
    @JvmField var cynefenFeatureFlagsConfiguration: xi.a_2<CynefenFeatureFlagsConfiguration> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 52)
    @JvmField var cynefenFeatureFlagsService: xi.a_2<CynefenFeatureFlagsService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 51)
    @JvmField var featureFlagsRemoteDataSource: xi.a_2<FeatureFlagsRemoteDataSource> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 50)
    @JvmField var featureFlagsRepository: xi.a_2<FeatureFlagsRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 49)
    @JvmField var rearrangeDoorsUseCase: xi.a_2<RearrangeDoorsUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 53)
    @JvmField var radioStateService: xi.a_2<RadioStateService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 54)
    @JvmField var pelraVoServiceImpl: xi.a_2<PelraVoServiceImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 55)
    @JvmField var cynefenSmartHomeAccessRepositoryImpl: xi.a_2<BrivoSmartHomeAccessRepositoryImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 57)
    @JvmField var cynefenSmartHomeAccessRepository: xi.a_2<BrivoSmartHomeAccessRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 56)
    @JvmField var lockUnlockDevicesRepositoryImpl: xi.a_2<LockUnlockDevicesRepositoryImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 59)
    @JvmField var lockUnlockDevicesRepository: xi.a_2<LockUnlockDevicesRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 58)
    @JvmField var recentlyUsedDoorRepository: xi.a_2<RecentlyUsedDoorRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 60)
    @JvmField var encryptedSharedPreferencesRepository: xi.a_2<EncryptedSharedPreferencesRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 61)
    @JvmField var networkStatusService: xi.a_2<NetworkStatusService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 62)
    @JvmField var accessPointRepository: xi.a_2<AccessPointRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 63)
    @JvmField var errorLogMapper: xi.a_2<ErrorLogMapper> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 64)
    @JvmField var radioStateMonitor: xi.a_2<RadioStateMonitor> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 65)
    @JvmField var cynefenFirebaseRealtimeDatabase: xi.a_2<BrivoFirebaseRealtimeDatabase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 66)
    @JvmField var nfcRepository: xi.a_2<NfcRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 67)
    @JvmField var widgetDoorsUseCase: xi.a_2<WidgetDoorsUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 68)
    @JvmField var voipUrlStorage: xi.a_2<VoipUrlStorage> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 70)
    @JvmField var voipUrlRepository: xi.a_2<VoipUrlRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 69)
    @JvmField var pushNotificationService: xi.a_2<PushNotificationService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 73)
    @JvmField var switchFirebaseRegionUseCase: xi.a_2<SwitchFirebaseRegionUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 74)
    @JvmField var accountRepositoryImpl: xi.a_2<AccountRepositoryImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 72)
    @JvmField var accountRepository: xi.a_2<AccountRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 71)
    @JvmField var redeemPassDataSource: xi.a_2<RedeemPassDataSource> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 77)
    @JvmField var redeemPassRepository: xi.a_2<RedeemPassRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 76)
    @JvmField var rootDetectionConfig: xi.a_2<RootDetectionConfig> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 81)
    @JvmField var detectRootedDeviceService: xi.a_2<DetectRootedDeviceService> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 80)
    @JvmField var rootedDeviceDataSource: xi.a_2<RootedDeviceDataSource> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 79)
    @JvmField var remoteConfigDataSource: xi.a_2<RemoteConfigDataSource> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 83)
    @JvmField var remoteConfigRepository: xi.a_2<RemoteConfigRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 82)
    @JvmField var getFeatureFlagForRootedDeviceFeatureUseCase: xi.a_2<GetFeatureFlagForRootedDeviceFeatureUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 84)
    @JvmField var detectDeviceIsRootedUseCase: xi.a_2<DetectDeviceIsRootedUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 78)
    @JvmField var redeemPassUseCase: xi.a_2<RedeemPassUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 75)
    @JvmField var signOutAccountUseCase: xi.a_2<SignOutAccountUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 85)
    @JvmField var shouldShowRootDetectAlertUseCase: xi.a_2<ShouldShowRootDetectAlertUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 86)
    @JvmField var rootedDeviceRepository: xi.a_2<RootedDeviceRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 88)
    @JvmField var logRootedDeviceUseCase: xi.a_2<LogRootedDeviceUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 87)
    @JvmField var appUpdateDataSource: xi.a_2<AppUpdateDataSource> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 92)
    @JvmField var appUpdateRepository: xi.a_2<AppUpdateRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 91)
    @JvmField var remoteConfigLoader: xi.a_2<RemoteConfigLoader> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 90)
    @JvmField var remoteConfigParser: xi.a_2<RemoteConfigParser> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 93)
    @JvmField var remoteConfigCache: xi.a_2<RemoteConfigCache> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 94)
    @JvmField var remoteConfigValidator: xi.a_2<RemoteConfigValidator> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 95)
    @JvmField var remoteConfigUpdater: xi.a_2<RemoteConfigUpdater> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 89)
    @JvmField var pelraVoUseCase: xi.a_2<PelraVoUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 96)
    @JvmField var minimumOSVersionDataSource: xi.a_2<MinimumOSVersionDataSource> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 99)
    @JvmField var minimumOSVersionRepository: xi.a_2<MinimumOSVersionRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 98)
    @JvmField var shouldShowMinimumOSAlertUseCase: xi.a_2<ShouldShowMinimumOSAlertUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 97)
    @JvmField var formatAppAlertDateFromRemoteConfigUseCase: xi.a_2<FormatAppAlertDateFromRemoteConfigUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 102)
    @JvmField var getLocaleLanguageUseCase: xi.a_2<GetLocaleLanguageUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 103)
    @JvmField var mapMinOsAlertRemoteValuesToUiModelUseCase: xi.a_2<MapMinOsAlertRemoteValuesToUiModelUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 101)
    @JvmField var getMinOsUIAlertValuesUseCase: xi.a_2<GetMinOsUIAlertValuesUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 100)
    @JvmField var setMinimumOSAlertShownUseCase: xi.a_2<SetMinimumOSAlertShownUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 104)
    @JvmField var signOutAndClearRootedDeviceUseCase: xi.a_2<SignOutAndClearRootedDeviceUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 105)
    @JvmField var localAuthenticator: xi.a_2<LocalAuthenticator> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 106)
    @JvmField var eventWrapper: xi.a_2<EventWrapper> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 107)
    @JvmField var toggleFavoriteDeviceUseCase: xi.a_2<ToggleFavoriteDeviceUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 109)
    @JvmField var favoriteDeviceUseCase: xi.a_2<FavoriteDeviceUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 108)
    @JvmField var pelraVoSubscriber: xi.a_2<PelraVoSubscriber> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 110)
    @JvmField var saveDeviceIdUseCase: xi.a_2<SaveDeviceIdUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 111)
    @JvmField var updateAllDoorsSelectionStatusUseCase: xi.a_2<UpdateAllDoorsSelectionStatusUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 112)
    @JvmField var updateCellDoorUseCase: xi.a_2<UpdateCellDoorUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 113)
    @JvmField var removeDoorUseCase: xi.a_2<RemoveDoorUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 114)
    @JvmField var pushNotificationHandler: xi.a_2<PushNotificationHandler> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 115)
    @JvmField var getUserRegistrationProviderUseCase: xi.a_2<GetUserRegistrationProviderUseCase> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 116)
    @JvmField var accountPassFetcher: xi.a_2<AccountPassFetcher> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 117)
    @JvmField var feedbackRepository: xi.a_2<FeedbackRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 118)
    @JvmField var networkStatusTracker: xi.a_2<NetworkStatusTracker> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 119)
    @JvmField var smartHomeAccountRepositoryImpl: xi.a_2<SmartHomeAccountRepositoryImpl> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 121)
    @JvmField var smartHomeAccountRepository: xi.a_2<SmartHomeAccountRepository> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 120)
    @JvmField var cynefenAnalyticsLogger: xi.a_2<BrivoAnalyticsLogger> = com.google.firebase.inappmessaging.internal.b0_2.d(this, 122)

    /**
     * Builds a new WidgetClient on every call, with a fresh PassBridge each time. Only the
     * encrypted preferences object comes from the shared provider.
     */
    override fun getWidgetClient(): WidgetClient {
        return WidgetClient(encryptedSharedPreferences.get(), PassBridge())
    }

    override fun getWidgetUseCaseProvider(): WidgetUseCaseProvider {
        return widgetUseCaseProvider.get()
    }

    /**
     * Passes this component to a new holder on every call, so each caller gets its own
     * ServiceComponentHolder backed by the same dependencies.
     */
    override fun getRouter(): ServiceComponentHolder {
        return ServiceComponentHolder(self)
    }

    override fun getWidgetAuthenticator(): WidgetAuthenticator {
        // Like getWidgetClient, this returns a new wrapper around the provider's preferences
        // object on every call.
        return WidgetAuthenticator(encryptedSharedPreferences.get())
    }

    override fun getEncryptedSharedPreferences(): WidgetEncryptedPreferences {
        return WidgetEncryptedPreferences(encryptedSharedPreferences.get())
    }

    override fun getRearrangeDoorsUseCase(): RearrangeDoorsUseCase {
        return rearrangeDoorsUseCase.get()
    }

    override fun getWidgetUpdater(): WidgetUpdater {
        // Each call builds a new WidgetUpdater, but the analytics, bundle and preferences store
        // all come from providers.
        return WidgetUpdater(cynefenFirebaseAnalytics.get(), bundle.get(), cynefenPreferencesStore.get())
    }

    override fun getAddDoorUseCase(): AddDoorUseCase {
        // The FeatureFlagChecker here is constructed inline, so each AddDoorUseCase gets its own
        // checker over the feature flag repository.
        return AddDoorUseCase(sessionPersistenceService.get(), FeatureFlagChecker(featureFlagsRepository.get()))
    }

    /**
     * Assigns five application fields from providers. Reading encryptedSharedPreferences first
     * makes any failure in building the store (see id 0) happen before the other services are
     * created for the application.
     */
    override fun injectCynefenPassApplication(cynefenPassApplication: CynefenPassApplication) {
        cynefenPassApplication.encryptedSharedPreferences = encryptedSharedPreferences.get()
        cynefenPassApplication.smartHomeAuthRepository = smartHomeAuthRepository.get()
        cynefenPassApplication.cynefenFirebaseService = cynefenFirebaseService.get()
        cynefenPassApplication.crashlyticsLogger = crashlyticsLogger.get()
        // Placed last because id 20 pulls in ids 21, 22 and 23, and through them ids 10 and 11.
        cynefenPassApplication.switchFirebaseAndOnairUrlsBasedOnRegionUseCase = switchFirebaseAndOnairUrlsBasedOnRegionUseCase.get()
    }

    /**
     * Returns a fixed static value without going through any provider.
     */
    override fun getDefaultAppConfig(): ze.v_2 {
        return ze.v_2.s
    }

    override fun getCommunicateAccessPointRepository(): CommunicateAccessPointRepository {
        return communicateAccessPointRepository.get()
    }

    override fun getNavigator(): ViewModelFactoryHolder {
        // Like getRouter, this returns a new holder that wraps the same component each time.
        return ViewModelFactoryHolder(self)
    }

    override fun getWidgetBindingUseCase(): WidgetBindingUseCase {
        // Builds a new WidgetBindingUseCase per call from the provided analytics and bundle.
        return WidgetBindingUseCase(cynefenFirebaseAnalytics.get(), bundle.get())
    }

    /**
     * Not backed by a provider, so every call creates a new GetSmartHomePassIdUseCase. Ids 1, 9
     * and 55 each call this and get separate instances.
     */
    fun getSessionStore(): GetSmartHomePassIdUseCase {
        return GetSmartHomePassIdUseCase(sessionPersistenceService.get())
    }

    /**
     * Lazily builds the object for one id. Whether repeated get calls return the same instance
     * depends on the provider wrapper, which this class does not decide. Each branch must return
     * something assignable to the T of the field that uses the same id. Otherwise the unchecked
     * cast at the end fails later, at the caller.
     */
    class SwitchingProvider<T>(
        @JvmField val applicationComponent: ApplicationComponent,
        @JvmField val id: Int
    ) : xi.a_2<T> {

        /**
         * Dispatches on id. Only ids 0 through 122 are handled. Any other id throws AssertionError
         * carrying that id.
         */
        override fun get(): T {
            val id = this.id
            // Ids are split into tables of one hundred; only the first two exist.
            val groupNumber = id / 100
            val component = applicationComponent
            if (groupNumber != 0) {
                if (groupNumber != 1) {
                    // Ids of 200 or more, and negative ids below -99, give a group other than 0 or
                    // 1 and are rejected here.
                    throw AssertionError(id)
                }
                // Group 1 covers ids 100 to 122. Within this range, any id without a case falls to
                // the else branch and throws.
                val t: Any = when (id) {
                    100 -> {
                        GetMinOsUIAlertValuesUseCase(
                            component.minimumOSVersionRepository.get(),
                            component.mapMinOsAlertRemoteValuesToUiModelUseCase.get()
                        )
                    }
                    101 -> {
                        MapMinOsAlertRemoteValuesToUiModelUseCase(
                            component.formatAppAlertDateFromRemoteConfigUseCase.get(),
                            component.getLocaleLanguageUseCase.get()
                        )
                    }
                    102 -> {
                        FormatAppAlertDateFromRemoteConfigUseCase()
                    }
                    103 -> {
                        // This call takes the module's context value but does not use the result.
                        // GetLocaleLanguageUseCase itself gets no arguments.
                        yd.d_2.q(component.module.a)
                        GetLocaleLanguageUseCase()
                    }
                    104 -> {
                        SetMinimumOSAlertShownUseCase(component.minimumOSVersionRepository.get())
                    }
                    105 -> {
                        SignOutAndClearRootedDeviceUseCase(
                            component.signOutAccountUseCase.get(),
                            component.rootedDeviceRepository.get()
                        )
                    }
                    106 -> {
                        LocalAuthenticatorImpl()
                    }
                    107 -> {
                        EventWrapper(CheckIfAtLeastOneDoorHasBluetoothUseCase(component.getCynefenOnairPassesUseCase.get()))
                    }
                    108 -> {
                        FavoriteDeviceUseCase(component.toggleFavoriteDeviceUseCase.get())
                    }
                    109 -> {
                        ToggleFavoriteDeviceUseCase(
                            component.pelraVoRepository.get(),
                            component.dalteVelService.get()
                        )
                    }
                    110 -> {
                        PelraVoSubscriber(component.pelraVoService.get())
                    }
                    111 -> {
                        SaveDeviceIdUseCase(component.pelraVoService.get(), component.getAndroidIdUseCase.get())
                    }
                    112 -> {
                        UpdateAllDoorsSelectionStatusUseCase()
                    }
                    113 -> {
                        UpdateCellDoorUseCase()
                    }
                    114 -> {
                        RemoveDoorUseCase()
                    }
                    115 -> {
                        // Id 115 delegates to the provider for id 73, so the handler field and
                        // pushNotificationService resolve through the same provider.
                        component.pushNotificationService.get()
                    }
                    116 -> {
                        GetUserRegistrationProviderUseCase(component.accountRepository.get())
                    }
                    117 -> {
                        AccountPassFetcher(component.accountRepository.get())
                    }
                    118 -> {
                        FeedbackRepositoryImpl()
                    }
                    119 -> {
                        // The same context is passed to NetworkStatusTracker together with the
                        // shared application scope. Id 62 builds the same type from the same
                        // inputs through a separate provider.
                        val context = component.module.a
                        yd.d_2.q(context)
                        NetworkStatusTracker(context, component.applicationScope.get())
                    }
                    120 -> {
                        // Id 120 forwards to id 121. The interface field and the implementation
                        // field share one provider path.
                        component.smartHomeAccountRepositoryImpl.get()
                    }
                    121 -> {
                        val context = component.module.a
                        yd.d_2.q(context)
                        SmartHomeAccountRepositoryImpl(context, component.encryptedSharedPreferences.get())
                    }
                    122 -> {
                        val context = component.module.a
                        yd.d_2.q(context)
                        BrivoAnalyticsLogger(context, component.cynefenFirebaseAnalytics.get())
                    }
                    else -> throw AssertionError(id)
                }
                // The when result is typed Any. This cast is unchecked because of erasure, so a
                // type mismatch between id and field shows up only where the value is used.
                @Suppress("UNCHECKED_CAST")
                return t as T
            }
            // Group 0 covers ids 0 to 99. The preferences store at id 0 is the most widely shared
            // input in this group.
            val t: Any = when (id) {
                0 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    try {
                        // Builds the encrypted preferences store from the module's context. A
                        // StoreInitException is not passed on to the caller.
                        EncryptedSharedPreferencesStore(context)
                    } catch (e: EncryptedSharedPreferencesStore.StoreInitException) {
                        // The stored data cannot be read: restart through routing with a flag and stop this process.
                        val error = androidx.appcompat.widget.n_2.e("Error occurred while trying to initialize shared prefs, deleting stored data...")
                        // Logs the error before the restart so that the report is sent while the
                        // process is still alive.
                        AppLogger.errorSink.invoke(error)
                        val intent = Intent(context, RoutingActivity::class.java)
                        // These flags, together with the DELETED_PREFS extra, tell RoutingActivity
                        // that the stored data was discarded. RoutingActivity is started before
                        // the exit, because nothing runs after it.
                        intent.setFlags(268468224)
                        intent.putExtra("DELETED_PREFS", true)
                        context.startActivity(intent)
                        // Ends the process, so the caller of get never receives a value from this
                        // branch.
                        System.exit(0)
                        // Reached only if System.exit returns. Throwing keeps the branch from
                        // yielding nothing, which the when expression needs, and stops a
                        // half-built component from being used.
                        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
                    }
                }
                1 -> {
                    val encryptedSharedPreferences = component.encryptedSharedPreferences.get()
                    val dalteVelService = component.dalteVelService.get()
                    // Uses a new pass id use case rather than a shared one, because
                    // getSessionStore builds a new one each time.
                    val getSmartHomePassIdUseCase = component.getSessionStore()
                    val cynefenSmartHomeDevicesRepository = component.cynefenSmartHomeDevicesRepository.get()
                    val pelraVoRepository = component.pelraVoRepository.get()
                    // DeleteCynefenOnairPassUseCase is built only here and wraps the same onair
                    // repository that id 8 provides.
                    val deleteCynefenOnairPassUseCase = DeleteCynefenOnairPassUseCase(pelraVoRepository)
                    val unlinkSmartHomeAccountUseCase = UnlinkSmartHomeAccountUseCase(
                        getSmartHomePassIdUseCase,
                        cynefenSmartHomeDevicesRepository,
                        deleteCynefenOnairPassUseCase
                    )
                    SmartHomeAuthRepositoryImpl(
                        encryptedSharedPreferences,
                        dalteVelService,
                        unlinkSmartHomeAccountUseCase
                    )
                }
                2 -> {
                    // Id 2 forwards to id 3, so the interface and the implementation resolve
                    // through the same provider.
                    component.dalteVelServiceImpl.get()
                }
                3 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    DalteVelServiceImpl(context, component.encryptedSharedPreferences.get(), component.applicationScope.get())
                }
                4 -> {
                    // Builds the value for the applicationScope field. Ids 3, 9, 55, 61, 62, 73
                    // and 119 all read it through the provider.
                    androidx.activity.c0_2.z(androidx.lifecycle.c0_2.r)
                }
                5 -> {
                    SessionPersistenceServiceImpl(component.encryptedSharedPreferences.get())
                }
                6 -> {
                    component.cynefenSmartHomeDevicesRepositoryImpl.get()
                }
                7 -> {
                    // Like the other smart home repositories, this depends only on the encrypted
                    // preferences from id 0.
                    CynefenSmartHomeDevicesRepositoryImpl(component.encryptedSharedPreferences.get())
                }
                8 -> {
                    // Needs id 9. Id 9 in turn reads the provider for id 14 and other providers,
                    // but not this one.
                    PelraVoRepositoryImpl(component.pelraVoService.get(), component.cynefenFirebaseService.get())
                }
                9 -> {
                    // Requires ids 0, 10, 4, 5, 16, 12 and 14 through providers. getSessionStore
                    // adds a new pass id use case for this instance only.
                    PelraVoServiceImpl(
                        component.encryptedSharedPreferences.get(),
                        component.cynefenFirebaseService.get(),
                        component.applicationScope.get(),
                        component.sessionPersistenceService.get(),
                        component.getSessionStore(),
                        component.cynefenFirebaseAnalytics.get(),
                        component.cynefenSmartHomeDevicesRepository.get(),
                        component.clearAllWidgetDataUseCase.get()
                    )
                }
                10 -> {
                    // Reads the module context twice, once for the service and once for the
                    // options use case. Both reads give the same value.
                    val context = component.module.a
                    yd.d_2.q(context)
                    val optionsContext = component.module.a
                    yd.d_2.q(optionsContext)
                    val getFirebaseOptionsUseCase = GetFirebaseOptionsUseCase(optionsContext)
                    // Reading id 11 here makes sure its branch runs, and with it the
                    // SharedPreferencesHolder setup, before BrivoFirebaseServiceImpl is built.
                    val sharedPreferencesService = component.sharedPreferencesService.get()
                    BrivoFirebaseServiceImpl(context, getFirebaseOptionsUseCase, sharedPreferencesService)
                }
                11 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    // The package name is read before the null check below. A null context
                    // therefore fails on this line and never reaches the RuntimeException.
                    var packageName: String? = context.packageName
                    if (context == null) {
                        throw RuntimeException("Context not set, please set context before building the CynefenSharedPreferences instance.")
                    }
                    // If the package name is empty, it is read again from the same context. The
                    // retry gives the same value.
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = if (context != null) context.packageName else null
                    }
                    // For example, a package "com.example" gives the file name
                    // "com.example_preferences".
                    val preferencesName = packageName + "_preferences"
                    // SharedPreferencesHolder is static, so this assigns it only once per process.
                    // Later runs of this branch keep the first SharedPreferences instance.
                    if (context != null && SharedPreferencesHolder.sharedPreferences == null) {
                        // Mode 0 opens the file for this app alone.
                        SharedPreferencesHolder.sharedPreferences = context.getSharedPreferences(preferencesName, 0)
                    }
                    // SharedPreferencesServiceImpl takes no arguments and reads the shared static
                    // holder that was filled above.
                    SharedPreferencesServiceImpl()
                }
                12 -> {
                    BrivoFirebaseAnalyticsImpl(component.firebaseAnalyticsWrapper.get())
                }
                13 -> {
                    FirebaseAnalyticsWrapperImpl()
                }
                14 -> {
                    // Needs ids 15 and 17. Id 9, and with it id 8, depends on this use case
                    // through its provider.
                    ClearAllWidgetDataUseCase(component.widgetRepository.get(), component.widgetInteractor.get())
                }
                15 -> {
                    // Each repository gets its own Gson instance, created here.
                    WidgetRepositoryImpl(component.widgetPersistenceService.get(), Gson())
                }
                16 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    WidgetPersistenceServiceImpl(context)
                }
                17 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    WidgetInteractorImpl(context)
                }
                18 -> {
                    CrashlyticsLogger(component.crashlyticsReporter.get())
                }
                19 -> {
                    CrashlyticsReporterImpl()
                }
                20 -> {
                    // Depends on ids 21 and 23. Both of these reach id 10 through the pass
                    // management data source or repository.
                    SwitchFirebaseAndOnairUrlsBasedOnRegionUseCase(
                        component.passManagementRepository.get(),
                        component.configureOnairServicesUseCase.get()
                    )
                }
                21 -> {
                    PassManagementRepositoryImpl(component.passManagementDataSource.get())
                }
                22 -> {
                    PassManagementDataSourceImpl(component.cynefenFirebaseService.get())
                }
                23 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    ConfigureOnairServicesUseCase(context, component.passManagementRepository.get())
                }
                24 -> {
                    WidgetUseCaseProvider(component.widgetRepository.get())
                }
                25 -> {
                    component.communicateAccessPointRepositoryImpl.get()
                }
                26 -> {
                    // TwoFactorConfig is created inline, so each repository built here holds its
                    // own instance.
                    CommunicateAccessPointRepositoryImpl(
                        component.encryptedSharedPreferences.get(),
                        component.cynefenFirebaseAnalytics.get(),
                        component.pelraVoServiceUseCases.get(),
                        TwoFactorConfig()
                    )
                }
                27 -> {
                    // Each use case is read from its provider, except three that are built inline:
                    // the access point finder, the bridge and the VoIP token use case.
                    val getCurrentUserCredentialsUseCase = component.getCurrentUserCredentialsUseCase.get()
                    val getCynefenOnairPassesUseCase = component.getCynefenOnairPassesUseCase.get()
                    // Reads id 29 again instead of reusing the local value above. Both reads come
                    // from the same provider.
                    val findSelectedAccessPointUseCase = FindSelectedAccessPointUseCase(component.getCynefenOnairPassesUseCase.get())
                    val passBridge = PassBridge()
                    val updateEulaAcceptedDateUseCase = component.updateEulaAcceptedDateUseCase.get()
                    val updatePrivacyPolicyAcceptedDateUseCase = component.updatePrivacyPolicyAcceptedDateUseCase.get()
                    val updateFcmIdTokenUseCase = component.updateFcmIdTokenUseCase.get()
                    // UpdateVoipTokenUseCase and its eligibility checker are built here and have
                    // no provider of their own.
                    val updateVoipTokenUseCase = UpdateVoipTokenUseCase(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get(),
                        VoipEligibilityChecker(component.getCynefenOnairPassesUseCase.get())
                    )
                    val observeAndRetrieveEulaUseCase = component.observeAndRetrieveEulaUseCase.get()
                    val observeAndRetrievePrivacyPolicyUseCase = component.observeAndRetrievePrivacyPolicyUseCase.get()
                    val observeAndRetrieveHelpAndSupportUrlUseCase = component.observeAndRetrieveHelpAndSupportUrlUseCase.get()
                    val observeAndRetrieveRedeemHelpUrlUseCase = component.observeAndRetrieveRedeemHelpUrlUseCase.get()
                    val updateDoorToDatabaseUseCase = component.updateDoorToDatabaseUseCase.get()
                    val setEmailVerifiedFlagToDatabaseUseCase = component.setEmailVerifiedFlagToDatabaseUseCase.get()
                    val getEmailVerifiedFlagFromDatabaseUseCase = component.getEmailVerifiedFlagFromDatabaseUseCase.get()
                    // UserVerificationDependencies and UserPreferences are also created inline
                    // from ids 8 and 5.
                    val userVerificationDependencies = UserVerificationDependencies(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                    val userPreferences = UserPreferences(component.pelraVoRepository.get())
                    val observeAndRetrievePublicUrlsUseCase = component.observeAndRetrievePublicUrlsUseCase.get()
                    val checkUserSignedInStateUseCase = component.checkUserSignedInStateUseCase.get()
                    val initializeUserDataAndPathResourceVariablesUseCase = component.initializeUserDataAndPathResourceVariablesUseCase.get()
                    PelraVoServiceUseCases(
                        getCurrentUserCredentialsUseCase,
                        getCynefenOnairPassesUseCase,
                        findSelectedAccessPointUseCase,
                        passBridge,
                        updateEulaAcceptedDateUseCase,
                        updatePrivacyPolicyAcceptedDateUseCase,
                        updateFcmIdTokenUseCase,
                        updateVoipTokenUseCase,
                        observeAndRetrieveEulaUseCase,
                        observeAndRetrievePrivacyPolicyUseCase,
                        observeAndRetrieveHelpAndSupportUrlUseCase,
                        observeAndRetrieveRedeemHelpUrlUseCase,
                        updateDoorToDatabaseUseCase,
                        setEmailVerifiedFlagToDatabaseUseCase,
                        getEmailVerifiedFlagFromDatabaseUseCase,
                        userVerificationDependencies,
                        userPreferences,
                        observeAndRetrievePublicUrlsUseCase,
                        checkUserSignedInStateUseCase,
                        initializeUserDataAndPathResourceVariablesUseCase
                    )
                }
                28 -> {
                    GetCurrentUserCredentialsUseCase(component.pelraVoRepository.get())
                }
                29 -> {
                    GetCynefenOnairPassesUseCase(component.pelraVoRepository.get())
                }
                30 -> {
                    UpdateEulaAcceptedDateUseCase(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                }
                31 -> {
                    UpdatePrivacyPolicyAcceptedDateUseCase(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                }
                32 -> {
                    UpdateFcmIdTokenUseCase(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get(),
                        component.initializeUserDataAndPathResourceVariablesUseCase.get()
                    )
                }
                33 -> {
                    InitializeUserDataAndPathResourceVariablesUseCase(component.pelraVoRepository.get())
                }
                34 -> {
                    ObserveAndRetrieveEulaUseCase(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                }
                35 -> {
                    ObserveAndRetrievePrivacyPolicyUseCase(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                }
                36 -> {
                    ObserveAndRetrieveHelpAndSupportUrlUseCase(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                }
                37 -> {
                    ObserveAndRetrieveRedeemHelpUrlUseCase(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                }
                38 -> {
                    UpdateDoorToDatabaseUseCase(component.pelraVoRepository.get())
                }
                39 -> {
                    SetEmailVerifiedFlagToDatabaseUseCase(component.pelraVoRepository.get())
                }
                40 -> {
                    GetEmailVerifiedFlagFromDatabaseUseCase(component.pelraVoRepository.get())
                }
                41 -> {
                    // Id 41 combines the four providers for ids 34 to 37 and adds an
                    // NfcHelpDependencies that is created here.
                    val observeAndRetrieveHelpAndSupportUrlUseCase = component.observeAndRetrieveHelpAndSupportUrlUseCase.get()
                    val observeAndRetrievePrivacyPolicyUseCase = component.observeAndRetrievePrivacyPolicyUseCase.get()
                    val observeAndRetrieveEulaUseCase = component.observeAndRetrieveEulaUseCase.get()
                    val observeAndRetrieveRedeemHelpUrlUseCase = component.observeAndRetrieveRedeemHelpUrlUseCase.get()
                    val nfcHelpDependencies = NfcHelpDependencies(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                    ObserveAndRetrievePublicUrlsUseCase(
                        observeAndRetrieveHelpAndSupportUrlUseCase,
                        observeAndRetrievePrivacyPolicyUseCase,
                        observeAndRetrieveEulaUseCase,
                        observeAndRetrieveRedeemHelpUrlUseCase,
                        nfcHelpDependencies
                    )
                }
                42 -> {
                    // Needs id 43, which in turn needs ids 9, 44 and 45.
                    CheckUserSignedInStateUseCase(
                        component.pelraVoRepository.get(),
                        component.encryptedSharedPreferences.get(),
                        component.listenAndLogoutOnDeviceIdChangeUseCase.get()
                    )
                }
                43 -> {
                    ListenAndLogoutOnDeviceIdChangeUseCase(
                        component.pelraVoService.get(),
                        component.getFirebaseInstallationIdUseCase.get(),
                        component.getAndroidIdUseCase.get()
                    )
                }
                44 -> {
                    GetFirebaseInstallationIdUseCase(component.cynefenFirebaseService.get())
                }
                45 -> {
                    GetAndroidIdUseCase(component.androidDependenciesWrapper.get())
                }
                46 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    AndroidDependenciesWrapperImpl(context)
                }
                47 -> {
                    // Every object that reads the bundle provider gets the Bundle built here.
                    Bundle()
                }
                48 -> {
                    BrivoPreferencesStoreImpl(component.encryptedSharedPreferences.get())
                }
                49 -> {
                    FeatureFlagsRepositoryImpl(component.featureFlagsRemoteDataSource.get())
                }
                50 -> {
                    FeatureFlagsRemoteDataSourceImpl(component.cynefenFeatureFlagsService.get())
                }
                51 -> {
                    CynefenFeatureFlagsServiceImpl(component.cynefenFeatureFlagsConfiguration.get())
                }
                52 -> {
                    // The feature flag key depends on the build type.
                    val buildType = "release"
                    val mobileKey = when (buildType) {
                        "debug", "integrationDebug", "integrationRelease" -> "YOUR_MOBILE_KEY_INTEGRATION"
                        "qaDebug", "qaRelease" -> "YOUR_MOBILE_KEY_QA"
                        "devDebug", "devRelease" -> "YOUR_MOBILE_KEY_DEV"
                        "release" -> "YOUR_MOBILE_KEY_RELEASE"
                        else -> throw IllegalStateException("Invalid Build Variant")
                    }
                    // Takes the application through CynefenPassApplication.getInstance rather than
                    // the module context. This id must therefore not be resolved before that
                    // instance exists.
                    CynefenFeatureFlagsConfiguration(mobileKey, CynefenPassApplication.getInstance())
                }
                53 -> {
                    RearrangeDoorsUseCase()
                }
                54 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    // Each receiver gets the same module context. The three receivers are new
                    // objects for every RadioStateMonitor built here.
                    val bluetoothStateReceiver = BluetoothStateReceiver(context)
                    val module = component.module
                    val locationContext = module.a
                    yd.d_2.q(locationContext)
                    val locationStateReceiver = LocationStateReceiver(locationContext)
                    val nfcContext = module.a
                    yd.d_2.q(nfcContext)
                    val nfcStateReceiver = NfcStateReceiver(nfcContext)
                    RadioStateMonitor(bluetoothStateReceiver, locationStateReceiver, nfcStateReceiver)
                }
                55 -> {
                    // The inputs are the same as in id 9, but this provider is separate and serves
                    // the pelraVoServiceImpl field.
                    PelraVoServiceImpl(
                        component.encryptedSharedPreferences.get(),
                        component.cynefenFirebaseService.get(),
                        component.applicationScope.get(),
                        component.sessionPersistenceService.get(),
                        component.getSessionStore(),
                        component.cynefenFirebaseAnalytics.get(),
                        component.cynefenSmartHomeDevicesRepository.get(),
                        component.clearAllWidgetDataUseCase.get()
                    )
                }
                56 -> {
                    // Id 56 forwards to id 57, the implementation provider.
                    component.cynefenSmartHomeAccessRepositoryImpl.get()
                }
                57 -> {
                    BrivoSmartHomeAccessRepositoryImpl(component.encryptedSharedPreferences.get())
                }
                58 -> {
                    // Id 58 forwards to id 59.
                    component.lockUnlockDevicesRepositoryImpl.get()
                }
                59 -> {
                    LockUnlockDevicesRepositoryImpl(component.encryptedSharedPreferences.get())
                }
                60 -> {
                    RecentlyUsedDoorRepositoryImpl(component.sessionPersistenceService.get())
                }
                61 -> {
                    // Shares the application scope from id 4 with the other services that use it.
                    EncryptedSharedPreferencesRepository(component.encryptedSharedPreferences.get(), component.applicationScope.get())
                }
                62 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    NetworkStatusTracker(context, component.applicationScope.get())
                }
                63 -> {
                    AccessPointRepositoryImpl(component.pelraVoServiceUseCases.get())
                }
                64 -> {
                    ErrorLogMapper(ErrorMessageFormatter())
                }
                65 -> {
                    // Builds RadioStateMonitor the same way id 54 does, for the radioStateMonitor
                    // field.
                    val context = component.module.a
                    yd.d_2.q(context)
                    val bluetoothStateReceiver = BluetoothStateReceiver(context)
                    val module = component.module
                    val locationContext = module.a
                    yd.d_2.q(locationContext)
                    val locationStateReceiver = LocationStateReceiver(locationContext)
                    val nfcContext = module.a
                    yd.d_2.q(nfcContext)
                    val nfcStateReceiver = NfcStateReceiver(nfcContext)
                    RadioStateMonitor(bluetoothStateReceiver, locationStateReceiver, nfcStateReceiver)
                }
                66 -> {
                    BrivoFirebaseRealtimeDatabaseImpl()
                }
                67 -> {
                    NfcRepositoryImpl()
                }
                68 -> {
                    // Both inner use cases are built inline. Only WidgetDoorsUseCase has a
                    // provider.
                    val getDoorsUseCase = GetDoorsUseCase(component.widgetRepository.get())
                    val getSuspendedCredentialsUseCase = GetSuspendedCredentialsUseCase(component.cynefenFirebaseService.get())
                    WidgetDoorsUseCase(getDoorsUseCase, getSuspendedCredentialsUseCase)
                }
                69 -> {
                    VoipUrlRepositoryImpl(component.voipUrlStorage.get())
                }
                70 -> {
                    val encryptedSharedPreferences = component.encryptedSharedPreferences.get()
                    // Passes the store's underlying storage, not the store, to the VoIP URL
                    // storage.
                    VoipUrlStorageImpl(encryptedSharedPreferences.getStorage())
                }
                71 -> {
                    // Id 71 forwards to id 72.
                    component.accountRepositoryImpl.get()
                }
                72 -> {
                    // Needs ids 10, 73, 74, 8 and 9. Id 73 in turn needs id 27, so building the
                    // account repository also builds the whole PelraVoServiceUseCases graph.
                    AccountRepositoryImpl(
                        component.cynefenFirebaseService.get(),
                        component.pushNotificationService.get(),
                        component.switchFirebaseRegionUseCase.get(),
                        component.pelraVoRepository.get(),
                        component.pelraVoService.get()
                    )
                }
                73 -> {
                    val context = component.module.a
                    yd.d_2.q(context)
                    PushNotificationService(
                        context,
                        component.pelraVoServiceUseCases.get(),
                        component.cynefenFirebaseService.get(),
                        component.applicationScope.get()
                    )
                }
                74 -> {
                    // Id 74 needs id 20 and id 11. Ids 72 and 77 both depend on id 74.
                    SwitchFirebaseRegionUseCase(
                        component.cynefenFirebaseService.get(),
                        component.switchFirebaseAndOnairUrlsBasedOnRegionUseCase.get(),
                        component.sharedPreferencesService.get()
                    )
                }
                75 -> {
                    RedeemPassUseCase(
                        component.redeemPassRepository.get(),
                        component.detectDeviceIsRootedUseCase.get(),
                        createSetCurrentRegionAsDefaultUseCase(component)
                    )
                }
                76 -> {
                    RedeemPassRepositoryImpl(component.redeemPassDataSource.get())
                }
                77 -> {
                    // Needs id 71, so redeeming a pass builds the account repository described
                    // above.
                    RedeemPassDataSourceImpl(
                        component.cynefenFirebaseService.get(),
                        component.passManagementRepository.get(),
                        component.switchFirebaseRegionUseCase.get(),
                        component.accountRepository.get()
                    )
                }
                78 -> {
                    // Uses a rooted device repository built through the companion object, not the
                    // shared provider for id 88. Both read ids 79 and 82.
                    val rootedDeviceRepository = createRootedDeviceRepository(component)
                    val getFeatureFlagForRootedDeviceFeatureUseCase = component.getFeatureFlagForRootedDeviceFeatureUseCase.get()
                    val context = component.module.a
                    yd.d_2.q(context)
                    // This AndroidDependenciesWrapperImpl is built inline and is separate from the
                    // instance provided by id 46.
                    val androidDependenciesWrapper = AndroidDependenciesWrapperImpl(context)
                    DetectDeviceIsRootedUseCase(rootedDeviceRepository, getFeatureFlagForRootedDeviceFeatureUseCase, androidDependenciesWrapper)
                }
                79 -> {
                    RootedDeviceDataSourceImpl(component.encryptedSharedPreferences.get(), component.detectRootedDeviceService.get())
                }
                80 -> {
                    RootDetectionServiceModule.provideDetectRootedDeviceService(component.rootDetectionConfig.get())
                }
                81 -> {
                    RootDetectionConfigModule.provideRootDetectionConfig()
                }
                82 -> {
                    RepositoryModule.provideRemoteConfigRepository(component.remoteConfigDataSource.get())
                }
                83 -> {
                    DataSourceModule.provideRemoteConfigDataSource(component.cynefenFirebaseService.get())
                }
                84 -> {
                    FeatureFlagUseCaseModule.provideGetFeatureFlagForRootedDeviceFeatureUseCase(component.featureFlagsRepository.get())
                }
                85 -> {
                    UseCaseModule.provideSignOutAccountUseCase(component.accountRepository.get())
                }
                86 -> {
                    UseCaseModule.provideShouldShowRootDetectAlertUseCase(
                        createRootedDeviceRepository(component),
                        component.detectDeviceIsRootedUseCase.get()
                    )
                }
                87 -> {
                    AnalyticsModule.provideLogRootedDeviceUseCase(
                        component.cynefenFirebaseAnalytics.get(),
                        component.bundle.get(),
                        component.rootedDeviceRepository.get()
                    )
                }
                88 -> {
                    // Takes a new RemoteConfigRepositoryImpl from the companion object, not the id
                    // 82 provider. Both wrap the data source from id 83.
                    RepositoryModule.provideRootedDeviceRepository(
                        component.rootedDeviceDataSource.get(),
                        createRemoteConfigRepository(component)
                    )
                }
                89 -> {
                    // The loader and parser are read before the cache and validator. All four
                    // depend on id 91.
                    val remoteConfigLoader = component.remoteConfigLoader.get()
                    val remoteConfigParser = component.remoteConfigParser.get()
                    RemoteConfigModule.provideRemoteConfigUpdater(
                        component.remoteConfigCache.get(),
                        component.remoteConfigValidator.get(),
                        remoteConfigParser,
                        remoteConfigLoader
                    )
                }
                90 -> {
                    RemoteConfigLoaderModule.provideRemoteConfigLoader(component.appUpdateRepository.get())
                }
                91 -> {
                    AppUpdateModule.provideAppUpdateRepository(component.appUpdateDataSource.get())
                }
                92 -> {
                    val sessionPersistenceService = component.sessionPersistenceService.get()
                    AppUpdateDataSourceModule.provideAppUpdateDataSource(component.cynefenFirebaseService.get(), sessionPersistenceService)
                }
                93 -> {
                    ConfigModule.provideRemoteConfigParser(component.appUpdateRepository.get())
                }
                94 -> {
                    UseCaseModule.provideRemoteConfigCache(component.appUpdateRepository.get())
                }
                95 -> {
                    ProvidersModule.provideRemoteConfigValidator(component.appUpdateRepository.get())
                }
                96 -> {
                    ProvidersModule.providePelraVoUseCase(component.pelraVoRepository.get())
                }
                97 -> {
                    MinimumOSAlertModule.provideShouldShowMinimumOSAlertUseCase(
                        component.minimumOSVersionRepository.get(),
                        component.featureFlagsRepository.get()
                    )
                }
                98 -> {
                    // Needs id 99, which reads the preferences store from id 48, and id 82.
                    ConfigModule.provideMinimumOSVersionRepository(
                        component.minimumOSVersionDataSource.get(),
                        component.remoteConfigRepository.get()
                    )
                }
                99 -> {
                    ProvidersModule.provideMinimumOSVersionDataSource(component.cynefenPreferencesStore.get())
                }
                else -> throw AssertionError(id)
            }
            @Suppress("UNCHECKED_CAST")
            return t as T
        }
    }

    /**
     * Helper factories that build a new object on each call from provider fields. They are used
     * where a branch needs its own instance instead of the shared one.
     */
    companion object {
        @JvmStatic
        fun createRemoteConfigRepository(applicationComponent: ApplicationComponent): RemoteConfigRepositoryImpl {
            return RemoteConfigRepositoryImpl(applicationComponent.remoteConfigDataSource.get())
        }

        @JvmStatic
        fun createRootedDeviceRepository(applicationComponent: ApplicationComponent): RootedDeviceRepositoryImpl {
            return RootedDeviceRepositoryImpl(applicationComponent.rootedDeviceDataSource.get(), applicationComponent.remoteConfigRepository.get())
        }

        @JvmStatic
        fun createSetCurrentRegionAsDefaultUseCase(applicationComponent: ApplicationComponent): SetCurrentRegionAsDefaultUseCase {
            return SetCurrentRegionAsDefaultUseCase(applicationComponent.cynefenFirebaseService.get(), applicationComponent.sharedPreferencesService.get())
        }
    }
}
