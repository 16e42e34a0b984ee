/*
 * Drives the email-verification screen. Construction registers a VerifyEmailListener, seeds the
 * verified flag and starts a VerifyEmailStateJob in viewModelScope. It also publishes a masked
 * form of the user's email and records the address in a comma-joined preference list of unverified
 * emails, logging an analytics event the first time each address is added. Resend and skip share
 * mutableIsResending as a guard, and resend outcomes become alert objects built from string
 * resources. Skipping moves a NOT_VERIFIED status to PENDING_VERIFICATION before signalling the
 * screen.
 */
package com.cynefen.pass.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.R
import com.cynefen.pass.models.FirebaseResponseAlertBuilderObject
import firebase.AnalyticsReporter
import firebase.CynefenFirebaseService
import app.accesspoints.flows.SingleEventLiveData
import app.accesspoints.flows.VerifyEmailListener
import app.accesspoints.flows.VerifyEmailStateJob
import kotlinx.coroutines.launch
import logging.AppLogger
import app.onair.firebase.PelraVoServiceUseCases as OnairFirebaseServiceUseCases
import holders.UserPreferences
import app.repository.AccountRepository
import app.result.Result
import account.SignOutOfBMPUseCase
import tracking.AccountVerificationTracker
import app.account.AccountStatus
import usecases.EmailsNotVerifiedTracker
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory as PassUtils

class VerifyEmailViewModel(
    private val context: Context,
    private val accountRepository: AccountRepository,
    private val cynefenFirebaseAnalytics: AnalyticsReporter,
    private val firebaseService: CynefenFirebaseService,
    val firebaseServiceUseCases: OnairFirebaseServiceUseCases,
    private val signOutOfBMPUseCase: SignOutOfBMPUseCase,
    private val userPreferences: UserPreferences,
    val accountVerificationTracker: AccountVerificationTracker,
    passUtils: PassUtils,
    holder: EmailsNotVerifiedTracker
) : ViewModel() {

    /**
     * skipAccountVerification reads this; only NOT_VERIFIED is moved to pending there.
     */
    val mutableVerificationStatus = MutableLiveData<AccountStatus?>()
    val mutableVerified = MutableLiveData<Boolean>()

    val mutableStatusMessage = MutableLiveData<String?>()

    private val mutableAlertObject = SingleEventLiveData<FirebaseResponseAlertBuilderObject?>()
    val alertObject get() = mutableAlertObject

    /**
     * Read once at construction and not refreshed afterwards.
     */
    val userEmail = firebaseService.getCurrentUserEmail()

    val mutableIsResending = MutableLiveData<Boolean?>()

    val mutableVerificationSkipped = SingleEventLiveData<Unit>()
    val verificationSkipped get() = mutableVerificationSkipped

    val mutableIsBlocked = MutableLiveData<Boolean>()

    val mutableMaskedEmail = MutableLiveData<String?>()
    val maskedEmail get() = mutableMaskedEmail

    /** The signed-in Firebase user's id, shown on the screen. */
    val firebaseId: String? get() = firebaseService.getCurrentUserId()

    /** Sent once the account was signed out to register another email. */
    val loggedOut = SingleEventLiveData<Unit>()

    init {
        AppLogger.log("VerifyEmailViewModel: Listening for user verification changes", "Authentication")
        accountRepository.setListener(VerifyEmailListener(this))

        mutableVerified.setValue(firebaseService.isEmailVerified())
        viewModelScope.launch {
            val updatesManager = VerifyEmailStateJob(this@VerifyEmailViewModel)

            updatesManager.start()

        }


        // The domain is kept and the middle of the part before "@" is hidden; a part shorter than
        // 4 characters, or an address without "@", stays unchanged. Examples: "abcd" gives "abc*",
        // "abcde" gives "ab*de", "abcdefgh" gives "ab****gh", and "abcdefghi" gives "abc***ghi".
        var maskedEmail = firebaseService.getCurrentUserEmail()
        val atIndex = maskedEmail.indexOf("@")

        if (atIndex >= 0) {
            val prefix = maskedEmail.substring(0, atIndex)
            val suffix = maskedEmail.substring(atIndex)

            if (prefix.length >= 4) {
                // Calculate how many characters to display at the beginning and end
                val visibleStart = if (prefix.length > 8) 3 else 2
                val visibleEnd = if (prefix.length > 8) 3 else 2

                // Special case for 4 characters - show 3 chars and 1 asterisk
                if (prefix.length == 4) {
                    maskedEmail = prefix.substring(0, 3) + "*" + suffix
                } else {
                    // For all other cases, ensure we mask at least one character
                    val maskLength = maxOf(0, prefix.length - visibleStart - visibleEnd)
                    val maskedPrefix =
                        prefix.slice(0 until visibleStart) + "*".repeat(maskLength) +
                                prefix.slice(prefix.length - visibleEnd until prefix.length)

                    maskedEmail = maskedPrefix + suffix
                }
            }
        }

        mutableMaskedEmail.setValue(maskedEmail)


        accountVerificationTracker.record()
        // Track emails that haven't been verified
        val email = firebaseService.getCurrentUserEmail()
        val prefs = holder.preferences
        // Stored as one comma-joined string. A missing or empty value starts an empty list, and
        // empty pieces from stray commas are dropped.
        val existingList = prefs.getString(PREF_KEY_EMAILS_NOT_VERIFIED_LIST, "")
        val notVerifiedEmails = if (existingList.isNullOrEmpty()) {
            mutableListOf()
        } else {
            existingList.split(",").filter { it.isNotEmpty() }.toMutableList()
        }

        // An address already in the list is neither stored again nor reported, so EmailNotVerified
        // fires once per address for this preferences store.
        if (!notVerifiedEmails.contains(email)) {
            notVerifiedEmails.add(email)
            prefs.putString(PREF_KEY_EMAILS_NOT_VERIFIED_LIST, notVerifiedEmails.joinToString(","))
            val bundle = Bundle()
            bundle.putString("Status", "Success")
            holder.analytics.logEvent(bundle, "EmailNotVerified")
        }

    }

    fun resendVerificationEmail() {
        // Ignores taps while a resend is in progress; either callback outcome clears the flag.
        if (mutableIsResending.value == true) return

        mutableIsResending.setValue(true)

        // The result arrives through this observer; on success it shows the fixed resend
        // confirmation alert.
        accountRepository.addObserver(object : AccountRepository.ActionCallback {
            override fun onSuccess() {
                mutableIsResending.setValue(false)
                val alertObject = FirebaseResponseAlertBuilderObject(
                    context.getString(R.string.verify_email_screen_resend),
                    context.getString(R.string.verify_email_screen_resend_message)
                )
                mutableAlertObject.setValue(alertObject)
            }

            override fun onFailure(message: String?) {
                mutableIsResending.setValue(false)

                // A null failure message clears the flag but shows no alert.
                if (message != null) {
                    // The device-blocking text gets the rate-limit title and message; any other
                    // text is shown as it came.
                    var alertObject = if (message.contains("have blocked all requests from this device due to unusual activity")) {
                        FirebaseResponseAlertBuilderObject(
                            context.getString(R.string.resend_verification_high_requests_error_title),
                            context.getString(R.string.resend_verification_high_requests_error_message)
                        )
                    } else {
                        FirebaseResponseAlertBuilderObject("Response", message)
                    }

                    // Only the generic branch carries the "Response" title, which is swapped for
                    // the resend title before posting. For example, "Network error" is shown under
                    // the resend heading.
                    if(alertObject.alertTitle == "Response") {
                        alertObject = alertObject.copy(alertTitle = context.getString(R.string.verify_email_screen_resend))
                        mutableAlertObject.setValue(alertObject)
                    } else {
                        mutableAlertObject.setValue(alertObject)
                    }
                }
            }
        })
    }

    /**
     * The check button: an address verified by now goes on as the verification listener does (the
     * flag is stored, then the screen leaves); otherwise the screen stays.
     */
    fun checkEmailVerified() {
        if (firebaseService.isEmailVerified()) accountRepository.setListener(VerifyEmailListener(this))
    }

    fun skipAccountVerification() {
        // A skip is refused while a resend is running.
        if (mutableIsResending.value == true) return

        accountVerificationTracker.record()
        viewModelScope.launch {
            firebaseService.getFirebaseAuth().currentUser
            // Any other status leaves the stored state alone, but the skip event still fires.
            if (mutableVerificationStatus.value == AccountStatus.NOT_VERIFIED) {
                firebaseServiceUseCases.setUserVerificationStateFromDatabaseUseCase(AccountStatus.PENDING_VERIFICATION)
            }
            mutableVerificationSkipped.setValue(Unit)
        }
    }

    /** Stores the verified flag in the user's record, then reports the address verified. */
    suspend fun saveEmailVerifiedFlag() {
        firebaseServiceUseCases.setEmailVerifiedFlagToDatabaseUseCase.provider.setEmailVerifiedFlagToFirebase(true)
        mutableVerified.value = true
    }

    /**
     * Signs the unverified account out (the "change email" button) so another email can register;
     * a failure shows its message.
     */
    suspend fun logout() {
        when (val result = accountRepository.logout()) {
            is Result.Failed -> mutableStatusMessage.setValue(result.message)
            is Result.Success -> loggedOut.setValue(Unit)
        }
    }

    companion object {
        /**
         * Preference key under which init keeps the comma-joined list of unverified addresses.
         */
        const val PREF_KEY_EMAILS_NOT_VERIFIED_LIST = "PREF_KEY_EMAILS_NOT_VERIFIED_LIST"
    }
}
