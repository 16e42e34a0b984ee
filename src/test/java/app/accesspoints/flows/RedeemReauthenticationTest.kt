/*
 * Binds the redeem view model's Google re-auth callback with no Google account on the phone. The
 * test checks the failure path: loading stops and the redeem error carries the Google error
 * string.
 */
package app.accesspoints.flows

import androidx.fragment.app.FragmentActivity
import com.cynefen.pass.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.DataLayer
import testsupport.ViewModelGraph

/** The redeem screen re-authenticates a Google account before it redeems (its start-redeem observer). */
@RunWith(RobolectricTestRunner::class)
class RedeemReauthenticationTest {
    @Test
    fun noGoogleSignInOnThePhoneShowsTheErrorAndStopsLoading() {
        val graph = ViewModelGraph()
        DataLayer.run { graph.firebase.signInAnonymously2() }
        val viewModel = graph.redeemPassViewModel()
        // setup() drives the activity through its lifecycle to resumed.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Loading is set to true first, so the test can see the failure path reset it to false.
        viewModel.isLoading.value = true

        viewModel.accountRepository.bindCallbacks(RedeemPassGoogleReauthCallback(viewModel), activity)

        assertEquals(false, viewModel.isLoading.value)
        assertEquals(activity.getString(R.string.google_delete_error_message), viewModel.redeemError.value!!.message)
    }
}
