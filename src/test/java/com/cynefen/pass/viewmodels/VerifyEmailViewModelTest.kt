/*
 * Checks that VerifyEmailViewModel's mutableVerificationStatus follows the verification state
 * stored in the graph's user data. The view model is built with real collaborators over the graph,
 * including a sign-out use case that unlinks smart home and deletes the OnAir pass. After the user
 * data is set up for a signed-in, unverified email account, the test writes two states in turn and
 * waits for each one to appear in the view model.
 */
package com.cynefen.pass.viewmodels

import account.SignOutOfBMPUseCase
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.account.AccountStatus
import app.onair.firebase.DeleteCynefenOnairPassUseCase
import app.smarthome.GetSmartHomePassIdUseCase
import app.smarthome.UnlinkSmartHomeAccountUseCase
import holders.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import testsupport.DataLayer
import testsupport.ViewModelGraph
import tracking.AccountVerificationTracker
import usecase.firebase.AccountUseCase
import usecases.EmailsNotVerifiedTracker

/** The verify-email screen: the verification state it follows while the user confirms the address. */
@RunWith(RobolectricTestRunner::class)
class VerifyEmailViewModelTest {
    private val graph = ViewModelGraph()

    @Test
    fun theVerificationStateStoredForTheUserReachesTheScreen() {
        graph.signInEmailAccount("dee@example.com", verified = false)
        // The user data is set up for the signed-in user before the view model exists and before
        // any state is written.
        DataLayer.run { graph.userData.initializeUserDataAndPathResourceVariables() }
        val viewModel = VerifyEmailViewModel(
            DataLayer.app, graph.accounts, graph.analytics, graph.firebase, graph.useCases(),
            SignOutOfBMPUseCase(
                UnlinkSmartHomeAccountUseCase(GetSmartHomePassIdUseCase(graph.session), DataLayer.noSmartHome, DeleteCynefenOnairPassUseCase(graph.userData)),
                AccountUseCase(graph.accounts), graph.session, graph.clearWidgets,
            ),
            UserPreferences(graph.userData), AccountVerificationTracker(graph.session, graph.analytics),
            FrameworkSQLiteOpenHelperFactory(), EmailsNotVerifiedTracker(graph.session, graph.analytics),
        )

        // Each state is written and then awaited before the next write, so both values are seen;
        // writing both first could let the first one be skipped.
        DataLayer.run { graph.userData.setUserVerificationState(AccountStatus.PENDING_VERIFICATION) }
        awaitStatus(viewModel, AccountStatus.PENDING_VERIFICATION)
        DataLayer.run { graph.userData.setUserVerificationState(AccountStatus.SIGNED_IN_WITH_ACCOUNT) }
        awaitStatus(viewModel, AccountStatus.SIGNED_IN_WITH_ACCOUNT)
    }

    /**
     * Polls for up to 5 seconds. Each round idles the main looper so posted updates are delivered,
     * then sleeps 10 ms. The final assertion reports the last value seen if the state never
     * arrived.
     */
    private fun awaitStatus(viewModel: VerifyEmailViewModel, expected: AccountStatus) {
        val until = System.currentTimeMillis() + 5_000
        while (viewModel.mutableVerificationStatus.value != expected && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(expected, viewModel.mutableVerificationStatus.value)
    }
}
