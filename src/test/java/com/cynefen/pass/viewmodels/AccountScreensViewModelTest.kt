/*
 * Each test starts a fresh app graph, creates and verifies an email account, and signs in. It then
 * takes a view model from the graph and drives it on the main thread. Results are read from the
 * view model's state and from the Auth instance's accounts.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.viewModelScope
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.ui.activities.MainActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.AuthProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.untilMain

/**
 * The signed-in user's screens (main, settings, the NFC badge): their view models built by the
 * app's graph, for a verified email account on the Auth stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountScreensViewModelTest {
    private val email = "ann@example.com"
    private val password = "secret1"
    private val auth get() = FirebaseAuth.getInstance(FirebaseApp.getInstance())

    @Before
    fun signedIn() {
        AppGraph.freshProcess()
        // Reading AppGraph.app creates the application before Auth is used.
        AppGraph.app
        auth.newAccount(email, password, false)
        auth.verifyEmail(email)
        DataLayer.run { auth.signInWithEmailAndPassword(email, password) }
        // Sign-in finishes asynchronously; tests start only once currentUser is set.
        untilMain("the sign-in") { auth.currentUser != null }
    }

    @After
    fun stop() {
        AppGraph.noCrash()
    }

    @Test
    fun signingOutFromTheMenuEndsTheSession() {
        val viewModel = AppGraph.viewModel<MainViewModel>()

        DataLayer.onMain(viewModel.viewModelScope) { viewModel.signOut() }

        assertEquals(true, viewModel.signOutSuccess.value)
        // Sign-out both reports success and clears the current user.
        assertNull(auth.currentUser)
    }

    @Test
    fun settingsDeleteThePasswordAccountOnlyWithItsPassword() {
        val viewModel = AppGraph.viewModel<SettingsViewModel>()
        // The activity is constructed without being started; it is only passed as an argument.
        val activity = MainActivity()
        DataLayer.onMain(viewModel.viewModelScope) {
            assertEquals(AuthProvider.EMAIL_AND_PASSWORD, viewModel.getRegisterMethodType())
        }

        // A wrong password leaves the account in place and sends the view model's
        // navigate-to-onboarding event.
        DataLayer.onMain(viewModel.viewModelScope) { viewModel.reauthenticateWithPassword("wrong1", activity) }
        // The incorrect-password event, not the service's own text
        assertEquals(Unit, viewModel.navigateToOnboarding.value)
        assertNull(viewModel.errorMessage.value)
        assertEquals(false, viewModel.isDeleting.value)
        assertNotNull(auth.findByEmail(email))

        var deleted = false
        // The collector starts before the correct password is sent, so the one-time emission is
        // not missed; first() ends after one value.
        viewModel.viewModelScope.launch { viewModel.accountDeleted.first(); deleted = true }
        DataLayer.onMain(viewModel.viewModelScope) { viewModel.reauthenticateWithPassword(password, activity) }
        untilMain("the deletion event") { deleted }
        // Deletion removes the account from Auth, and the deleting flag ends false.
        assertNull(auth.findByEmail(email))
        assertEquals(false, viewModel.isDeleting.value)
    }

    @Test
    fun addingToTheWalletABadgeTheUserHoldsNoPassForShowsAnErrorAndAddsNothing() {
        val viewModel = AppGraph.viewModel<NFCViewModel>()

        // Nothing was written under the user's credentials, so the user holds no pass for "c1".
        viewModel.addPassToWallet("c1", isBadge = true)
        // The wait ends on either outcome; since walletAdded must then be null, the answer that
        // ended it is the error message.
        untilMain("the answer") { viewModel.errorMessage.value != null || viewModel.walletAdded.value != null }

        assertNull(viewModel.walletAdded.value)
        assertEquals(false, viewModel.isAddToWalletError.value)
        assertTrue(!viewModel.isLoadingFlow.value)
    }
}
