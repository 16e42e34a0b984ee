package app.accesspoints.flows

import account.AccountCreationUseCase
import account.SignOutOfBMPUseCase
import android.os.Looper
import app.analytics.AccountSignOutLogger
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.smarthome.GetSmartHomePassIdUseCase
import app.smarthome.UnlinkSmartHomeAccountUseCase
import com.cynefen.pass.R
import com.cynefen.pass.models.FirebaseResponseAlertBuilderObject
import com.cynefen.pass.viewmodels.NavigationMenuViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.SharedRegionPreferences
import testsupport.DataLayer
import testsupport.ViewModelGraph
import usecase.firebase.AccountUseCase
import usecase.firebase.SetUSRegionAsDefaultUseCase

/**
 * Verify email, "resend": the menu's verify dialog sends the email again through the account
 * repository with this callback, which turns the answer into the alert and message the menu shows.
 */
@RunWith(RobolectricTestRunner::class)
class ResendVerificationTest {
    private val graph = ViewModelGraph()
    private val passId = GetSmartHomePassIdUseCase(graph.session)
    private val viewModel = NavigationMenuViewModel(
        DataLayer.app, graph.firebase, graph.accounts, graph.store, graph.useCases(),
        SignOutOfBMPUseCase(
            UnlinkSmartHomeAccountUseCase(passId, DataLayer.noSmartHome, DeleteCynefenOnairPassUseCase(graph.userData)),
            AccountUseCase(graph.accounts), graph.session, graph.clearWidgets,
        ),
        AccountCreationUseCase(passId, GetCynefenOnairPassUseCase(graph.userData), graph.passes, graph.accounts),
        graph.analytics, AccountSignOutLogger(graph.analytics), SetUSRegionAsDefaultUseCase(SharedRegionPreferences()),
    )
    private val resendTitle = DataLayer.app.getString(R.string.verify_email_screen_resend)

    private fun resend() {
        viewModel.showLoading.value = true
        viewModel.accountRepository.addObserver(ResendVerificationCallback(viewModel))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anUnverifiedAddressGetsTheEmailAgainAndTheMenuSaysSo() {
        graph.signInEmailAccount("cy@example.com", verified = false)

        resend()

        assertEquals(listOf("cy@example.com"), graph.auth.sentVerificationEmails)
        assertEquals(
            FirebaseResponseAlertBuilderObject(resendTitle, DataLayer.app.getString(R.string.verify_email_screen_resend_message)),
            viewModel.alertEvent.value,
        )
        assertEquals(false, viewModel.showLoading.value)
    }

    @Test
    fun aRefusedResendShowsTheServersReplyUnderTheResendTitleAndTooManyRequestsItsOwnAlert() {
        DataLayer.run { graph.firebase.signInAnonymously2() }

        // an account without an address: the service refuses
        resend()

        assertEquals(FirebaseResponseAlertBuilderObject(resendTitle, "The user has no email."), viewModel.alertEvent.value)
        assertEquals("The user has no email.", viewModel.resendMessage.value)
        assertEquals(false, viewModel.showLoading.value)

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
