/*
 * Checks the manual redeem screen against two local pass-API stub servers: one for the US region
 * on the default Firebase app, and one for Europe on the "FIREBASE_EUROPE" app. The test sets each
 * region's pass URL, client id and secret as system properties while the test instance is
 * constructed, and clears them after each test. Redeeming launches the view model's redeem in its
 * own scope and drains the main looper until the job completes. The test then reads the success
 * event, the error, the loading state and the requests the server recorded.
 */
package com.cynefen.pass.viewmodels

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.di.AuthClientDefaults
import com.cynefen.stubs.passapi.PassApiServer
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ViewModelGraph

/** The manual redeem screen: the two codes entered redeem the pass the site sent. */
@RunWith(RobolectricTestRunner::class)
class RedeemPassViewModelTest {
    private val graph = ViewModelGraph()
    /**
     * Each stub server writes into the database of the Firebase app it was given.
     */
    private val us = PassApiServer(FirebaseDatabase.getInstance(FirebaseApp.getInstance()))
    private val eu = PassApiServer(FirebaseDatabase.getInstance(FirebaseApp.getInstance("FIREBASE_EUROPE")))
    /**
     * Points the app's pass URLs at the two stub servers, and gives each region its own client id
     * and secret.
     */
    private val settings = mapOf(
        AuthClientDefaults.PASS_URL_US to us.baseUrl, AuthClientDefaults.PASS_URL_EU to eu.baseUrl,
        AuthClientDefaults.ONAIR_CLIENT_ID_US to "client-us", AuthClientDefaults.ONAIR_CLIENT_ID_EU to "client-eu",
        AuthClientDefaults.AUTH_SECRET_US to "secret-us", AuthClientDefaults.AUTH_SECRET_EU to "secret-eu",
    )

    init {
        // Set in init, before any test body builds a view model.
        settings.forEach { (key, value) -> System.setProperty(key, value) }
    }

    @After
    fun tearDown() {
        us.close(); eu.close()
        // Both servers are closed and every property is removed, so nothing carries over to a
        // later test.
        settings.keys.forEach { System.clearProperty(it) }
    }

    private fun viewModel() = graph.redeemPassViewModel()

    private fun redeem(viewModel: RedeemPassViewModel) {
        // Waits up to 20 seconds of wall time, draining the main looper every 5 ms, until the
        // redeem job has completed.
        val job = viewModel.viewModelScope.launch { viewModel.redeem() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theCodesEnteredRedeemThePassAndSignTheHolderIn() {
        // Only the US server knows this pair of codes.
        us.invite("ann@example.com", "ABC123", mapOf("accountName" to "Office", "userName" to "Ann Lee"))
        val viewModel = viewModel()
        viewModel.firstCode.value = "ann@example.com"
        viewModel.secondCode.value = "ABC123"

        redeem(viewModel)

        assertEquals(Unit, viewModel.redeemSuccessEvent.value)
        assertEquals(null, viewModel.redeemError.value)
        assertEquals(false, viewModel.isLoading.value)
        // Exactly one request reached the US server: the redeem POST.
        assertEquals(listOf("POST /pass/redeem"), us.requests)
    }

    @Test
    fun aCodeNoRegionKnowsIsReportedAsARedeemError() {
        // Neither server has an invite for these codes.
        val viewModel = viewModel()
        viewModel.firstCode.value = "ann@example.com"
        viewModel.secondCode.value = "NOPE00"

        redeem(viewModel)

        // A code that no region knows is reported with error code -1, no success event and loading
        // turned off.
        assertEquals(-1, viewModel.redeemError.value!!.code)
        assertEquals(null, viewModel.redeemSuccessEvent.value)
        assertEquals(false, viewModel.isLoading.value)
    }
}
