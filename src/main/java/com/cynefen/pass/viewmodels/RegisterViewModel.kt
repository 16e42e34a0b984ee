/*
 * Backs the sign-in and sign-up form. The screen's input lives in MutableLiveData fields. Results
 * arrive through onSignInResult and onSignUpResult, which clear isLoading, log an analytics event,
 * and fire either a navigation or success event or an error message. mapError and
 * mapErrorForgotPassword turn raw authentication error text into field error codes or user
 * messages by matching known phrases without regard to case. The mode flag and the Play-services
 * check decide which flows the screen offers.
 */
package com.cynefen.pass.viewmodels

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import auth.ForgotPasswordBMPUseCase
import account.device.RegisterAccountWithEmailAndPasswordUseCase
import account.device.SocialSignInUseCase as SignInUsingAppleUseCase
import account.device.SignInUsingGoogleUseCase
import account.device.SignInWithEmailAndPasswordUseCase
import account.device.SocialSignUpUseCase as SignUpUsingAppleUseCase
import account.device.GoogleSignInUseCase as SignUpUsingGoogleUseCase
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import app.accesspoints.flows.SingleEventLiveData
import firebase.AnalyticsReporter as FirebaseAnalyticsLogger
import firebase.CynefenFirebaseService as FirebaseService
import app.onair.firebase.PelraVoServiceUseCases as FirebaseServiceUseCases
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import model.AuthProvider
import model.AuthResult as SignInResult
import model.SignUpResult
import usecase.firebase.SwitchFirebaseRegionUseCase
import app.repository.AccountRepository
import app.unlock.FeatureFlagChecker as GetFeatureFlagAccountSecurityFeatureUseCase

/**
 * context supplies string resources and the Play-services check, and is held for the ViewModel's
 * whole life.
 */
class RegisterViewModel(
    @SuppressLint("StaticFieldLeak") val context: Context,
    private val accountRepository: AccountRepository,
    internal val cynefenFirebaseAnalytics: FirebaseAnalyticsLogger,
    private val applicationScope: CoroutineScope,
    val cynefenFirebaseService: FirebaseService,
    internal val switchFirebaseRegionUseCase: SwitchFirebaseRegionUseCase,
    val pelraVoServiceUseCases: FirebaseServiceUseCases,
    internal val signInWithEmailAndPasswordUseCase: SignInWithEmailAndPasswordUseCase,
    internal val registerAccountWithEmailAndPasswordUseCase: RegisterAccountWithEmailAndPasswordUseCase,
    internal val forgotPasswordBMPUseCase: ForgotPasswordBMPUseCase,
    internal val signUpUsingGoogleUseCase: SignUpUsingGoogleUseCase,
    internal val signInUsingGoogleUseCase: SignInUsingGoogleUseCase,
    private val getFeatureFlagAccountSecurityFeatureUseCase: GetFeatureFlagAccountSecurityFeatureUseCase,
    internal val signInUsingAppleUseCase: SignInUsingAppleUseCase,
    internal val signUpUsingAppleUseCase: SignUpUsingAppleUseCase
) : ViewModel() {

    /**
     * Text for the user, written by the result handlers and by mapError.
     */
    val errorMessage = SingleEventLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Starts false; init then replaces it with the account's logged-in state.
     */
    val isTermsAccepted = MutableLiveData<Boolean>(false)
    val selectedTab = MutableLiveData<Int>(0)
    val userList = MutableLiveData<List<ListItemPass>>()
    val navigateToTermsEvent = SingleEventLiveData<Unit>()
    val navigateToForgotPasswordEvent = SingleEventLiveData<Unit>()
    val navigateToHomeEvent = SingleEventLiveData<Unit>()
    val navigateToPrivacyEvent = SingleEventLiveData<Unit>()
    val showSignUpEvent = SingleEventLiveData<Unit>()
    val showSignInEvent = SingleEventLiveData<Unit>()
    val forgotPasswordMessage = SingleEventLiveData<String>()
    /**
     * -1 means no field error; mapError sets 0 for a badly formatted email and 1 for an invalid
     * password.
     */
    val inputErrorType = MutableLiveData(-1)
    val showDialogEvent = SingleEventLiveData<Unit>()
    val emailSent = MutableLiveData(false)
    val signInSucceeded = SingleEventLiveData<Unit>()
    val signUpSucceeded = SingleEventLiveData<Unit>()
    val nfcUnlinked = SingleEventLiveData<Unit>()
    val backEvent = SingleEventLiveData<Unit>()
    val accountBenefitsEvent = SingleEventLiveData<Unit>()
    val idTokenSecondaryRouteEvent = SingleEventLiveData<Unit>()
    val closeEvent = SingleEventLiveData<Unit>()
    // The second email field of the sign-up form.
    val confirmEmail = MutableLiveData<String>()
    // Sign-in (true) or sign-up (false) on the form: the same flag the screen's wording and the
    // Google and Apple flows read (isPasswordVisible, set from the "isLogin" extra).
    val isSignInMode: MutableLiveData<Boolean> get() = isPasswordVisible
    /**
     * Built at construction from the same context the ViewModel holds.
     */
    val googleServices = GoogleServices(context)
    val firebaseService: FirebaseService get() = cynefenFirebaseService
    // The scope the form's sign-in and sign-up run in, so they finish when the screen goes.
    internal val scope: CoroutineScope get() = applicationScope
    val privacyUrlEvent = SingleEventLiveData<String>()
    private val showPasswordEvent = SingleEventLiveData<Unit>()

    /**
     * This one LiveData is also reached as isSignInMode and isPasswordVisibleState. The password
     * eye toggle works on isPasswordVisibleFlag instead.
     */
    val isPasswordVisible = MutableLiveData(false)
    val isPasswordVisibleState: MutableLiveData<Boolean> = isPasswordVisible
    val isPasswordVisibleFlag = MutableLiveData(false)

    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    private val confirmPassword = MutableLiveData<String>()
    private val name = MutableLiveData<String>()
    val registrationSuccessEvent = SingleEventLiveData<Unit>()
    /**
     * registrationSuccess is the same object as registrationSuccessEvent, so writing either one
     * fires the same event.
     */
    private val registrationSuccess = registrationSuccessEvent


    fun toggleSignInMode() {
        // "!= true" counts null as false, so an unset flag becomes true on the first toggle, and
        // false on the next.
        isSignInMode.value = isSignInMode.value != true
    }

    /** Whether Google Play services are present (the Google sign-in button shows only then). */
    class GoogleServices(private val context: Context) {
        /**
         * Any result other than SUCCESS, such as missing, outdated or disabled services, counts as
         * unavailable.
         */
        fun isAvailable(): Boolean =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    /**
     * Sign-up links the signed-in user (a pass holder's anonymous session) to the new login; on a
     * fresh install nobody is signed in, so an anonymous session is started first.
     */
    suspend fun startAnonymousSession() {
        // An anonymous sign-in happens only when no user is logged in, so an existing session is
        // kept as it is.
        if (!cynefenFirebaseService.isUserLoggedIn()) cynefenFirebaseService.signInAnonymously2()
    }

    init {
        // At construction, an account that is already logged in counts as having accepted the
        // terms.
        isTermsAccepted.value = accountRepository.isLoggedIn()
    }

    fun onSignInResult(result: SignInResult, provider: AuthProvider) {
        when (result) {
            SignInResult.SUCCESS -> {
                // The bundle holds Status=Success plus Provider, the name of the provider's enum
                // constant, logged under "AccountSignIn".
                val bundle = bundleOf(
                    "Status" to "Success"
                ).apply {
                    putString("Provider", provider.name)
                }
                cynefenFirebaseAnalytics.logEvent(bundle, "AccountSignIn")

                isLoading.value = false
                navigateToHomeEvent.value = Unit
            }
            SignInResult.MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED -> {
                // The same localized text goes both to analytics and to the user.
                logSignInError(
                    context.getString(R.string.multiple_devices_login_is_not_allowed_please_contact_your_administrator_for_assistance),
                    provider
                )

                isLoading.value = false
                errorMessage.value =
                    context.getString(R.string.multiple_devices_login_is_not_allowed_please_contact_your_administrator_for_assistance)
            }
            SignInResult.FAILED_UNKNOWN -> {
                logSignInError(context.getString(R.string.general_error_message), provider)

                isLoading.value = false
                errorMessage.value = context.getString(R.string.general_error_message)
            }
        }
    }

    fun onSignUpResult(result: SignUpResult, provider: AuthProvider) {
        when (result) {
            SignUpResult.SUCCESS -> {
                // Sign-up events pass an empty user ID in every branch.
                logAccountCreationEvent("Success", provider, "")
                isLoading.value = false
                registrationSuccessEvent.value = Unit
            }

            SignUpResult.USER_COLLISION_ERROR -> {
                logAccountCreationEvent(
                    "Error: ${context.getString(R.string.looks_like_you_already_have_an_account_with_this_email_please_sign_in)}",
                    provider,
                    ""
                )

                isLoading.value = false
                errorMessage.value =
                    context.getString(R.string.looks_like_you_already_have_an_account_with_this_email_please_sign_in)
            }

            // Both results are handled the same way: a logged error and the generic error message.
            SignUpResult.ERROR, SignUpResult.FAILED_UNKNOWN -> {
                logAccountCreationEvent(
                    "Error: ${context.getString(R.string.general_error_message)}",
                    provider,
                    ""
                )

                isLoading.value = false
                errorMessage.value = context.getString(R.string.general_error_message)
            }
        }
    }

    /**
     * The branches are checked in order and the first match wins; any message that matches none is
     * shown raw. For example, "The given password is invalid. [ Password should be at least 6
     * characters ]" sets inputErrorType to 1 and leaves errorMessage untouched.
     */
    fun mapError(message: String) {
        AppLogger.log("mapError: $message")
        if (message.contains("The email address is badly formatted", true)) {
            inputErrorType.value = 0
        } else if (message.contains("The email address is already in use by another account", true)) {
            // This string is read through the application object, whereas the other branches use
            // context.
            errorMessage.value = CynefenPassApplication.get()
                .getString(R.string.looks_like_you_already_have_an_account_with_this_email_please_sign_in)
        } else if (message.contains("The given password is invalid", true)) {
            inputErrorType.value = 1
        } else if (message.contains(
                "There is no user record corresponding to this identifier",
                true
            ) ||
            message.contains("The password is invalid or the user does not have a password", true) ||
            message.contains(
                "The supplied auth credential is incorrect, malformed or has expired.",
                true
            )
        ) {
            // All three messages map to the same text, so the user sees one message whether the
            // email is unknown or the password is wrong.
            errorMessage.value =
                context.getString(R.string.the_email_or_password_you_entered_is_incorrect_please_try_again)
        } else {
            errorMessage.value = message
        }
    }

    /**
     * An unknown email or a badly formatted one shows nothing. Every other message shows the
     * generic error, never the raw text.
     */
    fun mapErrorForgotPassword(message: String) {
        AppLogger.log("mapErrorForgotPassword: $message")
        if (message.contains(
                "There is no user record corresponding to this identifier",
                true
            ) ||
            message.contains("The email address is badly formatted", true)
        ) {
            // return without displaying any error
        } else {
            errorMessage.value = context.getString(R.string.general_error_message)
        }
    }

    fun togglePasswordVisibility() {
        // only allow to toggle password visibility when not loading
        if (isLoading.value != true) {
            // The flag is created as false, so the !! holds unless something stores null in it.
            isPasswordVisibleFlag.value = isPasswordVisibleFlag.value!!.not()
        }
    }

    /**
     * Logs "AccountCreation" with Status, UserID and Provider; the callers in this class pass an
     * empty userId.
     */
    fun logAccountCreationEvent(status: String, provider: AuthProvider, userId: String) {
        val bundle = Bundle().apply {
            putString("Status", status)
            putString("UserID", userId)
            putString("Provider", provider.name)
        }
        cynefenFirebaseAnalytics.logEvent(bundle, "AccountCreation")
    }

    fun logSignInError(status: String, provider: AuthProvider) {
        val bundle = Bundle().apply {
            // The "Error: " prefix is added here, so callers pass only the bare message.
            putString("Status", "Error: $status")
            putString("Provider", provider.name)
        }
        cynefenFirebaseAnalytics.logEvent(bundle, "AccountSignIn")
    }

    fun logForgotPasswordEvent(message: String) {
        val bundle = Bundle()
        // An empty message means success. For example, "" logs Status=Success, while "timeout"
        // logs Status=Error: timeout.
        if (message.isEmpty()) {
            bundle.putString("Status", "Success")
        } else {
            bundle.putString("Status", "Error: $message")
        }
        cynefenFirebaseAnalytics.logEvent(bundle, "AccountForgotPassword")
    }
}
