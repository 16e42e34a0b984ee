/*
 * Holds the settings screen's observable state and runs account deletion. deleteAccount builds a
 * set of deletion methods: the caller's own, plus one for each linked Google or Apple provider. It
 * hands the set to the delete use case, then either signals success through pendingEvents and
 * accountDeleted, or posts the failure on errorMessage. reauthenticateWithPassword is the password
 * entry point: it claims isDeleting, checks the password, and only then calls deleteAccount. Every
 * outcome of that chain resets isDeleting to false. getRegisterMethodType reports the registration
 * provider and falls back to NONE.
 */
package com.cynefen.pass.viewmodels

import android.content.Context
import android.os.Build
import account.AccountPassFetcher
import account.DeleteAccountUseCase
import account.GetUserRegistrationProviderUseCase
import account.LinkOnairAccountUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.SingleEventLiveData
import app.push.firebase.AuthRepository
import app.result.Result
import app.twofactor.IsTwoFaEnabledInBmpUseCase
import app.twofactor.SessionPersistenceChecker
import app.unlock.FeatureFlagChecker
import model.AuthProvider
import com.cynefen.pass.models.DeleteFirebaseAccountMethod
import com.cynefen.pass.ui.activities.MainActivity
import app.access.DoorStationPassChecker as TwoWayAVEligibilityUseCase
import firebase.RadioStateDataSource as BrivoFirebaseDataSource
import firebase.CynefenFirebaseService
import app.push.firebase.PushNotificationService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import usecase.firebase.SetUSRegionAsDefaultUseCase

class SettingsViewModel(
    val context: Context,
    val cynefenFirebaseService: CynefenFirebaseService,
    val pushNotificationService: PushNotificationService,
    val encryptedSharedPreferences: AuthRepository,
    private val receiverService: BrivoFirebaseDataSource,
    val is2FAEnabledInBMPUseCase: IsTwoFaEnabledInBmpUseCase,
    val set2FAEnabledInBMPUseCase: SessionPersistenceChecker,
    val getFeatureFlagAccountSecurityFeatureUseCase: FeatureFlagChecker,
    private val getUserRegistrationProviderUseCase: GetUserRegistrationProviderUseCase,
    private val emailPasswordAuthUseCase: LinkOnairAccountUseCase,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val getUserAuthenticationProvidersUseCase: AccountPassFetcher,
    private val autoLoginHelper: SetUSRegionAsDefaultUseCase,
    meldaTroEligibilityUseCase: TwoWayAVEligibilityUseCase
) : ViewModel() {
    

    val dialogSize = SingleEventLiveData<Pair<Int, Int>>()

    
    val isDeleting = MutableLiveData<Boolean>()
    val navigateToSignIn = SingleEventLiveData<Unit>()
    val navigateToHome = SingleEventLiveData<Unit>()
    val navigateToOnboarding = SingleEventLiveData<Unit>()
    val navigateBack = SingleEventLiveData<Unit>()
    val errorMessage = SingleEventLiveData<String>()
    /**
     * Created with no replay or buffer, so an emit made while nothing collects returns at once and
     * the value is dropped; accountDeleted and pendingEventsView both read this same flow.
     */
    private val pendingEvents = MutableSharedFlow<Any>()
    val pendingEventsView = pendingEvents
    // The account-deleted event deleteAccount emits, as the settings screen collects it.
    val accountDeleted: Flow<Unit> = pendingEvents.map { }
    val showDialog = MutableLiveData<Boolean>()
    // The delete-account button and the location row, as the settings layout raises them.
    val deleteAccountEvent = SingleEventLiveData<Unit>()
    val locationClickEvent = SingleEventLiveData<Unit>()

    init {
        MutableLiveData<Boolean>()
    }

    val canUseNotificationPermission = MutableLiveData<Boolean>()

    val isEmailVerified = MutableLiveData<Boolean>()
    val isPasswordSet = MutableLiveData<Boolean>()
    val navigateToRegister = SingleEventLiveData<Unit>()
val navigateToRegisterState = navigateToRegister
    val navigateToSettings = SingleEventLiveData<Unit>()
val navigateToSettingsState = navigateToSettings

    // The state the settings screen shows as enabled or disabled (the NFC radio).
    val isRegistered = receiverService.nfcState
    val hasShownPrompt = MutableLiveData(false)
    
    /**
     * Read once when the view model is built; isMeldaTroEnabledState below starts at false on its
     * own and is not derived from this value here.
     */
    val isMeldaTroEnabled: Boolean = meldaTroEligibilityUseCase.hasDoorStationPass()
    val isMeldaTroEnabledState = MutableLiveData(false)

    init {
        // True only on API 33 (Tiramisu) and later, the levels where notifications need a runtime
        // permission.
        canUseNotificationPermission.value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    suspend fun deleteAccount(
        method: DeleteFirebaseAccountMethod,
        activity: MainActivity
    ) {
        // A set seeded with the caller's method, so that method is always passed to the use case
        // together with any provider methods added below.
        val allMethods = mutableSetOf<DeleteFirebaseAccountMethod>(method)
        // Matches each provider id by substring, checked in the order Google, Apple, password; ids
        // matching none of them are dropped by mapNotNull.
        val providers =
            getUserAuthenticationProvidersUseCase.getProviderIds().mapNotNull { providerId ->
                when {
                    providerId.contains(GOOGLE_PROVIDER) -> AuthProvider.GOOGLE
                    providerId.contains(APPLE_PROVIDER) -> AuthProvider.APPLE
                    providerId.contains(PASSWORD_PROVIDER) -> AuthProvider.EMAIL_AND_PASSWORD
                    else -> null
                }
            }

        // distinct keeps two ids that map to the same provider from adding two entries.
        // EMAIL_AND_PASSWORD adds nothing here. Example: ids ["password", "google.com"] with a
        // caller method EmailAndPassword give the set {EmailAndPassword, Google}.
        providers.distinct().forEach { provider ->
            when (provider) {
                AuthProvider.GOOGLE -> {
                    allMethods.add(
                        DeleteFirebaseAccountMethod.Google(
                            activity.googleSignInWrapper,
                            context
                        )
                    )
                }

                AuthProvider.APPLE -> {
                    allMethods.add(
                        DeleteFirebaseAccountMethod.Apple(
                            activity
                        )
                    )
                }

                else -> (Unit)
            }
        }

        // The whole set goes to the use case in a single call, and its one Result decides both
        // branches below.
        val result = deleteAccountUseCase.execute(allMethods)
        when (result) {
            is Result.Success -> {
                logging.AppLogger.log("onDeleteSuccess -> User deleted successfully", "AccountDeletion")

                isDeleting.value = false

                
                // Calls the region use case with true before the deletion event is emitted.
                autoLoginHelper(true)
                
                // Launched in viewModelScope so deleteAccount returns without waiting for
                // collectors; if the screen is not collecting at this moment, the event is lost.
                viewModelScope.launch {
                    pendingEvents.emit(Unit)
                }
            }

            is Result.Failed -> {
                // Reads the logger's message handler; the value is not used
                logging.AppLogger.infoHandler
                val error = Throwable("onDeleteFailed -> Failed to delete user: ${result.message}")
                error.message
                logging.AppLogger.logError(error)
                // The flag is cleared on both outcomes, which lets reauthenticateWithPassword
                // accept a new attempt afterwards.
                isDeleting.value = false
                errorMessage.value = result.message
            }
        }
    }

    /**
     * Converts the use case's Result into a plain value, so callers get AuthProvider.NONE rather
     * than an error when the lookup fails.
     */
    suspend fun getRegisterMethodType(): AuthProvider {
        when (val registrationProviderResult = getUserRegistrationProviderUseCase.execute()) {
            is Result.Success -> {
                logging.AppLogger.infoHandler
                logging.AppLogger.log("User registration provider: ${registrationProviderResult.value}", "AccountDeletion")
                return registrationProviderResult.value
            }

            is Result.Failed -> {
                logging.AppLogger.infoHandler
                val error = Throwable("Failed to get user registration provider: ${registrationProviderResult.message}")
                error.message
                logging.AppLogger.logError(error)
                return AuthProvider.NONE
            }
        }
    }

    suspend fun reauthenticateWithPassword(password: String, activity: MainActivity) {
        // A second call made while a deletion is running returns immediately; the flag is released
        // only by the failure branch here or by deleteAccount's outcome.
        if (isDeleting.value == true) return
        isDeleting.value = true

        val result =
            when {
                // An empty password fails without calling the use case and takes the same branch
                // as a wrong password.
                password.isEmpty() -> Result.Failed("password is empty or non-existent")
                else -> emailPasswordAuthUseCase.authenticateWithPassword(password)
            }

        when (result) {
            is Result.Failed -> {
                isDeleting.value = false
                // The password did not re-authenticate: the screen's incorrect-password message.
                navigateToOnboarding.value = Unit
            }

            is Result.Success -> {
                // isDeleting stays true through this call until deleteAccount resolves.
                val method = DeleteFirebaseAccountMethod.EmailAndPassword(true)
                deleteAccount(method, activity)
            }
        }
    }

    private companion object {
        /**
         * Compared with contains rather than equality, so any provider id that includes these
         * strings matches.
         */
        private const val GOOGLE_PROVIDER = "google.com"
        private const val APPLE_PROVIDER = "apple.com"
        private const val PASSWORD_PROVIDER = "password"
    }
}
