/*
 * Checks that the help and disclosures view model shows the signed-in user's Firebase id and the
 * public links stored under urls/ in the database. The test signs in, writes the five links and
 * builds the view model from the shared test graph. It shares one ScreenStateHolder between the
 * dependencies and the view model. It then runs the main looper until the help link appears, for
 * up to five seconds.
 */
package com.cynefen.pass.viewmodels

import android.os.Looper
import app.onair.firebase.GetCurrentUserCredentialsUseCase
import domain.homescreen.HomeScreenDependencies
import domain.homescreen.ScreenStateHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** The help and disclosures screen: the user's id it shows and the help, terms and privacy links the database names. */
@RunWith(RobolectricTestRunner::class)
class HelpAndDisclosuresViewModelTest {
    /**
     * A new graph for each test instance; it supplies the Firebase service, the store, the use
     * cases and the user data.
     */
    private val graph = ViewModelGraph()
    private fun node(path: String) = graph.firebase.getFirebaseDatabase().getReference(path)

    @Test
    fun theScreenShowsTheUsersIdAndTheLinksTheDatabaseNames() {
        DataLayer.run { graph.firebase.signInAnonymously2() }
        val uid = graph.firebase.getCurrentUserId()!!
        // All five link nodes are written, each with a url and a lastUpdated value.
        listOf("eula", "privacy", "helpAndSupport", "redeemHelp", "nfcGoogleWalletHelp").forEach {
            node("urls/$it").setValue(mapOf("url" to "https://example.org/$it", "lastUpdated" to "2026-01-01"))
        }
        // The same holder goes both into HomeScreenDependencies and straight into the view model.
        val holder = ScreenStateHolder(graph.store)
        val viewModel = HelpAndDisclosuresViewModel(
            graph.firebase, graph.useCases(),
            HomeScreenDependencies(GetCurrentUserCredentialsUseCase(graph.userData), holder), holder,
        )

        // The links load asynchronously, so the main looper is drained every 5 ms until the help
        // link is set or five seconds have passed.
        val deadline = System.currentTimeMillis() + 5_000
        while (viewModel.publicUrls.value.helpAndSupport.url == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        // The id shown is the anonymous user's id from the sign-in above.
        assertEquals(uid, viewModel.cynefenFirebaseId)
        assertEquals("https://example.org/helpAndSupport", viewModel.publicUrls.value.helpAndSupport.url)
        assertEquals("https://example.org/eula", viewModel.publicUrls.value.eula.url)
        assertEquals("https://example.org/privacy", viewModel.publicUrls.value.privacy.url)
    }
}
