package app.accesspoints.flows

import account.device.GoogleSignInUseCase
import account.device.RegisterAccountWithEmailAndPasswordUseCase
import account.device.SignInUsingGoogleUseCase
import account.device.SignInWithEmailAndPasswordUseCase
import app.unlock.FeatureFlagChecker
import auth.ForgotPasswordBMPUseCase
import com.cynefen.pass.viewmodels.RegisterViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.Flags
import testsupport.ViewModelGraph

/** The Register screen's forgot-password dialog: the reset mail goes out and the dialog says so. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordEmailSenderTest {
    private val graph = ViewModelGraph()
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

    @Test
    fun theResetMailForAnExistingAccountIsSentAndTheDialogSaysSo() {
        graph.signInEmailAccount("ada@example.com", verified = true)
        graph.auth.signOut()
        viewModel.isLoading.value = true

        // Sent on the main thread, as the dialog's button launches it in the view model's scope.
        DataLayer.onMain(viewModel.viewModelScope) { ForgotPasswordEmailSender(viewModel, "ada@example.com").send() }

        assertEquals(true, viewModel.emailSent.value)
        assertEquals(false, viewModel.isLoading.value)
        assertEquals(-1, viewModel.inputErrorType.value)
    }
}
