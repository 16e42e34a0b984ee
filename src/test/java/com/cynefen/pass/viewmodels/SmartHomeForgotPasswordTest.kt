/*
 * Tests the smart-home password reset against an in-memory PasswordResetRepository.
 * smartHomeResetPassword asks the repository for a reset. It then fires navigateEvent on success
 * or puts the failure message in resetEvents, and clears isLoading in both cases. Two tests
 * inflate the real layouts with data binding. They check that the confirmation text shows the view
 * model's email, that its buttons fire the PasswordRecoveryHandler events, and that the form's
 * text field feeds viewModel.email and its button starts the reset.
 */
package com.cynefen.pass.viewmodels

import app.accesspoints.flows.PasswordRecoveryHandler
import app.accesspoints.flows.smartHomeResetPassword
import app.databinding.ForgotPasswordBindingImpl
import app.databinding.SmartHomeForgotPasswordBinding2
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import app.databinding.inflateLayout
import app.repository.PasswordResetRepository
import app.result.Result
import com.cynefen.pass.R
import com.cynefen.sdk.smarthome.model.AuthResponse
import com.cynefen.sdk.smarthome.model.ResetPasswordResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Smart-home forgot password: the reset request and its confirmation screen. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeForgotPasswordTest {

    /** Answers as the smart-home server would: only a known address gets the reset mail. */
    private class Accounts(private val known: Set<String>) : PasswordResetRepository {
        /**
         * Records every address it was asked about, in order, so a test can check exactly what was
         * sent, including whether it was trimmed.
         */
        val asked = mutableListOf<String>()
        override suspend fun requestPasswordReset(email: String): Result<ResetPasswordResponse> {
            asked += email
            // The failure text includes the address, and the unknown-address test compares that
            // exact text.
            return if (email in known) Result.Success(ResetPasswordResponse("sent"))
            else Result.Failed("No account for $email")
        }
        override suspend fun authenticate(email: String, password: String): Result<AuthResponse> =
            Result.Failed("not used")
    }

    @Test
    fun resetForAKnownAddressMovesOnAndStopsLoading() = runBlocking {
        val accounts = Accounts(setOf("ana@example.org"))
        val viewModel = SmartHomeForgotPasswordViewModel(accounts)
        // Preset to true so the assertion shows the reset clears loading on success.
        viewModel.isLoading.value = true

        viewModel.smartHomeResetPassword("ana@example.org")

        assertEquals(listOf("ana@example.org"), accounts.asked)
        assertEquals(false, viewModel.isLoading.value)
        assertEquals(Unit, viewModel.navigateEvent.value)
        // On success nothing goes to resetEvents; only navigateEvent fires.
        assertNull(viewModel.resetEvents.value)
    }

    @Test
    fun resetForAnUnknownAddressReportsTheServersMessage() = runBlocking {
        val viewModel = SmartHomeForgotPasswordViewModel(Accounts(emptySet()))
        // Preset to true so the assertion shows the reset also clears loading on failure.
        viewModel.isLoading.value = true

        viewModel.smartHomeResetPassword("bo@example.org")

        assertEquals(false, viewModel.isLoading.value)
        // The repository's failure message is passed through to resetEvents unchanged.
        assertEquals("No account for bo@example.org", viewModel.resetEvents.value)
        assertNull(viewModel.navigateEvent.value)
    }

    @Test
    fun confirmationScreenShowsTheAddressAndRoutesItsButtons() {
        val viewModel = SmartHomeForgotPasswordViewModel(Accounts(emptySet()))
        // The confirmation text is built from this email, so it is set before the bindings run.
        viewModel.email.value = "ana@example.org"
        val handler = PasswordRecoveryHandler()
        val root = inflateLayout(R.layout.fragment_smart_home_reset_password_confirmation)
        val binding = ForgotPasswordBindingImpl(null, root)
        binding.setForgotPasswordViewModel(viewModel)
        binding.setPasswordRecoveryHandler(handler)
        // Applies the bound variables now rather than on the next frame, so the views hold their
        // values before the assertions.
        binding.executePendingBindings()

        assertEquals(
            root.context.getString(R.string.smart_home_password_recovery_confirmation, "ana@example.org"),
            binding.confirmationText.text.toString(),
        )
        // The submit button fires only launchLoginEvent, and the logo image fires only
        // navigateBackEvent.
        binding.submitButton.performClick()
        assertEquals(Unit, handler.launchLoginEvent.value)
        assertNull(handler.navigateBackEvent.value)
        binding.logoImage.performClick()
        assertEquals(Unit, handler.navigateBackEvent.value)
    }

    @Test
    fun formSendsTheTypedAddressAndMovesOnWhenTheServerKnowsIt() {
        val accounts = Accounts(setOf("ana@example.org"))
        val viewModel = SmartHomeForgotPasswordViewModel(accounts)
        val root = inflateLayout(R.layout.fragment_smart_home_forgot_password)
        val binding = SmartHomeForgotPasswordBinding2(null, root)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        binding.emailEdit.setText("  ana@example.org ")
        assertEquals("ana@example.org", viewModel.email.value)
        binding.resetButton.performClick()
        // The click's work is posted to the main looper, and idling it runs the reset before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("ana@example.org"), accounts.asked)
        assertEquals(false, viewModel.isLoading.value)
        assertEquals(Unit, viewModel.navigateEvent.value)
    }
}
