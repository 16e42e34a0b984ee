/*
 * Assembles the app's data layer for view-model tests. Property initializers run top to bottom,
 * and each part takes parts declared above it. One FirebaseService, one
 * EncryptedSharedPreferencesStore and one coroutine scope feed the user-data service, the
 * repositories, the region switch and then the sign-in and sign-up use cases, so state written on
 * one path is seen on the others. useCases and redeemPassViewModel build fresh objects on each
 * call over those shared parts.
 */
package testsupport

import account.device.CheckDeviceIdChangedUseCase
import account.device.OnSignInSuccessfullyUseCase
import account.device.OnSignUpSuccessfullyUseCase
import account.device.SocialSignInUseCase
import account.device.SocialSignUpUseCase
import app.auth.CynefenSettings
import app.devicesettings.DeviceIdProvider
import app.devicesettings.SaveDeviceIdUseCase
import app.nfc.UnlinkNFCCredentialsUseCase
import app.nfc2.NfcRepositoryImpl
import app.access.DoorStationPassChecker
import app.onair.firebase.CheckUserSignedInStateUseCase
import app.onair.firebase.FindSelectedAccessPointUseCase
import app.onair.firebase.FirebaseTokenService
import app.onair.firebase.GetCurrentUserCredentialsUseCase
import app.onair.firebase.ListenAndLogoutOnDeviceIdChangeUseCase
import app.onair.firebase.NfcHelpDependencies
import app.onair.firebase.ObserveAndRetrieveEulaUseCase2
import app.onair.firebase.ObserveAndRetrieveHelpAndSupportUrlUseCase2
import app.onair.firebase.ObserveAndRetrievePrivacyPolicyUseCase
import app.onair.firebase.ObserveAndRetrievePublicUrlsUseCase
import app.onair.firebase.ObserveAndRetrieveRedeemHelpUrlUseCase
import app.onair.firebase.PelraVoServiceUseCases
import app.repository.SmartHomeDeviceRepository
import app.onair.firebase.UpdateDoorToDatabaseUseCase
import app.onair.firebase.UpdateEulaAcceptedDateUseCase
import app.onair.firebase.UpdateFcmIdTokenUseCase
import app.onair.firebase.UpdatePrivacyPolicyAcceptedDateUseCase
import app.onair.firebase.UpdateVoipTokenUseCase
import app.onair.firebase.UserVerificationDependencies
import app.pass.util.PassBridge
import holders.ProviderHolder
import holders.SecondaryProviderHolder
import holders.UserPreferences
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.onair.firebase.PassManagementUseCase
import app.push.firebase.AndroidIdProvider
import app.unlock.FeatureFlagChecker
import app.unlock.GetCredentialsUseCase
import app.unlock.IsPassTransferAllowedUseCase
import app.unlock.PassManagementHolder
import usecase.firebase.FirebaseRepository
import usecase.firebase.SetCurrentRegionAsDefaultUseCase
import app.datasources.PassManagementDataSourceImpl
import app.pelravo.PelraVoServiceImpl
import app.push.firebase.AppPreferences
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseAnalyticsEventLogger
import app.push.firebase.FirebaseService
import app.push.firebase.LogReporter
import app.unlock2.AccountRepositoryImpl
import app.unlock2.PassManagementRepositoryImpl
import app.unlock2.PelraVoRepositoryImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import firebase.AbstractPushNotificationService
import firebase.CynefenFirebaseService
import app.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import prefs.SharedRegionPreferences
import sdk.config.SdkInitializer
import usecase.firebase.SwitchFirebaseRegionUseCase
import app.datasources.DefaultRootedDeviceDataSource
import app.datasources.RedeemPassDataSourceImpl
import app.datasources.RemoteConfigDataSource
import app.unlock.RedeemPassUseCase
import app.unlock2.DefaultRootedDeviceRepository
import com.cynefen.pass.viewmodels.RedeemPassViewModel
import drabetra.DetectDeviceIsRootedUseCase
import drabetra.DrabeTraFeatureFlags
import repositoryimpl.RedeemPassRepositoryImpl
import repositoryimpl.RemoteConfigRepositoryImpl
import rootconfig.RootDetectionConfig
import rootdetection.DefaultDetectRootedDeviceService
import twofactor.SmartHomeUseCase

/**
 * The data layer the view models are built from, joined as the application component joins it:
 * the Firebase session (US and EU, on the stand-ins), the encrypted store, the user-data service
 * and repository, the account repository and the region switch.
 */
class ViewModelGraph(
    push: AbstractPushNotificationService = object : AbstractPushNotificationService {
        /**
         * The default push service does nothing when asked for a token or given a new one, so the
         * account repository can be built without messaging; pass another to watch those calls.
         */
        override fun getToken() {}
        override fun onNewToken(token: String) {}
    },
) {
    val firebase: FirebaseService = DataLayer.firebaseService()
    val store = EncryptedSharedPreferencesStore(DataLayer.app)
    // Session preferences sit on the same encrypted store that the user-data service and the
    // signed-in-state check receive, so all of them read the same saved values.
    val session = AppPreferences(store)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val analytics = LogReporter(FirebaseAnalyticsEventLogger())

    val clearWidgets = DataLayer.clearWidgets()
    val pelraVo = PelraVoServiceImpl(store, firebase, scope, session, null, analytics, DataLayer.noSmartHome, clearWidgets)
    // userData, passes and regions are each built once and shared by the account repository, the
    // sign-in chain, useCases and the redeem path.
    val userData = PelraVoRepositoryImpl(pelraVo, firebase)
    val passes = PassManagementRepositoryImpl(PassManagementDataSourceImpl(firebase))
    val regions = SwitchFirebaseRegionUseCase(firebase, SdkInitializer(passes, CynefenSettings(DataLayer.app)), SharedRegionPreferences())
    // The account repository takes push, regions, userData and pelraVo, so it has to stay below
    // all four.
    val accounts = AccountRepositoryImpl(firebase, push, regions, userData, pelraVo)

    // The id is written inside also, so it is already in Settings.Secure when DeviceIdProvider
    // receives the provider.
    val device = DeviceIdProvider(AndroidIdProvider(DataLayer.app).also {
        // the phone's id (Robolectric's device has none)
        android.provider.Settings.Secure.putString(DataLayer.app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "this-phone")
    })

    /** The session as the device-id check sees it: Installations would register with its server for an id; here the id is given. */
    val installations = object : CynefenFirebaseService by firebase {
        // Only getInstallationId is overridden; every other call is delegated to firebase, so the
        // device-id checks differ from the rest of the graph only in this fixed id.
        override suspend fun getInstallationId(): Result<String> = Result.Success("fid-this-install")
    }
    // One SaveDeviceIdUseCase serves sign-in, social sign-in and social sign-up, all writing
    // through pelraVo with the same device.
    val saveDeviceId = SaveDeviceIdUseCase(pelraVo, device)
    // Sign-in gets a fresh Flags repository for the pass-transfer check and a FirebaseRepository
    // over installations for the device-id check, while the NFC unlink uses the shared userData
    // and passes.
    val onSignedIn = OnSignInSuccessfullyUseCase(
        saveDeviceId,
        SetCurrentRegionAsDefaultUseCase(firebase, SharedRegionPreferences()),
        IsPassTransferAllowedUseCase(GetCredentialsUseCase(firebase), FeatureFlagChecker(Flags.repository()), PassManagementHolder(passes)),
        CheckDeviceIdChangedUseCase(pelraVo, FirebaseRepository(installations), device),
        UnlinkNFCCredentialsUseCase(NfcRepositoryImpl(), FirebaseTokenService(userData), GetCynefenOnairPassUseCase(userData), PassManagementUseCase(passes)),
        accounts,
        session,
    )
    val onSignedUp = OnSignUpSuccessfullyUseCase(SetCurrentRegionAsDefaultUseCase(firebase, SharedRegionPreferences()), session)
    val socialSignIn = SocialSignInUseCase(onSignedIn, accounts, regions, saveDeviceId)
    val socialSignUp = SocialSignUpUseCase(saveDeviceId, onSignedUp, accounts)

    /**
     * The Firebase use cases as the application component bundles them; [smartHome] is the device
     * list their smart-home refresh reloads.
     */
    fun useCases(smartHome: SmartHomeDeviceRepository = DataLayer.noSmartHome): PelraVoServiceUseCases {
        // This local passes shadows the repository field, so FindSelectedAccessPointUseCase and
        // DoorStationPassChecker get the pass use case, not the repository.
        val passes = GetCynefenOnairPassUseCase(userData)
        // eula, privacy, help and redeemHelp go into the bundle on their own and again into
        // ObserveAndRetrievePublicUrlsUseCase, so both places share one instance of each.
        val eula = ObserveAndRetrieveEulaUseCase2(userData, session)
        val privacy = ObserveAndRetrievePrivacyPolicyUseCase(userData, session)
        val help = ObserveAndRetrieveHelpAndSupportUrlUseCase2(userData, session)
        val redeemHelp = ObserveAndRetrieveRedeemHelpUrlUseCase(userData, session)
        val tokens = FirebaseTokenService(userData)
        // Every call makes a new bundle over the shared userData, session and store, and only
        // smartHome changes between calls. The signed-in-state check gets a
        // ListenAndLogoutOnDeviceIdChangeUseCase over installations, so it sees the same fixed
        // installation id as the sign-in chain.
        return PelraVoServiceUseCases(
            GetCurrentUserCredentialsUseCase(userData),
            passes,
            FindSelectedAccessPointUseCase(passes),
            PassBridge,
            UpdateEulaAcceptedDateUseCase(userData, session),
            UpdatePrivacyPolicyAcceptedDateUseCase(userData, session),
            UpdateFcmIdTokenUseCase(userData, session, tokens),
            UpdateVoipTokenUseCase(userData, session, DoorStationPassChecker(passes)),
            eula, privacy, help, redeemHelp,
            UpdateDoorToDatabaseUseCase(userData),
            SecondaryProviderHolder(userData),
            ProviderHolder(userData),
            UserVerificationDependencies(userData, session),
            UserPreferences(userData),
            ObserveAndRetrievePublicUrlsUseCase(help, privacy, eula, redeemHelp, NfcHelpDependencies(userData, session)),
            CheckUserSignedInStateUseCase(userData, store, ListenAndLogoutOnDeviceIdChangeUseCase(pelraVo, FirebaseRepository(installations), device)),
            tokens,
            smartHome,
        )
    }

    /** The Auth stand-in of the active (US) region. */
    val auth: FirebaseAuth get() = FirebaseAuth.getInstance(FirebaseApp.getInstance())

    /** An email account signed in on this device, its address verified or not. */
    fun signInEmailAccount(email: String, verified: Boolean) {
        // Anonymous sign-in comes first so there is a currentUser to link the email credential to,
        // with a fixed password.
        auth.signInAnonymously()
        auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential(email, "secret1"))
        // An unverified account skips verifyEmail; reload then runs either way, so currentUser
        // reflects what was just set.
        if (verified) auth.verifyEmail(email)
        auth.currentUser!!.reload()
    }

    /** The redeem screen's view model, redeeming through the pass API with the app's root check behind its flag. */
    fun redeemPassViewModel(): RedeemPassViewModel {
        val rootCheck = DefaultDetectRootedDeviceService(RootDetectionConfig(DataLayer.app, "local-integrity-key", 0L))
        // Whether the device counts as rooted comes from the local check through the encrypted
        // store and from remote config read through the shared firebase.
        val rooted = DefaultRootedDeviceRepository(
            DefaultRootedDeviceDataSource(store, rootCheck),
            RemoteConfigRepositoryImpl(RemoteConfigDataSource(firebase)),
        )
        // Redeeming runs through the pass API data source on the shared firebase, passes, regions
        // and accounts; the root check sits behind DrabeTraFeatureFlags on a fresh Flags
        // repository.
        val redeem = RedeemPassUseCase(
            RedeemPassRepositoryImpl(RedeemPassDataSourceImpl(firebase, passes, regions, accounts)),
            DetectDeviceIsRootedUseCase(rooted, DrabeTraFeatureFlags(Flags.repository()), AndroidIdProvider(DataLayer.app)),
            SetCurrentRegionAsDefaultUseCase(firebase, SharedRegionPreferences()),
        )
        // useCases() takes its default here, so this view model gets DataLayer.noSmartHome as its
        // device list.
        return RedeemPassViewModel(accounts, firebase, analytics, redeem, useCases(), SmartHomeUseCase())
    }
}
