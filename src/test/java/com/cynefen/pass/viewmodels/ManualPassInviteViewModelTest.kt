/*
 * Checks that the no-pass screen's redeem-help action sets the view model's public links, so that
 * the redeemHelp link is the one the database names. The test signs in, writes the link nodes,
 * then runs the action on the main thread through DataLayer.onMain.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.viewModelScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** The no-pass screen's "how to redeem a pass" button: the redeem help link the database names. */
@RunWith(RobolectricTestRunner::class)
class ManualPassInviteViewModelTest {
    private val graph = ViewModelGraph()

    @Test
    fun howToRedeemGivesTheRedeemHelpLink() {
        DataLayer.run { graph.firebase.signInAnonymously2() }
        // All five link nodes are written, although only redeemHelp is checked.
        listOf("eula", "privacy", "helpAndSupport", "redeemHelp", "nfcGoogleWalletHelp").forEach {
            graph.firebase.getFirebaseDatabase().getReference("urls/$it")
                .setValue(mapOf("url" to "https://example.org/$it", "lastUpdated" to "2026-01-01"))
        }
        val viewModel = ManualPassInviteViewModel(graph.useCases(), graph.firebase)

        // Runs the action inside the view model's own scope on the main thread, so its result is
        // set when the call returns.
        DataLayer.onMain(viewModel.viewModelScope) { viewModel.howToRedeemPass() }

        // The links are nullable here, so an absent value fails on the equality check rather than
        // with an exception.
        assertEquals("https://example.org/redeemHelp", viewModel.publicUrls.value?.redeemHelp?.url)
    }
}
