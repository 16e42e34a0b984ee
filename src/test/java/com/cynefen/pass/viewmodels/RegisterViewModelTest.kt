/*
 * Drives the register screen's view model through its result callbacks and checks the LiveData it
 * exposes: the error message, the loading flag, which input field is marked, the navigation event
 * and the email-sent flag. The view model and the real sign-in, sign-up, reset and Google use
 * cases are all built over one ViewModelGraph, so they share its accounts, auth and social sign-in
 * and sign-up objects. The forgot-password test creates a verified account and then signs out, so
 * the reset runs for a known address while nobody is signed in.
 */
package com.cynefen.pass.viewmodels

import account.device.GoogleSignInUseCase
import account.device.RegisterAccountWithEmailAndPasswordUseCase
import account.device.SignInUsingGoogleUseCase
import account.device.SignInWithEmailAndPasswordUseCase
import app.unlock.FeatureFlagChecker
import auth.ForgotPasswordBMPUseCase
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.ForgotPasswordEmailSender
import com.cynefen.pass.R
import kotlinx.coroutines.MainScope
import model.AuthProvider
import model.AuthResult
import model.SignUpResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.Flags
import testsupport.ViewModelGraph

/** The register screen's outcomes: what it shows after a sign-in or sign-up answer, and its forgot-password dialog. */
@RunWith(RobolectricTestRunner::class)
class RegisterViewModelTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own graph and
     * view model with no state left over from another test.
     */
    private val graph = ViewModelGraph()
    /**
     * Every use case is built on the same graph objects that the view model receives, so an
     * account the graph signs in is the one the use cases act on.
     */
    private val viewModel = RegisterViewModel(
        DataLayer.app, graph.accounts, graph.analytics, MainScope(), graph.firebase, graph.regions, graph.useCases(),
        SignInWithEmailAndPasswordUseCase(graph.accounts, graph.onSignedIn),
        RegisterAccountWithEmailAndPasswordUseCase(graph.saveDeviceId, graph.onSignedUp, graph.accounts),
        ForgotPasswordBMPUseCase(graph.accounts),
        GoogleSignInUseCase(graph.socialSignUp, graph.accounts),
        SignInUsingGoogleUseCase(graph.accounts, graph.socialSignIn),
        FeatureFlagChecker(Flags.repository()),
        graph.socialSignIn,
        graph.socialSignUp,
    )
    /**
     * Expected texts come from the app's own string resources, so the assertions compare against
     * the exact text the view model sets.
     */
    private fun text(id: Int) = DataLayer.app.getString(id)

    @Test
    fun aSignInRefusedOnAnotherDeviceSaysSoAndStopsLoading() {
        // Loading is set to true first, so the later false proves the refusal turned loading off
        // rather than loading never having been on.
        viewModel.isLoading.value = true

        viewModel.onSignInResult(AuthResult.MULTIPLE_DEVICES_LOGIN_NOT_ALLOWED, AuthProvider.GOOGLE)

        assertEquals(
            text(R.string.multiple_devices_login_is_not_allowed_please_contact_your_administrator_for_assistance),
            viewModel.errorMessage.value,
        )
        assertEquals(false, viewModel.isLoading.value)
        assertNull(viewModel.navigateToHomeEvent.value)

        // Nothing navigated after the refusal; a SUCCESS on the same view model then fires
        // navigateToHomeEvent with Unit, so the earlier null came from the refusal and not from a
        // view model that never navigates.
        viewModel.onSignInResult(AuthResult.SUCCESS, AuthProvider.GOOGLE)
        assertEquals(Unit, viewModel.navigateToHomeEvent.value)
    }

    @Test
    fun aSignUpWithATakenAddressAsksToSignIn() {
        // A collision on sign-up maps to the already-have-an-account text, whichever provider is
        // given (Apple here).
        viewModel.onSignUpResult(SignUpResult.USER_COLLISION_ERROR, AuthProvider.APPLE)
        assertEquals(
            text(R.string.looks_like_you_already_have_an_account_with_this_email_please_sign_in),
            viewModel.errorMessage.value,
        )
        // A later unknown failure replaces the message with the general error, so errorMessage
        // holds only the latest result.
        viewModel.onSignUpResult(SignUpResult.FAILED_UNKNOWN, AuthProvider.APPLE)
        assertEquals(text(R.string.general_error_message), viewModel.errorMessage.value)
    }

    @Test
    fun authErrorsMarkTheFieldOrHideWhichOfEmailAndPasswordWasWrong() {
        // mapError reads the auth error text: a malformed address marks input error type 0 and a
        // too-short password marks type 1.
        viewModel.mapError("The email address is badly formatted.")
        assertEquals(0, viewModel.inputErrorType.value)
        viewModel.mapError("The given password is invalid. [ Password should be at least 6 characters ]")
        assertEquals(1, viewModel.inputErrorType.value)
        // An unknown-user message sets the shared incorrect-email-or-password text, which does not
        // say which of the two was wrong.
        viewModel.mapError("There is no user record corresponding to this identifier. The user may have been deleted.")
        assertEquals(text(R.string.the_email_or_password_you_entered_is_incorrect_please_try_again), viewModel.errorMessage.value)
    }

    // The forgot-password dialog: the reset mail goes out and the dialog says so.
    @Test
    fun theResetMailForAnExistingAccountIsSentAndTheDialogSaysSo() {
        // Creates a verified account and then signs out, so the reset goes to a registered address
        // with no signed-in session.
        graph.signInEmailAccount("ada@example.com", verified = true)
        graph.auth.signOut()
        // Preset to true so the assertion below shows that the send clears loading.
        viewModel.isLoading.value = true

        // Sent on the main thread, as the dialog's button launches it in the view model's scope.
        DataLayer.onMain(viewModel.viewModelScope) { ForgotPasswordEmailSender(viewModel, "ada@example.com").send() }

        assertEquals(true, viewModel.emailSent.value)
        assertEquals(false, viewModel.isLoading.value)
        // -1 means no input field is marked after a successful send.
        assertEquals(-1, viewModel.inputErrorType.value)
    }
}
