/*
 * Checks the side menu view model: the passes it lists, whether the signed-in account counts as
 * verified, the create-account entry, sign-out and the resend of a verification email. The view
 * model is built from the test graph, with a sign-out use case that unlinks a smart home through
 * DataLayer.noSmartHome and an account-creation use case, both sharing one pass-id use case. Each
 * test signs in one kind of user and calls menu actions. It reads the resulting LiveData events,
 * alerts and loading state. The resend tests register ResendVerificationCallback on the account
 * repository and drain the main looper, so the callback's result is set before the checks.
 */
package com.cynefen.pass.viewmodels

import account.AccountCreationUseCase
import account.SignOutOfBMPUseCase
import app.analytics.AccountSignOutLogger
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.smarthome.GetSmartHomePassIdUseCase
import app.smarthome.UnlinkSmartHomeAccountUseCase
import androidx.lifecycle.viewModelScope
import android.os.Looper
import app.accesspoints.flows.ResendVerificationCallback
import com.cynefen.pass.R
import com.cynefen.pass.models.FirebaseResponseAlertBuilderObject
import org.robolectric.Shadows.shadowOf
import com.cynefen.pass.models.ListItemPass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.SharedRegionPreferences
import testsupport.DataLayer
import testsupport.ViewModelGraph
import usecase.firebase.AccountUseCase
import usecase.firebase.SetUSRegionAsDefaultUseCase

/** The side menu: the passes it lists, the verified state it shows, the create-account entry and the verify dialog's resend. */
@RunWith(RobolectricTestRunner::class)
class NavigationMenuViewModelTest {
    private val graph = ViewModelGraph()
    /**
     * Shared by the unlink and account-creation use cases, so both read the same session's pass.
     */
    private val passId = GetSmartHomePassIdUseCase(graph.session)
    /**
     * Created with the test instance, so every test gets a new view model over a new graph.
     */
    private val viewModel = NavigationMenuViewModel(
        DataLayer.app, graph.firebase, graph.accounts, graph.store, graph.useCases(),
        SignOutOfBMPUseCase(
            UnlinkSmartHomeAccountUseCase(passId, DataLayer.noSmartHome, DeleteCynefenOnairPassUseCase(graph.userData)),
            AccountUseCase(graph.accounts), graph.session, graph.clearWidgets,
        ),
        AccountCreationUseCase(passId, GetCynefenOnairPassUseCase(graph.userData), graph.passes, graph.accounts),
        graph.analytics, AccountSignOutLogger(graph.analytics), SetUSRegionAsDefaultUseCase(SharedRegionPreferences()),
    )

    @Test
    fun aPassHolderWithoutAccountSeesThePassesAndIsOfferedAnAccount() {
        DataLayer.run { graph.firebase.signInAnonymously2() }
        val uid = graph.firebase.getCurrentUserId()!!
        graph.firebase.getFirebaseDatabase().getReference("users/$uid/credentials/c1")
            .setValue(mapOf("accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee"))
        // Reloads the user data after writing the credential, so loadPasses sees it.
        DataLayer.run { graph.userData.initializeUserDataAndPathResourceVariables() }

        // Returns the one credential as a pass item made from its userName and accountName, with
        // c1 as its id.
        assertEquals(listOf(ListItemPass("Ann Lee", "Office", "c1")), viewModel.loadPasses())
        // Loading also publishes the same list to the passes state.
        assertEquals(listOf(ListItemPass("Ann Lee", "Office", "c1")), viewModel.passes.value)
        // An anonymous pass holder is reported as verified.
        assertEquals(true, viewModel.isEmailVerified())
        viewModel.onCreateAccountClicked()
        // The click is allowed through, because this user has a pass and no account.
        assertEquals(Unit, viewModel.navigateToCreateAccount.value)
    }

    @Test
    fun signingOutFromTheMenuEndsTheSessionAndTellsTheScreen() {
        graph.signInEmailAccount("cy@example.com", verified = true)

        // Sign-out runs on the main thread in the view model's scope, so all of its steps finish
        // before the checks.
        DataLayer.onMain(viewModel.viewModelScope) { viewModel.signOut() }

        assertEquals(Unit, viewModel.signOutEvent.value)
        // The fake auth has no current user afterwards.
        assertNull(graph.auth.currentUser)
        // Loading is expected to be off again once sign-out has finished.
        assertEquals(false, viewModel.showLoading.value)
    }

    @Test
    fun anAccountWithAnUnverifiedAddressShowsUnverifiedAndIsNotOfferedAnotherAccount() {
        graph.signInEmailAccount("cy@example.com", verified = false)
        // Marks the menu as signed in, as the screen would after sign-in.
        viewModel.isSignedIn.value = true

        assertEquals(false, viewModel.isEmailVerified())
        viewModel.onCreateAccountClicked()
        // With an unverified signed-in account, the create-account click sends no event.
        assertNull(viewModel.navigateToCreateAccount.value)
    }

    // Verify email, "resend": the menu's verify dialog sends the email again through the account
    // repository with this callback, which turns the answer into the alert and message the menu shows.
    private val resendTitle = DataLayer.app.getString(R.string.verify_email_screen_resend)

    private fun resend() {
        // Turned on first, so the checks can show that the callback turns it off.
        viewModel.showLoading.value = true
        // Registering the callback is what starts the resend; the looper is then drained, so its
        // answer arrives.
        viewModel.accountRepository.addObserver(ResendVerificationCallback(viewModel))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anUnverifiedAddressGetsTheEmailAgainAndTheMenuSaysSo() {
        graph.signInEmailAccount("cy@example.com", verified = false)

        resend()

        // The fake auth recorded one verification email, to the signed-in address.
        assertEquals(listOf("cy@example.com"), graph.auth.sentVerificationEmails)
        assertEquals(
            FirebaseResponseAlertBuilderObject(resendTitle, DataLayer.app.getString(R.string.verify_email_screen_resend_message)),
            viewModel.alertEvent.value,
        )
        assertEquals(false, viewModel.showLoading.value)
    }

    @Test
    fun aRefusedResendShowsTheServersReplyUnderTheResendTitleAndTooManyRequestsItsOwnAlert() {
        // An anonymous user has no email address, so the resend is refused.
        DataLayer.run { graph.firebase.signInAnonymously2() }

        // an account without an address: the service refuses
        resend()

        // A refusal is shown under the resend title, with the service's reply as the message, and
        // the same text is kept as the resend message.
        assertEquals(FirebaseResponseAlertBuilderObject(resendTitle, "The user has no email."), viewModel.alertEvent.value)
        assertEquals("The user has no email.", viewModel.resendMessage.value)
        assertEquals(false, viewModel.showLoading.value)

        // Called directly with the service's rate-limit text, which leads to the dedicated
        // too-many-requests alert instead of the resend title.
        ResendVerificationCallback(viewModel).onFailure(
            "We have blocked all requests from this device due to unusual activity. Try again later.",
        )
        assertEquals(
            FirebaseResponseAlertBuilderObject(
                DataLayer.app.getString(R.string.resend_verification_high_requests_error_title),
                DataLayer.app.getString(R.string.resend_verification_high_requests_error_message),
            ),
            viewModel.alertEvent.value,
        )
    }
}
