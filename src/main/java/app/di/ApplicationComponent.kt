/*
 * Builds and caches the application's objects by hand. Each provider field pairs a numeric id with
 * Dagger's DoubleCheck, so an object is built the first time its field's get is called and the
 * same object comes back on every later call. SwitchingProvider.get turns an id into an object,
 * reading the dependencies it shares through the component's other provider fields. Asking for one
 * object therefore builds its whole dependency chain lazily, in the order the arguments are
 * written. The override methods either return cached objects or build fresh wrappers on each call.
 * injectApplication fills the application's fields starting with the encrypted store, whose
 * failure to open restarts the app through routing and ends the process.
 */
package app.di

import account.AccountPassFetcher
import account.GetUserRegistrationProviderUseCase
import notification.PushMessageParser as BrivoAnalyticsLogger
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.common.collect.ImmutableSet
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider
import android.os.Bundle
import android.text.TextUtils
import logging.AppLogger
import app.biometric.LocalAuthenticator
import app.biometric.LocalAuthenticator as LocalAuthenticatorImpl
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.ui.activities.RoutingActivity
import com.google.gson.Gson
import app.connectivity.BluetoothStateReceiver
import app.connectivity.LocationStateReceiver
import app.connectivity.NfcStateReceiver
import app.callbacks.CrashlyticsLogger
import app.datasources.AppUpdateDataSource
import datasource.FeatureFlagsRemoteDataSource
import app.datasources.OsVersionAlertStore as MinimumOSVersionDataSource
import datasource.PassManagementDataSource
import datasource.RedeemPassDataSource
import app.datasources.RemoteConfigDataSource
import datasource.RedeemPassFeatureFlags as RootedDeviceDataSource
import datasourceimpl.FeatureFlagsRemoteDataSourceImpl
import app.datasources.PassManagementDataSourceImpl
import app.datasources.RedeemPassDataSourceImpl
import app.datasources.DefaultRootedDeviceDataSource as RootedDeviceDataSourceImpl
import app.devicesettings.DeviceIdProvider as GetAndroidIdUseCase
import app.devicesettings.SaveDeviceIdUseCase
import app.usecase.doors.AddDoorUseCase
import app.usecase.doors.ClearAllWidgetDataUseCase
import app.usecase.doors.GetAllDoorsForWidgetUseCase as GetDoorsUseCase
import app.usecase.doors.RearrangeDoorsUseCase
import app.usecase.doors.RemoveDoorUseCase
import app.usecase.doors.UpdateAllDoorsSelectionStatusUseCase
import app.usecase.doors.UpdateCellDoorUseCase
import app.usecase.doors.OpenElteTraTypeTracker as WidgetBindingUseCase
import app.usecase.doors.WidgetRepositoryImpl as WidgetDoorsUseCase
import app.usecase.doors.WidgetCreatedTracker as WidgetUpdater
import holders.ProviderHolder as GetEmailVerifiedFlagFromDatabaseUseCase
import holders.SecondaryProviderHolder as SetEmailVerifiedFlagToDatabaseUseCase
import holders.UserPreferences
import errors.ErrorLogMapper
import favorites.FavoriteDeviceUseCase
import favorites.ToggleFavoriteDeviceUseCase
import featureflags.CynefenFeatureFlagsService
import featureflags.FeatureFlagsClient as CynefenFeatureFlagsServiceImpl
import app.featureflags.CynefenFeatureFlagsConfiguration
import usecase.firebase.FirebaseRepository as GetFirebaseInstallationIdUseCase
import usecase.firebase.GetFirebaseOptionsUseCase
import usecase.firebase.SetCurrentRegionAsDefaultUseCase
import usecase.firebase.AccountUseCase as SignOutAccountUseCase
import usecase.firebase.SwitchFirebaseRegionUseCase
import formatting.ErrorMessageFormatter
import formatting.FormatAppAlertDateFromRemoteConfigUseCase
import kotlinx.coroutines.CoroutineScope
import minos.usecases.GetLocaleLanguageUseCase
import minos.usecases.GetMinOsUIAlertValuesUseCase
import minos.usecases.MapMinOsAlertRemoteValuesToUiModelUseCase
import minos.usecases.SetMinimumOSAlertShownUseCase
import minos.usecases.ShouldShowMinimumOSAlertUseCase
import app.modules.AccessModule
import app.modules.AppStateModule
import app.modules.CredentialIntegrityModule
import app.modules.DomainProvidersModule
import app.modules.FlexUpdateModule
import app.modules.GuestValidationModule
import app.modules.NfcModule
import app.modules.PassModule
import app.modules.PhoneValidationModule
import app.modules.RootDetectionModule
import app.modules.SwitchModule
import app.modules.UpdateModule
import app.modules.CynefenServiceModule
import app.network.NetworkStatusTracker
import app.nfc.NfcRepository
import app.nfc2.NfcRepositoryImpl
import app.auth.CynefenSettings as ConfigureOnairServicesUseCase
import app.service.OnairFirebaseService as PelraVoService
import app.pelravo.PelraVoServiceImpl
import app.onair.firebase.CheckUserSignedInStateUseCase
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import app.onair.firebase.FindSelectedAccessPointUseCase
import app.onair.firebase.GetCynefenOnairPassUseCase as GetCynefenOnairPassesUseCase
import app.onair.firebase.GetCurrentUserCredentialsUseCase
import app.onair.firebase.FirebaseTokenService as InitializeUserDataAndPathResourceVariablesUseCase
import app.onair.firebase.ListenAndLogoutOnDeviceIdChangeUseCase
import app.onair.firebase.NfcHelpDependencies
import app.onair.firebase.ObserveAndRetrieveEulaUseCase2 as ObserveAndRetrieveEulaUseCase
import app.onair.firebase.ObserveAndRetrieveHelpAndSupportUrlUseCase2 as ObserveAndRetrieveHelpAndSupportUrlUseCase
import app.onair.firebase.ObserveAndRetrievePrivacyPolicyUseCase
import app.onair.firebase.ObserveAndRetrievePublicUrlsUseCase
import app.onair.firebase.ObserveAndRetrieveRedeemHelpUrlUseCase
import app.onair.firebase.PelraVoServiceUseCases
import app.onair.firebase.PelraVoUseCase
import app.onair.firebase.UpdateDoorToDatabaseUseCase
import app.onair.firebase.UpdateEulaAcceptedDateUseCase
import app.onair.firebase.UpdateFcmIdTokenUseCase
import app.onair.firebase.UpdatePrivacyPolicyAcceptedDateUseCase
import app.onair.firebase.UpdateVoipTokenUseCase
import app.onair.firebase.UserVerificationDependencies
import app.pass.util.PassBridge
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase
import app.unlock.EventWrapper
import app.unlock.FeatureFlagChecker
import app.unlock.GetSuspendedCredentialsUseCase
import app.unlock.RedeemPassUseCase
import prefs.SharedPreferencesService
import prefs.SharedRegionPreferences as SharedPreferencesServiceImpl
import sdk.config.SdkInitializer as SwitchFirebaseAndOnairUrlsBasedOnRegionUseCase
import app.update.RemoteConfigCache
import app.update.ShouldShowForceUpdateAlertUseCase as RemoteConfigLoader
import app.update.ShouldShowFlexibleUpdateAlertUseCase as RemoteConfigParser
import app.update.AppUpdateUseCases as RemoteConfigUpdater
import app.update.RemoteConfigValidator
import repository.AccessPointsRepository as AccessPointRepository
import app.repository.AccountRepository
import app.repository.AppUpdateStore as AppUpdateRepository
import app.repository.SmartHomeUserRepository
import app.repository.SmartHomeDeviceRepository
import app.repository.OnAirPassRepository as CommunicateAccessPointRepository
import app.repository.SessionRepository as FeatureFlagsRepository
import app.repository.LoginService as FeedbackRepository
import app.repository.LockRepository as LockUnlockDevicesRepository
import app.repository.AlertConfigRepository as MinimumOSVersionRepository
import app.repository.FirebaseRepository as OnairFirebaseRepository
import app.repository.PassSyncRepository as PassManagementRepository
import app.repository.RecentDoorsRepository as RecentlyUsedDoorRepository
import app.repository.ProfileRepository as RedeemPassRepository
import app.repository.SessionTokenRepository as RemoteConfigRepository
import app.repository.RootDetectRepository as RootedDeviceRepository
import app.repository.PasswordResetRepository as SmartHomeAccountRepository
import app.repository.WidgetRepository
import app.unlock2.AccessPointRepositoryImpl
import app.unlock2.AccountRepositoryImpl
import repositoryimpl.SmartHomeAccessRepositoryImpl as BrivoSmartHomeAccessRepositoryImpl
import app.unlock2.CynefenSmartHomeDevicesRepositoryImpl
import app.unlock2.CommunicateAccessPointRepository as CommunicateAccessPointRepositoryImpl
import repositoryimpl.FeatureFlagsRepositoryImpl
import app.unlock2.FeedbackRepositoryImpl
import app.unlock2.SmartLockUnlocker as LockUnlockDevicesRepositoryImpl
import app.unlock2.PelraVoRepositoryImpl
import app.unlock2.PassManagementRepositoryImpl
import app.unlock2.RadioStateMonitor
import repositoryimpl.RecentlyUsedDoorRepositoryImpl
import repositoryimpl.RedeemPassRepositoryImpl
import repositoryimpl.RemoteConfigRepositoryImpl
import app.unlock2.DefaultRootedDeviceRepository as RootedDeviceRepositoryImpl
import app.unlock2.SmartHomeAuthRepository as SmartHomeAccountRepositoryImpl
import app.unlock2.WidgetRepositoryImpl
import rootdetection.DetectRootedDeviceService
import rootconfig.RootDetectionConfig
import drabetra.DetectDeviceIsRootedUseCase
import drabetra.DrabeTraFeatureFlags as GetFeatureFlagForRootedDeviceFeatureUseCase
import drabetra.RootDetectionArgs as LogRootedDeviceUseCase
import drabetra.ShouldShowRootDetectAlertUseCase
import drabetra.SignOutAndClearRootedDeviceUseCase
import firebase.AndroidDependenciesWrapper
import firebase.AnalyticsReporter
import firebase.DeviceSecurityService as BrivoFirebaseRealtimeDatabase
import firebase.CynefenFirebaseService
import firebase.PreferencesStore
import firebase.AnalyticsSink as FirebaseAnalyticsWrapper
import app.network.NetworkStatusTracker as NetworkStatusService
import firebase.AbstractPushNotificationService as PushNotificationHandler
import app.unlock2.RadioStateMonitor as RadioStateService
import firebase.SessionPersistenceService
import firebase.WidgetPersistenceService
import app.push.firebase.AndroidIdProvider as AndroidDependenciesWrapperImpl
import app.push.firebase.LogReporter
import serviceimpl.DeviceSecurityServiceImpl as BrivoFirebaseRealtimeDatabaseImpl
import app.push.firebase.FirebaseService
import app.push.firebase.SettingsStore
import app.push.firebase.CrashlyticsReporter
import app.push.firebase.ErrorReporter as CrashlyticsReporterImpl
import app.push.firebase.EncryptedSharedPreferencesRepository
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseAnalyticsEventLogger as FirebaseAnalyticsWrapperImpl
import app.push.firebase.PushNotificationService
import app.push.firebase.AppPreferences as SessionPersistenceServiceImpl
import app.push.firebase.DataStoreWidgetImpl as WidgetPersistenceServiceImpl
import app.smarthome.GetSmartHomePassIdUseCase
import app.smarthome.ConfigureSmarthomeServiceUseCase
import app.smarthome.UnlinkSmartHomeAccountUseCase
import daltevel.DalteVelService
import daltevel.DalteVelServiceImpl as DalteVelServiceImpl
import account.device.PelraVoSubscriber
import app.twofactor.UnlockTracker as TwoFactorConfig
import controllers.Controller as VoipUrlStorage
import app.access.DoorStationPassChecker as VoipEligibilityChecker
import voip.storage.VoipUrlStorage as VoipUrlStorageImpl
import app.common.TextStorage as VoipUrlRepository
import app.logging.LoggerDelegate as VoipUrlRepositoryImpl
import widget.glance.WidgetInteractor
import widget.glance.WidgetWorkScheduler as WidgetInteractorImpl
import widget.glance.WidgetUseCaseProvider
import widgetclient.WidgetAuthenticator
import widgetclient.WidgetClient
import app.magicbutton.WidgetEncryptedPreferences

/** The application context the module holds. */
private val ApplicationContextModule.a: Context get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/**
 * Branches that need a context read it from this module through the a extension, which calls the
 * context factory on every read; id 52 is the only branch here that takes its application another
 * way. The module must supply a non-null context before any of those ids is resolved, or
 * Preconditions throws a NullPointerException.
 */
class ApplicationComponent(
    @JvmField val module: ApplicationContextModule
) : ActivityComponentBase() {

    // The service and retained builders receive this reference, so the components they build
    // resolve through these same provider fields and share the objects already cached here.
    @JvmField val self: ApplicationComponent = this

    // Field declaration order does not matter, because each field only wraps a SwitchingProvider
    // and nothing is built until get runs. If a branch throws, DoubleCheck caches nothing and the
    // next get runs that branch again. Because the fields are var, assigning a new provider
    // changes only objects resolved after the change; objects already built keep the instances
    // they were given. Id 0 is the store that many branches read directly, or through id 5.
    @JvmField var encryptedSharedPreferences: Provider<EncryptedSharedPreferencesStore> = DoubleCheck.provider(SwitchingProvider(this, 0))
    // Id 4 yields the process lifecycle's coroutine scope, which the service, tracker and
    // repository branches receive for their background work.
    @JvmField var applicationScope: Provider<CoroutineScope> = DoubleCheck.provider(SwitchingProvider(this, 4))
    @JvmField var dalteVelServiceImpl: Provider<DalteVelServiceImpl> = DoubleCheck.provider(SwitchingProvider(this, 3))
    // Id 2 returns whatever id 3 cached, so this field and dalteVelServiceImpl hand out one shared
    // instance under two types. Ids 6, 25, 56, 58, 71, 115 and 120 follow the same pattern and
    // delegate to ids 7, 26, 57, 59, 72, 73 and 121.
    @JvmField var dalteVelService: Provider<DalteVelService> = DoubleCheck.provider(SwitchingProvider(this, 2))
    @JvmField var sessionPersistenceService: Provider<SessionPersistenceService> = DoubleCheck.provider(SwitchingProvider(this, 5))
    @JvmField var cynefenSmartHomeDevicesRepositoryImpl: Provider<CynefenSmartHomeDevicesRepositoryImpl> = DoubleCheck.provider(SwitchingProvider(this, 7))
    // Id 6 returns the object cached by id 7, so both smart-home device fields yield the same
    // repository.
    @JvmField var cynefenSmartHomeDevicesRepository: Provider<SmartHomeDeviceRepository> = DoubleCheck.provider(SwitchingProvider(this, 6))
    @JvmField var sharedPreferencesService: Provider<SharedPreferencesService> = DoubleCheck.provider(SwitchingProvider(this, 11))
    @JvmField var cynefenFirebaseService: Provider<CynefenFirebaseService> = DoubleCheck.provider(SwitchingProvider(this, 10))
    @JvmField var firebaseAnalyticsWrapper: Provider<FirebaseAnalyticsWrapper> = DoubleCheck.provider(SwitchingProvider(this, 13))
    @JvmField var cynefenFirebaseAnalytics: Provider<AnalyticsReporter> = DoubleCheck.provider(SwitchingProvider(this, 12))
    @JvmField var widgetPersistenceService: Provider<WidgetPersistenceService> = DoubleCheck.provider(SwitchingProvider(this, 16))
    @JvmField var widgetRepository: Provider<WidgetRepository> = DoubleCheck.provider(SwitchingProvider(this, 15))
    @JvmField var widgetInteractor: Provider<WidgetInteractor> = DoubleCheck.provider(SwitchingProvider(this, 17))
    @JvmField var clearAllWidgetDataUseCase: Provider<ClearAllWidgetDataUseCase> = DoubleCheck.provider(SwitchingProvider(this, 14))
    // Id 9 builds the PelraVoServiceImpl instance that ids 8, 43, 72, 110 and 111 depend on.
    @JvmField var pelraVoService: Provider<PelraVoService> = DoubleCheck.provider(SwitchingProvider(this, 9))
    // Id 8 wraps the service from id 9. It is the repository that ids 28 to 40, and several
    // others, are built on.
    @JvmField var pelraVoRepository: Provider<OnairFirebaseRepository> = DoubleCheck.provider(SwitchingProvider(this, 8))
    @JvmField var smartHomeAuthRepository: Provider<ConfigureSmarthomeServiceUseCase> = DoubleCheck.provider(SwitchingProvider(this, 1))
    @JvmField var crashlyticsReporter: Provider<CrashlyticsReporter> = DoubleCheck.provider(SwitchingProvider(this, 19))
    @JvmField var crashlyticsLogger: Provider<CrashlyticsLogger> = DoubleCheck.provider(SwitchingProvider(this, 18))
    @JvmField var passManagementDataSource: Provider<PassManagementDataSource> = DoubleCheck.provider(SwitchingProvider(this, 22))
    @JvmField var passManagementRepository: Provider<PassManagementRepository> = DoubleCheck.provider(SwitchingProvider(this, 21))
    @JvmField var configureOnairServicesUseCase: Provider<ConfigureOnairServicesUseCase> = DoubleCheck.provider(SwitchingProvider(this, 23))
    // Id 20 is resolved by injectApplication and by id 74, so both use the same region-switching
    // object.
    @JvmField internal var switchFirebaseAndOnairUrlsBasedOnRegionUseCase: Provider<SwitchFirebaseAndOnairUrlsBasedOnRegionUseCase> = DoubleCheck.provider(SwitchingProvider(this, 20))
    @JvmField var widgetUseCaseProvider: Provider<WidgetUseCaseProvider> = DoubleCheck.provider(SwitchingProvider(this, 24))
    @JvmField var getCurrentUserCredentialsUseCase: Provider<GetCurrentUserCredentialsUseCase> = DoubleCheck.provider(SwitchingProvider(this, 28))
    @JvmField var getCynefenOnairPassesUseCase: Provider<GetCynefenOnairPassesUseCase> = DoubleCheck.provider(SwitchingProvider(this, 29))
    @JvmField var updateEulaAcceptedDateUseCase: Provider<UpdateEulaAcceptedDateUseCase> = DoubleCheck.provider(SwitchingProvider(this, 30))
    @JvmField var updatePrivacyPolicyAcceptedDateUseCase: Provider<UpdatePrivacyPolicyAcceptedDateUseCase> = DoubleCheck.provider(SwitchingProvider(this, 31))
    @JvmField var initializeUserDataAndPathResourceVariablesUseCase: Provider<InitializeUserDataAndPathResourceVariablesUseCase> = DoubleCheck.provider(SwitchingProvider(this, 33))
    @JvmField var updateFcmIdTokenUseCase: Provider<UpdateFcmIdTokenUseCase> = DoubleCheck.provider(SwitchingProvider(this, 32))
    @JvmField var observeAndRetrieveEulaUseCase: Provider<ObserveAndRetrieveEulaUseCase> = DoubleCheck.provider(SwitchingProvider(this, 34))
    @JvmField var observeAndRetrievePrivacyPolicyUseCase: Provider<ObserveAndRetrievePrivacyPolicyUseCase> = DoubleCheck.provider(SwitchingProvider(this, 35))
    @JvmField var observeAndRetrieveHelpAndSupportUrlUseCase: Provider<ObserveAndRetrieveHelpAndSupportUrlUseCase> = DoubleCheck.provider(SwitchingProvider(this, 36))
    @JvmField var observeAndRetrieveRedeemHelpUrlUseCase: Provider<ObserveAndRetrieveRedeemHelpUrlUseCase> = DoubleCheck.provider(SwitchingProvider(this, 37))
    @JvmField var updateDoorToDatabaseUseCase: Provider<UpdateDoorToDatabaseUseCase> = DoubleCheck.provider(SwitchingProvider(this, 38))
    @JvmField var setEmailVerifiedFlagToDatabaseUseCase: Provider<SetEmailVerifiedFlagToDatabaseUseCase> = DoubleCheck.provider(SwitchingProvider(this, 39))
    @JvmField var getEmailVerifiedFlagFromDatabaseUseCase: Provider<GetEmailVerifiedFlagFromDatabaseUseCase> = DoubleCheck.provider(SwitchingProvider(this, 40))
    @JvmField var observeAndRetrievePublicUrlsUseCase: Provider<ObserveAndRetrievePublicUrlsUseCase> = DoubleCheck.provider(SwitchingProvider(this, 41))
    @JvmField var getFirebaseInstallationIdUseCase: Provider<GetFirebaseInstallationIdUseCase> = DoubleCheck.provider(SwitchingProvider(this, 44))
    @JvmField var androidDependenciesWrapper: Provider<AndroidDependenciesWrapper> = DoubleCheck.provider(SwitchingProvider(this, 46))
    @JvmField var getAndroidIdUseCase: Provider<GetAndroidIdUseCase> = DoubleCheck.provider(SwitchingProvider(this, 45))
    @JvmField var listenAndLogoutOnDeviceIdChangeUseCase: Provider<ListenAndLogoutOnDeviceIdChangeUseCase> = DoubleCheck.provider(SwitchingProvider(this, 43))
    @JvmField var checkUserSignedInStateUseCase: Provider<CheckUserSignedInStateUseCase> = DoubleCheck.provider(SwitchingProvider(this, 42))
    /**
     * Id 27 reads seventeen of the provider fields declared above. A new dependency of
     * PelraVoServiceUseCases also needs its own field and id, and a matching branch in get.
     */
    @JvmField var pelraVoServiceUseCases: Provider<PelraVoServiceUseCases> = DoubleCheck.provider(SwitchingProvider(this, 27))
    // Id 26 depends on id 27, so resolving this field or id 25 builds the whole
    // PelraVoServiceUseCases graph.
    @JvmField var communicateAccessPointRepositoryImpl: Provider<CommunicateAccessPointRepositoryImpl> = DoubleCheck.provider(SwitchingProvider(this, 26))
    @JvmField var communicateAccessPointRepository: Provider<CommunicateAccessPointRepository> = DoubleCheck.provider(SwitchingProvider(this, 25))
    // Id 47 yields a single Bundle that is shared by every object asking for it, so entries one of
    // them puts in it are visible to the others.
    @JvmField var bundle: Provider<Bundle> = DoubleCheck.provider(SwitchingProvider(this, 47))
    @JvmField var cynefenPreferencesStore: Provider<PreferencesStore> = DoubleCheck.provider(SwitchingProvider(this, 48))
    @JvmField var cynefenFeatureFlagsConfiguration: Provider<CynefenFeatureFlagsConfiguration> = DoubleCheck.provider(SwitchingProvider(this, 52))
    @JvmField var cynefenFeatureFlagsService: Provider<CynefenFeatureFlagsService> = DoubleCheck.provider(SwitchingProvider(this, 51))
    @JvmField var featureFlagsRemoteDataSource: Provider<FeatureFlagsRemoteDataSource> = DoubleCheck.provider(SwitchingProvider(this, 50))
    @JvmField var featureFlagsRepository: Provider<FeatureFlagsRepository> = DoubleCheck.provider(SwitchingProvider(this, 49))
    @JvmField var rearrangeDoorsUseCase: Provider<RearrangeDoorsUseCase> = DoubleCheck.provider(SwitchingProvider(this, 53))
    // This field (id 54) and radioStateMonitor (id 65) have the same type but belong to different
    // ids, so they yield two distinct monitors, each with its own three receivers.
    @JvmField var radioStateService: Provider<RadioStateService> = DoubleCheck.provider(SwitchingProvider(this, 54))
    // Id 55 builds a second PelraVoServiceImpl, separate from the one id 9 caches, so this field
    // and pelraVoService never return the same instance.
    @JvmField var pelraVoServiceImpl: Provider<PelraVoServiceImpl> = DoubleCheck.provider(SwitchingProvider(this, 55))
    @JvmField var cynefenSmartHomeAccessRepositoryImpl: Provider<BrivoSmartHomeAccessRepositoryImpl> = DoubleCheck.provider(SwitchingProvider(this, 57))
    @JvmField var cynefenSmartHomeAccessRepository: Provider<SmartHomeUserRepository> = DoubleCheck.provider(SwitchingProvider(this, 56))
    @JvmField var lockUnlockDevicesRepositoryImpl: Provider<LockUnlockDevicesRepositoryImpl> = DoubleCheck.provider(SwitchingProvider(this, 59))
    @JvmField var lockUnlockDevicesRepository: Provider<LockUnlockDevicesRepository> = DoubleCheck.provider(SwitchingProvider(this, 58))
    @JvmField var recentlyUsedDoorRepository: Provider<RecentlyUsedDoorRepository> = DoubleCheck.provider(SwitchingProvider(this, 60))
    @JvmField var encryptedSharedPreferencesRepository: Provider<EncryptedSharedPreferencesRepository> = DoubleCheck.provider(SwitchingProvider(this, 61))
    // The import alias gives this field the same type as networkStatusTracker. Id 62 and id 119
    // still build two separate trackers.
    @JvmField var networkStatusService: Provider<NetworkStatusService> = DoubleCheck.provider(SwitchingProvider(this, 62))
    @JvmField var accessPointRepository: Provider<AccessPointRepository> = DoubleCheck.provider(SwitchingProvider(this, 63))
    @JvmField var errorLogMapper: Provider<ErrorLogMapper> = DoubleCheck.provider(SwitchingProvider(this, 64))
    @JvmField var radioStateMonitor: Provider<RadioStateMonitor> = DoubleCheck.provider(SwitchingProvider(this, 65))
    @JvmField var cynefenFirebaseRealtimeDatabase: Provider<BrivoFirebaseRealtimeDatabase> = DoubleCheck.provider(SwitchingProvider(this, 66))
    @JvmField var nfcRepository: Provider<NfcRepository> = DoubleCheck.provider(SwitchingProvider(this, 67))
    @JvmField var widgetDoorsUseCase: Provider<WidgetDoorsUseCase> = DoubleCheck.provider(SwitchingProvider(this, 68))
    @JvmField var voipUrlStorage: Provider<VoipUrlStorage> = DoubleCheck.provider(SwitchingProvider(this, 70))
    @JvmField var voipUrlRepository: Provider<VoipUrlRepository> = DoubleCheck.provider(SwitchingProvider(this, 69))
    @JvmField var pushNotificationService: Provider<PushNotificationService> = DoubleCheck.provider(SwitchingProvider(this, 73))
    @JvmField var switchFirebaseRegionUseCase: Provider<SwitchFirebaseRegionUseCase> = DoubleCheck.provider(SwitchingProvider(this, 74))
    @JvmField var accountRepositoryImpl: Provider<AccountRepositoryImpl> = DoubleCheck.provider(SwitchingProvider(this, 72))
    // Id 71 returns the object from id 72. Resolving it builds the push service (id 73) and, with
    // it, the use-case bundle from id 27.
    @JvmField var accountRepository: Provider<AccountRepository> = DoubleCheck.provider(SwitchingProvider(this, 71))
    @JvmField var redeemPassDataSource: Provider<RedeemPassDataSource> = DoubleCheck.provider(SwitchingProvider(this, 77))
    @JvmField var redeemPassRepository: Provider<RedeemPassRepository> = DoubleCheck.provider(SwitchingProvider(this, 76))
    @JvmField var rootDetectionConfig: Provider<RootDetectionConfig> = DoubleCheck.provider(SwitchingProvider(this, 81))
    @JvmField var detectRootedDeviceService: Provider<DetectRootedDeviceService> = DoubleCheck.provider(SwitchingProvider(this, 80))
    @JvmField var rootedDeviceDataSource: Provider<RootedDeviceDataSource> = DoubleCheck.provider(SwitchingProvider(this, 79))
    @JvmField var remoteConfigDataSource: Provider<RemoteConfigDataSource> = DoubleCheck.provider(SwitchingProvider(this, 83))
    @JvmField var remoteConfigRepository: Provider<RemoteConfigRepository> = DoubleCheck.provider(SwitchingProvider(this, 82))
    @JvmField var getFeatureFlagForRootedDeviceFeatureUseCase: Provider<GetFeatureFlagForRootedDeviceFeatureUseCase> = DoubleCheck.provider(SwitchingProvider(this, 84))
    // Id 78 builds its rooted-device repository through the companion helper and does not use the
    // one cached under id 88.
    @JvmField var detectDeviceIsRootedUseCase: Provider<DetectDeviceIsRootedUseCase> = DoubleCheck.provider(SwitchingProvider(this, 78))
    @JvmField var redeemPassUseCase: Provider<RedeemPassUseCase> = DoubleCheck.provider(SwitchingProvider(this, 75))
    @JvmField var signOutAccountUseCase: Provider<SignOutAccountUseCase> = DoubleCheck.provider(SwitchingProvider(this, 85))
    @JvmField var shouldShowRootDetectAlertUseCase: Provider<ShouldShowRootDetectAlertUseCase> = DoubleCheck.provider(SwitchingProvider(this, 86))
    // Id 88 gets a remote-config repository from createRemoteConfigRepository, a fresh one and not
    // the instance cached by id 82.
    @JvmField var rootedDeviceRepository: Provider<RootedDeviceRepository> = DoubleCheck.provider(SwitchingProvider(this, 88))
    @JvmField var logRootedDeviceUseCase: Provider<LogRootedDeviceUseCase> = DoubleCheck.provider(SwitchingProvider(this, 87))
    @JvmField var appUpdateDataSource: Provider<AppUpdateDataSource> = DoubleCheck.provider(SwitchingProvider(this, 92))
    @JvmField var appUpdateRepository: Provider<AppUpdateRepository> = DoubleCheck.provider(SwitchingProvider(this, 91))
    @JvmField var remoteConfigLoader: Provider<RemoteConfigLoader> = DoubleCheck.provider(SwitchingProvider(this, 90))
    @JvmField var remoteConfigParser: Provider<RemoteConfigParser> = DoubleCheck.provider(SwitchingProvider(this, 93))
    @JvmField var remoteConfigCache: Provider<RemoteConfigCache> = DoubleCheck.provider(SwitchingProvider(this, 94))
    @JvmField var remoteConfigValidator: Provider<RemoteConfigValidator> = DoubleCheck.provider(SwitchingProvider(this, 95))
    // Id 89 resolves id 90 and id 93 first, then ids 94 and 95 as arguments. All four reach the
    // app-update repository of id 91.
    @JvmField var remoteConfigUpdater: Provider<RemoteConfigUpdater> = DoubleCheck.provider(SwitchingProvider(this, 89))
    @JvmField var pelraVoUseCase: Provider<PelraVoUseCase> = DoubleCheck.provider(SwitchingProvider(this, 96))
    @JvmField var minimumOSVersionDataSource: Provider<MinimumOSVersionDataSource> = DoubleCheck.provider(SwitchingProvider(this, 99))
    @JvmField var minimumOSVersionRepository: Provider<MinimumOSVersionRepository> = DoubleCheck.provider(SwitchingProvider(this, 98))
    @JvmField internal var shouldShowMinimumOSAlertUseCase: Provider<ShouldShowMinimumOSAlertUseCase> = DoubleCheck.provider(SwitchingProvider(this, 97))
    @JvmField var formatAppAlertDateFromRemoteConfigUseCase: Provider<FormatAppAlertDateFromRemoteConfigUseCase> = DoubleCheck.provider(SwitchingProvider(this, 102))
    @JvmField var getLocaleLanguageUseCase: Provider<GetLocaleLanguageUseCase> = DoubleCheck.provider(SwitchingProvider(this, 103))
    @JvmField var mapMinOsAlertRemoteValuesToUiModelUseCase: Provider<MapMinOsAlertRemoteValuesToUiModelUseCase> = DoubleCheck.provider(SwitchingProvider(this, 101))
    @JvmField internal var getMinOsUIAlertValuesUseCase: Provider<GetMinOsUIAlertValuesUseCase> = DoubleCheck.provider(SwitchingProvider(this, 100))
    @JvmField internal var setMinimumOSAlertShownUseCase: Provider<SetMinimumOSAlertShownUseCase> = DoubleCheck.provider(SwitchingProvider(this, 104))
    @JvmField var signOutAndClearRootedDeviceUseCase: Provider<SignOutAndClearRootedDeviceUseCase> = DoubleCheck.provider(SwitchingProvider(this, 105))
    @JvmField var localAuthenticator: Provider<LocalAuthenticator> = DoubleCheck.provider(SwitchingProvider(this, 106))
    @JvmField var eventWrapper: Provider<EventWrapper> = DoubleCheck.provider(SwitchingProvider(this, 107))
    @JvmField var toggleFavoriteDeviceUseCase: Provider<ToggleFavoriteDeviceUseCase> = DoubleCheck.provider(SwitchingProvider(this, 109))
    @JvmField var favoriteDeviceUseCase: Provider<FavoriteDeviceUseCase> = DoubleCheck.provider(SwitchingProvider(this, 108))
    @JvmField var pelraVoSubscriber: Provider<PelraVoSubscriber> = DoubleCheck.provider(SwitchingProvider(this, 110))
    @JvmField var saveDeviceIdUseCase: Provider<SaveDeviceIdUseCase> = DoubleCheck.provider(SwitchingProvider(this, 111))
    @JvmField var updateAllDoorsSelectionStatusUseCase: Provider<UpdateAllDoorsSelectionStatusUseCase> = DoubleCheck.provider(SwitchingProvider(this, 112))
    @JvmField var updateCellDoorUseCase: Provider<UpdateCellDoorUseCase> = DoubleCheck.provider(SwitchingProvider(this, 113))
    @JvmField var removeDoorUseCase: Provider<RemoveDoorUseCase> = DoubleCheck.provider(SwitchingProvider(this, 114))
    // Id 115 returns the object cached by id 73, so the push handler and the push notification
    // service are the same instance.
    @JvmField var pushNotificationHandler: Provider<PushNotificationHandler> = DoubleCheck.provider(SwitchingProvider(this, 115))
    @JvmField var getUserRegistrationProviderUseCase: Provider<GetUserRegistrationProviderUseCase> = DoubleCheck.provider(SwitchingProvider(this, 116))
    @JvmField var accountPassFetcher: Provider<AccountPassFetcher> = DoubleCheck.provider(SwitchingProvider(this, 117))
    @JvmField var feedbackRepository: Provider<FeedbackRepository> = DoubleCheck.provider(SwitchingProvider(this, 118))
    @JvmField var networkStatusTracker: Provider<NetworkStatusTracker> = DoubleCheck.provider(SwitchingProvider(this, 119))
    @JvmField var smartHomeAccountRepositoryImpl: Provider<SmartHomeAccountRepositoryImpl> = DoubleCheck.provider(SwitchingProvider(this, 121))
    @JvmField var smartHomeAccountRepository: Provider<SmartHomeAccountRepository> = DoubleCheck.provider(SwitchingProvider(this, 120))
    @JvmField var cynefenAnalyticsLogger: Provider<BrivoAnalyticsLogger> = DoubleCheck.provider(SwitchingProvider(this, 122))

    /**
     * Builds a new WidgetClient on every call, with the PassBridge object. Only the
     * encrypted preferences object comes from the shared provider.
     */
    override fun getWidgetClient(): WidgetClient {
        return WidgetClient(encryptedSharedPreferences.get(), PassBridge)
    }

    override fun getWidgetUseCaseProvider(): WidgetUseCaseProvider {
        // Id 24 is built on the widget repository from id 15, the same instance that id 14 and id
        // 68 use, so widget reads and clears share one repository.
        return widgetUseCaseProvider.get()
    }

    override fun serviceComponentBuilder(): ServiceComponentHolder {
        // Each call creates a new holder, but every holder points at this component, so
        // service-scoped objects still resolve against the shared cache here.
        return ServiceComponentHolder(self)
    }

    override fun getWidgetAuthenticator(): WidgetAuthenticator {
        // A new authenticator is created on every call; only the store from id 0 is shared between
        // them.
        return WidgetAuthenticator(encryptedSharedPreferences.get())
    }

    override fun getEncryptedSharedPreferences(): WidgetEncryptedPreferences {
        // A new SessionPersistenceServiceImpl is created on each call. It is a different object
        // from the one id 5 caches, though both wrap the same store from id 0.
        return WidgetEncryptedPreferences(SessionPersistenceServiceImpl(encryptedSharedPreferences.get()))
    }

    override fun getRearrangeDoorsUseCase(): RearrangeDoorsUseCase {
        // Id 53 refers to RearrangeDoorsUseCase as a value, so this always returns that single
        // object.
        return rearrangeDoorsUseCase.get()
    }

    override fun getWidgetUpdater(): WidgetUpdater {
        // A new updater is built on each call, but the analytics reporter (id 12), the shared
        // Bundle (id 47) and the preferences store (id 48) are the cached instances.
        return WidgetUpdater(cynefenFirebaseAnalytics.get(), bundle.get(), cynefenPreferencesStore.get())
    }

    override fun getAddDoorUseCase(): AddDoorUseCase {
        // A new use case and a new FeatureFlagChecker are built on each call. The checker reads
        // the cached feature-flag repository of id 49, and the session service comes from id 5.
        return AddDoorUseCase(sessionPersistenceService.get(), FeatureFlagChecker(featureFlagsRepository.get()))
    }

    // The store is resolved first, so if it cannot be opened, id 0 restarts the app before
    // anything else is built. Resolving id 1 next builds ids 0 to 17, so the later assignments for
    // ids 10 and 18, and for id 20 (which also needs ids 21 to 23), mostly reuse cached objects.
    override fun injectApplication(cynefenPassApplication: CynefenPassApplication) {
        cynefenPassApplication.encryptedSharedPreferences = encryptedSharedPreferences.get()
        cynefenPassApplication.configureSmarthomeServiceUseCase = smartHomeAuthRepository.get()
        cynefenPassApplication.cynefenFirebaseService = cynefenFirebaseService.get()
        cynefenPassApplication.setupCynefenLoggerUseCase = crashlyticsLogger.get()
        cynefenPassApplication.switchFirebaseAndOnairUrlsBasedOnRegionUseCase = switchFirebaseAndOnairUrlsBasedOnRegionUseCase.get()
    }

    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        // ImmutableSet.of() returns an empty set that callers cannot add to, and this happens on
        // every call.
        return ImmutableSet.of()
    }

    override fun getCommunicateAccessPointRepository(): CommunicateAccessPointRepository {
        // The first call builds id 26 through id 25, which in turn builds the use-case bundle of
        // id 27. Later calls return the cached repository.
        return communicateAccessPointRepository.get()
    }

    override fun retainedComponentBuilder(): ViewModelFactoryHolder {
        return ViewModelFactoryHolder(self)
    }

    override fun getWidgetBindingUseCase(): WidgetBindingUseCase {
        // A new binding use case is created on each call, sharing the cached analytics reporter
        // and the single Bundle from id 47.
        return WidgetBindingUseCase(cynefenFirebaseAnalytics.get(), bundle.get())
    }

    fun getSessionStore(): GetSmartHomePassIdUseCase {
        // Every call builds a new use case around the cached session service from id 5. Ids 1, 9
        // and 55 each call this, so each of them holds its own instance.
        return GetSmartHomePassIdUseCase(sessionPersistenceService.get())
    }

    // The provider itself caches nothing and builds a new object on every get. The field
    // declarations get their caching by wrapping it in DoubleCheck, so code that uses a
    // SwitchingProvider directly receives a fresh object each time.
    class SwitchingProvider<T>(
        @JvmField val applicationComponent: ApplicationComponent,
        @JvmField val id: Int
    ) : Provider<T> {

        override fun get(): T {
            val id = this.id
            // Ids are split into tables of one hundred; only the first two exist.
            val groupNumber = id / 100
            val component = applicationComponent
            // For example, id 27 gives 27 / 100 = 0 and is handled by the table further down,
            // while id 105 gives 1 and is handled by the one just below. Id 230 gives 2 and throws
            // an AssertionError. Kotlin's division rounds toward zero, so -5 gives 0 and reaches
            // the first table's else, while -150 gives -1 and throws here.
            if (groupNumber != 0) {
                if (groupNumber != 1) {
                    throw AssertionError(id)
                }
                // Only ids 100 to 122 have branches. Ids 123 to 199 pass the group check and then
                // fall through to the else below.
                val t: Any = when (id) {
                    100 -> {
                        // Id 100 combines the minimum-OS repository from id 98 with the mapper
                        // from id 101, which in turn needs ids 102 and 103.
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
                        // The context is checked even though GetLocaleLanguageUseCase does not
                        // receive it, so id 103 still throws if the module yields a null context.
                        Preconditions.checkNotNullFromProvides(component.module.a)
                        GetLocaleLanguageUseCase()
                    }
                    104 -> {
                        SetMinimumOSAlertShownUseCase(component.minimumOSVersionRepository.get())
                    }
                    105 -> {
                        // Id 105 builds the account use case of id 85 first, which builds the
                        // account repository of id 72 and the graph of id 27, and then the
                        // rooted-device repository of id 88.
                        SignOutAndClearRootedDeviceUseCase(
                            component.signOutAccountUseCase.get(),
                            component.rootedDeviceRepository.get()
                        )
                    }
                    106 -> {
                        LocalAuthenticatorImpl()
                    }
                    107 -> {
                        // The Bluetooth check is created inline here and wraps the cached passes
                        // use case from id 29, so it exists only inside this wrapper.
                        EventWrapper(CheckIfAtLeastOneDoorHasBluetoothUseCase(component.getCynefenOnairPassesUseCase.get()))
                    }
                    108 -> {
                        // Id 108 only wraps id 109, which combines the repository of id 8 with the
                        // service of id 2.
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
                        // The service from id 9 and the Android-id use case from id 45 are shared
                        // with ids 43 and 110, so saving the device id uses the same objects as
                        // the id-change listener.
                        SaveDeviceIdUseCase(component.pelraVoService.get(), component.getAndroidIdUseCase.get())
                    }
                    112 -> {
                        // Ids 112 to 114 take no dependencies, but they are still cached, so each
                        // field yields one instance per component.
                        UpdateAllDoorsSelectionStatusUseCase()
                    }
                    113 -> {
                        UpdateCellDoorUseCase()
                    }
                    114 -> {
                        RemoveDoorUseCase()
                    }
                    115 -> {
                        // Id 115 returns the cached push service of id 73, building it on first
                        // use along with the use-case bundle from id 27.
                        component.pushNotificationService.get()
                    }
                    116 -> {
                        // Ids 116 and 117 both read id 71, so resolving either one builds the
                        // account repository and everything it needs.
                        GetUserRegistrationProviderUseCase(component.accountRepository.get())
                    }
                    117 -> {
                        AccountPassFetcher(component.accountRepository.get())
                    }
                    118 -> {
                        FeedbackRepositoryImpl()
                    }
                    119 -> {
                        val context = component.module.a
                        Preconditions.checkNotNullFromProvides(context)
                        // This tracker is separate from the one id 62 builds, even though it takes
                        // the same inputs.
                        NetworkStatusTracker(context, component.applicationScope.get())
                    }
                    120 -> {
                        component.smartHomeAccountRepositoryImpl.get()
                    }
                    121 -> {
                        val context = component.module.a
                        Preconditions.checkNotNullFromProvides(context)
                        // Id 121 pairs the context with the store from id 0. Id 120 returns this
                        // same object under the repository type.
                        SmartHomeAccountRepositoryImpl(context, component.encryptedSharedPreferences.get())
                    }
                    122 -> {
                        val context = component.module.a
                        Preconditions.checkNotNullFromProvides(context)
                        // The logger wraps the context and the analytics reporter from id 12, the
                        // same reporter given to ids 9, 26 and 87.
                        BrivoAnalyticsLogger(context, component.cynefenFirebaseAnalytics.get())
                    }
                    else -> throw AssertionError(id)
                }
                @Suppress("UNCHECKED_CAST")
                return t as T
            }
            val t: Any = when (id) {
                // Id 0 opens the encrypted store. Only StoreInitException is handled below; any
                // other exception passes out of get, and DoubleCheck caches nothing.
                0 -> {
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    try {
                        EncryptedSharedPreferencesStore(context)
                    } catch (e: EncryptedSharedPreferencesStore.StoreInitException) {
                        // The stored data cannot be read: restart through routing with a flag and stop this process.
                        val error = Exception("Error occurred while trying to initialize shared prefs, deleting stored data...")
                        // The error is logged before the restart, so it reaches the error sink
                        // before the process ends.
                        AppLogger.errorSink.invoke(error)
                        val intent = Intent(context, RoutingActivity::class.java)
                        intent.setFlags(268468224)
                        intent.putExtra("DELETED_PREFS", true)
                        context.startActivity(intent)
                        // The process ends right after the routing activity is requested, so
                        // nothing else in this process goes on to use a store that failed to open.
                        System.exit(0)
                        // Kotlin's System.exit returns Unit. The throw gives the catch block the
                        // type Nothing, so if exit ever returned, no Unit value could be cached in
                        // place of the store.
                        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
                    }
                }
                1 -> {
                    // Reading the store first ensures it exists before ids 2, 6 and 8 need it.
                    // Reading id 8 builds id 9 and, through it, ids 4 to 17, so this branch builds
                    // every id from 0 to 17.
                    val encryptedSharedPreferences = component.encryptedSharedPreferences.get()
                    val dalteVelService = component.dalteVelService.get()
                    val getSmartHomePassIdUseCase = component.getSessionStore()
                    val cynefenSmartHomeDevicesRepository = component.cynefenSmartHomeDevicesRepository.get()
                    val pelraVoRepository = component.pelraVoRepository.get()
                    // DeleteCynefenOnairPassUseCase is built only here and wraps the same onair
                    // repository that id 8 provides.
                    val deleteCynefenOnairPassUseCase = DeleteCynefenOnairPassUseCase(pelraVoRepository)
                    // This unlink use case is created only here. It combines a fresh pass-id use
                    // case, the device repository of id 6 and the delete use case above, and
                    // because id 1 is cached, there is one of each for the whole component.
                    val unlinkSmartHomeAccountUseCase = UnlinkSmartHomeAccountUseCase(
                        getSmartHomePassIdUseCase,
                        cynefenSmartHomeDevicesRepository,
                        deleteCynefenOnairPassUseCase
                    )
                    // The two lambdas capture the objects resolved above and run only when
                    // ConfigureSmarthomeServiceUseCase calls them, not while it is being built.
                    ConfigureSmarthomeServiceUseCase(
                        encryptedSharedPreferences,
                        // With the smart-home tokens gone, the property ids go and the account is
                        // unlinked, so the screen comes back signed out of the smart home.
                        { dalteVelService.clearPropertyIds() },
                        { unlinkSmartHomeAccountUseCase.execute() }
                    )
                }
                2 -> {
                    component.dalteVelServiceImpl.get()
                }
                3 -> {
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    // Id 3 reads the store of id 0 and the scope of id 4, so both are built before
                    // the smart-home service.
                    DalteVelServiceImpl(context, component.encryptedSharedPreferences.get(), component.applicationScope.get())
                }
                4 -> {
                    // lifecycleScope on the process owner runs on the main dispatcher, so work
                    // launched in this shared scope runs on the main thread unless it switches
                    // dispatcher.
                    ProcessLifecycleOwner.get().lifecycleScope
                }
                5 -> {
                    // Id 5 wraps the store from id 0. It is the session service shared by ids 9,
                    // 27, 30 to 37, 60 and 92.
                    SessionPersistenceServiceImpl(component.encryptedSharedPreferences.get())
                }
                6 -> {
                    component.cynefenSmartHomeDevicesRepositoryImpl.get()
                }
                7 -> {
                    CynefenSmartHomeDevicesRepositoryImpl(component.encryptedSharedPreferences.get())
                }
                8 -> {
                    // Id 8 builds id 9 before id 10. Id 9 builds id 10 as well, so by the time id
                    // 8 asks for id 10, it is already cached.
                    PelraVoRepositoryImpl(component.pelraVoService.get(), component.cynefenFirebaseService.get())
                }
                9 -> {
                    // The arguments are resolved left to right: store, Firebase service, scope,
                    // session service, a fresh pass-id use case, analytics, devices and then
                    // widget clearing. Widget clearing (id 14) pulls in ids 15 to 17.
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
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    val optionsContext = component.module.a
                    Preconditions.checkNotNullFromProvides(optionsContext)
                    // The options use case is created inline here with the context, so it exists
                    // only inside the FirebaseService this branch caches.
                    val getFirebaseOptionsUseCase = GetFirebaseOptionsUseCase(optionsContext)
                    // Reading id 11 here makes sure its branch runs, and with it the
                    // SharedPreferencesHolder setup, before FirebaseService is built.
                    val sharedPreferencesService = component.sharedPreferencesService.get()
                    FirebaseService(context, getFirebaseOptionsUseCase, sharedPreferencesService)
                }
                11 -> {
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    var packageName: String? = context.packageName
                    if (context == null) {
                        throw RuntimeException("Context not set, please set context before building the CynefenSharedPreferences instance.")
                    }
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = if (context != null) context.packageName else null
                    }
                    // The name is the package name with a fixed suffix. For a package named
                    // com.example.app, the name is com.example.app_preferences.
                    val preferencesName = packageName + "_preferences"
                    // The shared static preferences are set only while they are still null.
                    // Whichever code sets them first wins, and later runs of this branch leave the
                    // value alone.
                    if (context != null && EncryptedSharedPreferencesStore.sharedPreferences == null) {
                        EncryptedSharedPreferencesStore.sharedPreferences = context.getSharedPreferences(preferencesName, 0)
                    }
                    // The returned service takes no arguments and is built only after the static
                    // preferences above have been set.
                    SharedPreferencesServiceImpl()
                }
                12 -> {
                    // Id 12 wraps the analytics sink from id 13. Ids 9, 26, 87, 122 and the widget
                    // updaters use this same reporter.
                    LogReporter(component.firebaseAnalyticsWrapper.get())
                }
                13 -> {
                    FirebaseAnalyticsWrapperImpl()
                }
                14 -> {
                    // Clearing widget data goes through both the repository of id 15 and the
                    // interactor of id 17. The same repository serves ids 24 and 68, so a clear
                    // affects what they read.
                    ClearAllWidgetDataUseCase(component.widgetRepository.get(), component.widgetInteractor.get())
                }
                15 -> {
                    // A Gson instance is created inside the branch. Because id 15 is cached, the
                    // repository keeps that one Gson for the life of the component.
                    WidgetRepositoryImpl(component.widgetPersistenceService.get(), Gson())
                }
                16 -> {
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    WidgetPersistenceServiceImpl(context)
                }
                17 -> {
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    WidgetInteractorImpl(context)
                }
                18 -> {
                    // Id 18 wraps the reporter from id 19. injectApplication installs it in the
                    // application as its logger setup.
                    CrashlyticsLogger(component.crashlyticsReporter.get())
                }
                19 -> {
                    CrashlyticsReporterImpl()
                }
                20 -> {
                    // Id 20 builds the pass repository of id 21 (which needs ids 22 and 10) before
                    // the context-based onair configuration of id 23.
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
                    Preconditions.checkNotNullFromProvides(context)
                    ConfigureOnairServicesUseCase(context)
                }
                24 -> {
                    WidgetUseCaseProvider(component.widgetRepository.get())
                }
                25 -> {
                    component.communicateAccessPointRepositoryImpl.get()
                }
                26 -> {
                    // A new TwoFactorConfig is created inside the branch. Because id 26 is cached,
                    // the repository keeps that single instance.
                    CommunicateAccessPointRepositoryImpl(
                        component.encryptedSharedPreferences.get(),
                        component.cynefenFirebaseAnalytics.get(),
                        component.pelraVoServiceUseCases.get(),
                        TwoFactorConfig()
                    )
                }
                27 -> {
                    // Ids 28 to 42 resolve here in argument order. Those that depend on each
                    // other, such as 32 on 33 and 41 on 34 to 37, receive the same cached
                    // instances as the separate fields.
                    val getCurrentUserCredentialsUseCase = component.getCurrentUserCredentialsUseCase.get()
                    val getCynefenOnairPassesUseCase = component.getCynefenOnairPassesUseCase.get()
                    // The passes use case is read three times in this branch. Each read returns
                    // the one cached by id 29, so the selector, the VoIP checker and the bundle
                    // all share it.
                    val findSelectedAccessPointUseCase = FindSelectedAccessPointUseCase(component.getCynefenOnairPassesUseCase.get())
                    val passBridge = PassBridge
                    val updateEulaAcceptedDateUseCase = component.updateEulaAcceptedDateUseCase.get()
                    val updatePrivacyPolicyAcceptedDateUseCase = component.updatePrivacyPolicyAcceptedDateUseCase.get()
                    val updateFcmIdTokenUseCase = component.updateFcmIdTokenUseCase.get()
                    // The VoIP token use case and its eligibility checker are created only here,
                    // so their only instances live inside the bundle.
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
                    // The verification dependencies and the UserPreferences below are also created
                    // inline. They share the repository of id 8 and the session service of id 5
                    // with the cached use cases.
                    val userVerificationDependencies = UserVerificationDependencies(
                        component.pelraVoRepository.get(),
                        component.sessionPersistenceService.get()
                    )
                    val userPreferences = UserPreferences(component.pelraVoRepository.get())
                    val observeAndRetrievePublicUrlsUseCase = component.observeAndRetrievePublicUrlsUseCase.get()
                    val checkUserSignedInStateUseCase = component.checkUserSignedInStateUseCase.get()
                    val initializeUserDataAndPathResourceVariablesUseCase = component.initializeUserDataAndPathResourceVariablesUseCase.get()
                    // The arguments are positional, so they must stay in the constructor's order.
                    // The last one is the smart-home device repository of id 6, which is read
                    // directly and not kept in a local.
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
                        initializeUserDataAndPathResourceVariablesUseCase,
                        component.cynefenSmartHomeDevicesRepository.get()
                    )
                }
                28 -> {
                    // Ids 28 to 40 each wrap the repository from id 8, and some also take the
                    // session service of id 5. As a result, they all share one repository and,
                    // through it, the service of id 9.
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
                    // Id 32 receives the same cached instance of id 33 that id 27 passes to the
                    // bundle separately.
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
                    // Id 41 reuses the cached use cases of ids 34 to 37, the same objects the
                    // bundle of id 27 holds, and adds a fresh NfcHelpDependencies.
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
                    // Id 42 resolves id 43, which needs the service of id 9, the installation id
                    // of id 44 and the Android id of ids 45 and 46.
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
                    Preconditions.checkNotNullFromProvides(context)
                    // Id 46 caches one wrapper for id 45. Id 78 builds its own wrapper from the
                    // context and does not use this one.
                    AndroidDependenciesWrapperImpl(context)
                }
                47 -> {
                    Bundle()
                }
                48 -> {
                    SettingsStore(component.encryptedSharedPreferences.get())
                }
                49 -> {
                    // Ids 49 to 52 form a chain: repository, remote data source, service,
                    // configuration. Resolving id 49 therefore builds all four, and because it
                    // ends at id 52, it needs the application instance to exist.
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
                    // Because buildType is set to the literal just above, this when selects the
                    // release key.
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
                    // Id 53 yields the RearrangeDoorsUseCase value itself, so the cache and the
                    // getter both return that one object.
                    RearrangeDoorsUseCase
                }
                54 -> {
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    // Each receiver gets its own context read. The a extension asks the module
                    // factory again on every read, and each read is checked for null.
                    val bluetoothStateReceiver = BluetoothStateReceiver(context)
                    val module = component.module
                    val locationContext = module.a
                    Preconditions.checkNotNullFromProvides(locationContext)
                    val locationStateReceiver = LocationStateReceiver(locationContext)
                    val nfcContext = module.a
                    Preconditions.checkNotNullFromProvides(nfcContext)
                    val nfcStateReceiver = NfcStateReceiver(nfcContext)
                    // Id 54's monitor is separate from the one id 65 builds, even though the code
                    // is the same.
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
                    component.cynefenSmartHomeAccessRepositoryImpl.get()
                }
                57 -> {
                    BrivoSmartHomeAccessRepositoryImpl(component.encryptedSharedPreferences.get())
                }
                58 -> {
                    component.lockUnlockDevicesRepositoryImpl.get()
                }
                59 -> {
                    // Id 59 wraps the store of id 0. Id 58 returns this same object under the
                    // repository type.
                    LockUnlockDevicesRepositoryImpl(component.encryptedSharedPreferences.get())
                }
                60 -> {
                    RecentlyUsedDoorRepositoryImpl(component.sessionPersistenceService.get())
                }
                61 -> {
                    // A new session service wrapping the store is created here, separate from id
                    // 5's, and paired with the shared scope of id 4.
                    EncryptedSharedPreferencesRepository(SessionPersistenceServiceImpl(component.encryptedSharedPreferences.get()), component.applicationScope.get())
                }
                62 -> {
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    NetworkStatusTracker(context, component.applicationScope.get())
                }
                63 -> {
                    // Id 63 builds the whole bundle of id 27 before the access-point repository.
                    AccessPointRepositoryImpl(component.pelraVoServiceUseCases.get())
                }
                64 -> {
                    ErrorLogMapper(ErrorMessageFormatter())
                }
                65 -> {
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    val bluetoothStateReceiver = BluetoothStateReceiver(context)
                    val module = component.module
                    val locationContext = module.a
                    Preconditions.checkNotNullFromProvides(locationContext)
                    val locationStateReceiver = LocationStateReceiver(locationContext)
                    val nfcContext = module.a
                    Preconditions.checkNotNullFromProvides(nfcContext)
                    val nfcStateReceiver = NfcStateReceiver(nfcContext)
                    // This monitor, cached for the radioStateMonitor field, is a different
                    // instance from id 54's, with its own three receivers.
                    RadioStateMonitor(bluetoothStateReceiver, locationStateReceiver, nfcStateReceiver)
                }
                66 -> {
                    BrivoFirebaseRealtimeDatabaseImpl()
                }
                67 -> {
                    NfcRepositoryImpl()
                }
                68 -> {
                    // The door lookup and the suspended-credential lookup are created inline. They
                    // share the widget repository of id 15 and the Firebase service of id 10.
                    val getDoorsUseCase = GetDoorsUseCase(component.widgetRepository.get())
                    val getSuspendedCredentialsUseCase = GetSuspendedCredentialsUseCase(component.cynefenFirebaseService.get())
                    WidgetDoorsUseCase(getDoorsUseCase, getSuspendedCredentialsUseCase)
                }
                69 -> {
                    VoipUrlRepositoryImpl(component.voipUrlStorage.get())
                }
                70 -> {
                    val encryptedSharedPreferences = component.encryptedSharedPreferences.get()
                    // The VoIP storage is built on the store's getStorage result, not on the store
                    // itself. Id 69 wraps the cached result.
                    VoipUrlStorageImpl(encryptedSharedPreferences.getStorage())
                }
                71 -> {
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
                    Preconditions.checkNotNullFromProvides(context)
                    // The bundle of id 27 is resolved before the Firebase service and the scope,
                    // so the first push-service request builds the whole use-case graph.
                    PushNotificationService(
                        context,
                        component.pelraVoServiceUseCases.get(),
                        component.cynefenFirebaseService.get(),
                        component.applicationScope.get()
                    )
                }
                74 -> {
                    // Id 74 needs the region switcher of id 20 and the preferences service of id
                    // 11, both of which injectApplication usually builds earlier.
                    SwitchFirebaseRegionUseCase(
                        component.cynefenFirebaseService.get(),
                        component.switchFirebaseAndOnairUrlsBasedOnRegionUseCase.get(),
                        component.sharedPreferencesService.get()
                    )
                }
                75 -> {
                    // The region-default use case is created fresh by the companion helper. The
                    // redeem repository (id 76) and the root check (id 78) are cached instances.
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
                    // Reading id 71 here means that redeeming a pass builds the account
                    // repository, the push service and the bundle of id 27 if they do not exist
                    // yet.
                    RedeemPassDataSourceImpl(
                        component.cynefenFirebaseService.get(),
                        component.passManagementRepository.get(),
                        component.switchFirebaseRegionUseCase.get(),
                        component.accountRepository.get()
                    )
                }
                78 -> {
                    // Each resolution of id 78 gets a new rooted-device repository, built on the
                    // cached data source of id 79 and the remote-config repository of id 82.
                    val rootedDeviceRepository = createRootedDeviceRepository(component)
                    val getFeatureFlagForRootedDeviceFeatureUseCase = component.getFeatureFlagForRootedDeviceFeatureUseCase.get()
                    val context = component.module.a
                    Preconditions.checkNotNullFromProvides(context)
                    val androidDependenciesWrapper = AndroidDependenciesWrapperImpl(context)
                    DetectDeviceIsRootedUseCase(rootedDeviceRepository, getFeatureFlagForRootedDeviceFeatureUseCase, androidDependenciesWrapper)
                }
                79 -> {
                    RootedDeviceDataSourceImpl(component.encryptedSharedPreferences.get(), component.detectRootedDeviceService.get())
                }
                80 -> {
                    // Id 80 passes the cached configuration of id 81 to RootDetectionModule. Id 79
                    // then pairs the result with the store from id 0.
                    RootDetectionModule.provideRootDetector(component.rootDetectionConfig.get())
                }
                81 -> {
                    CredentialIntegrityModule.provideCredentialIntegrityConfiguration()
                }
                82 -> {
                    RemoteConfigRepositoryImpl(component.remoteConfigDataSource.get())
                }
                83 -> {
                    CynefenServiceModule.provideCynefenService(component.cynefenFirebaseService.get())
                }
                84 -> {
                    GuestValidationModule.provideFeatureFlagsUseCase(component.featureFlagsRepository.get())
                }
                85 -> {
                    AppStateModule.provideAccountUseCase(component.accountRepository.get())
                }
                86 -> {
                    // Id 86 gets its own fresh rooted-device repository, which is not shared with
                    // id 78 or id 88, and the cached root check of id 78.
                    AppStateModule.provideRootedDeviceUseCase(
                        createRootedDeviceRepository(component),
                        component.detectDeviceIsRootedUseCase.get()
                    )
                }
                87 -> {
                    DomainProvidersModule.provideRootedDeviceTracker(
                        component.cynefenFirebaseAnalytics.get(),
                        component.bundle.get(),
                        component.rootedDeviceRepository.get()
                    )
                }
                88 -> {
                    // Unlike the companion's rooted repository, this one takes a freshly built
                    // remote-config repository instead of the instance cached by id 82.
                    RootedDeviceRepositoryImpl(
                        component.rootedDeviceDataSource.get(),
                        createRemoteConfigRepository(component)
                    )
                }
                89 -> {
                    // The loader (id 90) and the parser (id 93) are resolved before the cache and
                    // the validator, but they are passed last. All four depend on id 91, which
                    // needs id 92.
                    val remoteConfigLoader = component.remoteConfigLoader.get()
                    val remoteConfigParser = component.remoteConfigParser.get()
                    AccessModule.provideUpdateFlowUseCases(
                        component.remoteConfigCache.get(),
                        component.remoteConfigValidator.get(),
                        remoteConfigParser,
                        remoteConfigLoader
                    )
                }
                90 -> {
                    // Ids 90, 93, 94 and 95 all take the same cached app-update repository of id
                    // 91.
                    PassModule.provideForceUpdateUseCase(component.appUpdateRepository.get())
                }
                91 -> {
                    UpdateModule.provideAppUpdateManager(component.appUpdateDataSource.get())
                }
                92 -> {
                    val sessionPersistenceService = component.sessionPersistenceService.get()
                    NfcModule.provideCynefenAccessManager(component.cynefenFirebaseService.get(), sessionPersistenceService)
                }
                93 -> {
                    PhoneValidationModule.provideShowUpdateUseCase(component.appUpdateRepository.get())
                }
                94 -> {
                    AppStateModule.provideAppUpdateRepository(component.appUpdateRepository.get())
                }
                95 -> {
                    FlexUpdateModule.provideFlexUpdateUseCase(component.appUpdateRepository.get())
                }
                96 -> {
                    FlexUpdateModule.provideOnairRepository(component.pelraVoRepository.get())
                }
                97 -> {
                    // Id 97 combines the minimum-OS repository of id 98 with the feature-flag
                    // repository of id 49. Id 98 in turn needs ids 99, 48 and 82.
                    SwitchModule.provideMinimumOsVersionUseCase(
                        component.minimumOSVersionRepository.get(),
                        component.featureFlagsRepository.get()
                    )
                }
                98 -> {
                    PhoneValidationModule.provideMinimumOsVersionUseCase(
                        component.minimumOSVersionDataSource.get(),
                        component.remoteConfigRepository.get()
                    )
                }
                99 -> {
                    FlexUpdateModule.provideFlexUpdatePersistence(component.cynefenPreferencesStore.get())
                }
                else -> throw AssertionError(id)
            }
            @Suppress("UNCHECKED_CAST")
            return t as T
        }
    }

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
