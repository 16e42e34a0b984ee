/*
 * Checks two view models that read the user's database through the shared test graph. The privacy
 * banner takes its terms and privacy links from the urls/ nodes, polled on the main looper until
 * they arrive. The account-creation screen offers the first credential the signed-in user holds,
 * as a pass item.
 */
package com.cynefen.pass.viewmodels

import android.os.Looper
import com.cynefen.pass.models.ListItemPass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** The privacy banner's links and the account-creation screen's pass, read from the user's database. */
@RunWith(RobolectricTestRunner::class)
class PassScreensViewModelTest {
    private val graph = ViewModelGraph()
    private fun node(path: String) = graph.firebase.getFirebaseDatabase().getReference(path)

    @Test
    fun thePrivacyBannerLinksToTheTermsAndPolicyTheDatabaseNames() {
        // All five link nodes are written, and the banner is checked for eula and privacy only.
        listOf("eula", "privacy", "helpAndSupport", "redeemHelp", "nfcGoogleWalletHelp").forEach {
            node("urls/$it").setValue(mapOf("url" to "https://example.org/$it", "lastUpdated" to "2026-01-01"))
        }
        // Built only after the links exist, so its load finds them.
        val viewModel = PrivacyPolicyBannerViewModel(graph.useCases())

        // Drains the main looper every 5 ms until the privacy link is set or five seconds have
        // passed.
        val deadline = System.currentTimeMillis() + 5_000
        while (viewModel.publicUrls.value.privacy.url == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        assertEquals("https://example.org/eula", viewModel.publicUrls.value.eula.url)
        assertEquals("https://example.org/privacy", viewModel.publicUrls.value.privacy.url)
    }

    @Test
    fun accountCreationOffersTheFirstPassTheUserHolds() {
        DataLayer.run { graph.firebase.signInAnonymously2() }
        val uid = graph.firebase.getCurrentUserId()!!
        // The only credential is c1, so it is the first one.
        node("users/$uid/credentials/c1").setValue(mapOf("accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee"))
        // The user data is reloaded, so the view model built next sees c1.
        DataLayer.run { graph.userData.initializeUserDataAndPathResourceVariables() }
        val viewModel = CreateAccountViewModel(graph.useCases(), graph.firebase)

        // The pass item is built from userName, accountName and the credential id, in that order.
        assertEquals(ListItemPass("Ann Lee", "Office", "c1"), viewModel.getFirstListItem())
    }
}
