package com.cynefen.pass.viewmodels

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.datasources.DefaultRootedDeviceDataSource
import app.datasources.RedeemPassDataSourceImpl
import app.datasources.RemoteConfigDataSource
import app.di.AuthClientDefaults
import app.push.firebase.AndroidIdProvider
import app.unlock.RedeemPassUseCase
import app.unlock2.DefaultRootedDeviceRepository
import com.cynefen.stubs.passapi.PassApiServer
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import drabetra.DetectDeviceIsRootedUseCase
import drabetra.DrabeTraFeatureFlags
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.SharedRegionPreferences
import repositoryimpl.RedeemPassRepositoryImpl
import repositoryimpl.RemoteConfigRepositoryImpl
import rootconfig.RootDetectionConfig
import rootdetection.DefaultDetectRootedDeviceService
import testsupport.DataLayer
import testsupport.Flags
import testsupport.ViewModelGraph
import twofactor.SmartHomeUseCase
import usecase.firebase.SetCurrentRegionAsDefaultUseCase

/** The manual redeem screen: the two codes entered redeem the pass the site sent. */
@RunWith(RobolectricTestRunner::class)
class RedeemPassViewModelTest {
    private val graph = ViewModelGraph()
    private val us = PassApiServer(FirebaseDatabase.getInstance(FirebaseApp.getInstance()))
    private val eu = PassApiServer(FirebaseDatabase.getInstance(FirebaseApp.getInstance("FIREBASE_EUROPE")))
    private val settings = mapOf(
        AuthClientDefaults.PASS_URL_US to us.baseUrl, AuthClientDefaults.PASS_URL_EU to eu.baseUrl,
        AuthClientDefaults.ONAIR_CLIENT_ID_US to "client-us", AuthClientDefaults.ONAIR_CLIENT_ID_EU to "client-eu",
        AuthClientDefaults.AUTH_SECRET_US to "secret-us", AuthClientDefaults.AUTH_SECRET_EU to "secret-eu",
    )

    init {
        settings.forEach { (key, value) -> System.setProperty(key, value) }
    }

    @After
    fun tearDown() {
        us.close(); eu.close()
        settings.keys.forEach { System.clearProperty(it) }
    }

    private fun viewModel(): RedeemPassViewModel {
        val rootCheck = DefaultDetectRootedDeviceService(RootDetectionConfig(DataLayer.app, "local-integrity-key", 0L))
        val rooted = DefaultRootedDeviceRepository(
            DefaultRootedDeviceDataSource(graph.store, rootCheck),
            RemoteConfigRepositoryImpl(RemoteConfigDataSource(graph.firebase)),
        )
        val redeem = RedeemPassUseCase(
            RedeemPassRepositoryImpl(RedeemPassDataSourceImpl(graph.firebase, graph.passes, graph.regions, graph.accounts)),
            DetectDeviceIsRootedUseCase(rooted, DrabeTraFeatureFlags(Flags.repository()), AndroidIdProvider(DataLayer.app)),
            SetCurrentRegionAsDefaultUseCase(graph.firebase, SharedRegionPreferences()),
        )
        return RedeemPassViewModel(graph.accounts, graph.firebase, graph.analytics, redeem, graph.useCases(), SmartHomeUseCase())
    }

    private fun redeem(viewModel: RedeemPassViewModel) {
        val job = viewModel.viewModelScope.launch { viewModel.redeem() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theCodesEnteredRedeemThePassAndSignTheHolderIn() {
        us.invite("ann@example.com", "ABC123", mapOf("accountName" to "Office", "userName" to "Ann Lee"))
        val viewModel = viewModel()
        viewModel.firstCode.value = "ann@example.com"
        viewModel.secondCode.value = "ABC123"

        redeem(viewModel)

        assertEquals(Unit, viewModel.redeemSuccessEvent.value)
        assertEquals(null, viewModel.redeemError.value)
        assertEquals(false, viewModel.isLoading.value)
        assertEquals(listOf("POST /pass/redeem"), us.requests)
    }

    @Test
    fun aCodeNoRegionKnowsIsReportedAsARedeemError() {
        val viewModel = viewModel()
        viewModel.firstCode.value = "ann@example.com"
        viewModel.secondCode.value = "NOPE00"

        redeem(viewModel)

        assertEquals(-1, viewModel.redeemError.value!!.code)
        assertEquals(null, viewModel.redeemSuccessEvent.value)
        assertEquals(false, viewModel.isLoading.value)
    }
}
