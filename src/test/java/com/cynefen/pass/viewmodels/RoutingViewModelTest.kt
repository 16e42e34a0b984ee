/*
 * Checks where RoutingViewModel sends the user for each auth state in the graph. With no session
 * it goes to onboarding, an unverified email account goes to sign-in, and a verified account or an
 * anonymous session goes home. Each destination is a LiveData event set to Unit, and the tests
 * assert which one fired and that the others stayed null. The view model starts with isLoading
 * true, so the tests can see routing turn it off, and the last test runs the full
 * initializeFirebase start instead of calling routeUser directly.
 */
package com.cynefen.pass.viewmodels

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.unlock.FeatureFlagChecker
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.SharedRegionPreferences
import testsupport.Flags
import testsupport.ViewModelGraph
import usecase.firebase.SetUSRegionAsDefaultUseCase

/** The launcher's routing: where a user goes once the start has checked the Firebase session. */
@RunWith(RobolectricTestRunner::class)
class RoutingViewModelTest {
    private val graph = ViewModelGraph()
    /**
     * The apply block sets loading to true before any test runs, so a false afterwards shows that
     * routing cleared it.
     */
    private val viewModel = RoutingViewModel(
        graph.firebase, graph.regions, MainScope(), graph.useCases(),
        FeatureFlagChecker(Flags.repository()), graph.session, SetUSRegionAsDefaultUseCase(SharedRegionPreferences()),
    ).apply { isLoading.value = true }

    @Test
    fun nobodySignedInGoesToRegister() {
        // No account was signed in, so routing should pick onboarding and not home.
        viewModel.routeUser()

        assertEquals(Unit, viewModel.navigateToOnboarding.value)
        assertNull(viewModel.navigateToHome.value)
        assertEquals(false, viewModel.isLoading.value)
    }

    @Test
    fun anEmailAccountNotYetVerifiedGoesToVerification() {
        // An email account whose address is unverified routes to navigateToSignIn, and neither
        // home nor onboarding fires.
        graph.signInEmailAccount("ann@example.com", verified = false)

        viewModel.routeUser()

        assertEquals(Unit, viewModel.navigateToSignIn.value)
        assertNull(viewModel.navigateToHome.value)
        assertNull(viewModel.navigateToOnboarding.value)
    }

    @Test
    fun aVerifiedAccountAndAPassHolderWithoutOneGoHome() {
        graph.signInEmailAccount("bo@example.com", verified = true)
        viewModel.routeUser()
        assertEquals(Unit, viewModel.navigateToHome.value)

        graph.auth.signOut()
        // The second case is an anonymous session with no email at all, which routing also sends
        // home.
        graph.auth.signInAnonymously()
        // Cleared so the second routeUser has to fire home again; otherwise the Unit left by the
        // first call would pass the assertion.
        viewModel.navigateToHome.value = null
        viewModel.routeUser()
        assertEquals(Unit, viewModel.navigateToHome.value)
        assertNull(viewModel.navigateToSignIn.value)
    }

    @Test
    fun theStartFindsTheSignedInAccountAndRoutesItHome() {
        graph.signInEmailAccount("di@example.com", verified = true)

        // initializeFirebase runs in the view model's scope. Each round of the loop idles
        // Robolectric's paused main looper so that posted work runs, and sleeps 5 ms so that work
        // on other threads can finish, for at most 8 seconds.
        val start = viewModel.viewModelScope.launch { viewModel.initializeFirebase(forceRefresh = false) }
        val until = System.currentTimeMillis() + 8_000
        while (!start.isCompleted && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        // Fails here if the 8-second deadline ran out before the start finished.
        assertEquals(true, start.isCompleted)
        assertEquals(Unit, viewModel.navigateToHome.value)
        assertNull(viewModel.navigateToOnboarding.value)
        assertEquals(false, viewModel.isLoading.value)
    }
}
