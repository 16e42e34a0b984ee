/*
 * Checks that a door recorded as recently used shows up in the home view model's recently used
 * doors, for the user that signedInWithAPass sets up. The test records door 34 through the
 * recently-used repository before the view model exists. It collects the view model's flow in
 * MainScope and waits on the main thread until the flow is not empty.
 */
package com.cynefen.pass.viewmodels

import app.unlock.AddRecentlyUsedDoorUseCase
import com.cynefen.pass.CynefenPassApplication
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import org.junit.Assert.assertEquals
import org.junit.Test
import testsupport.AppGraph
import testsupport.DataLayer
import testsupport.untilMain

/**
 * The recently used doors on the home screen, for the user of [signedInWithAPass]: the home's list
 * devices are a later collector of the smart-home device names, which must get the names too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class RecentlyUsedDoorsTest {
    @Before
    fun signedIn() {
        // A fresh process with the pass holding doors 34 and 35.
        signedInWithAPass()
    }

    /**
     * Runs after every test and checks that the app has not crashed.
     */
    @After
    fun noCrash() = AppGraph.noCrash()

    @Test
    fun aDoorOpenedTodayIsAmongTheRecentlyUsedDoors() {
        // Records door 34 before the view model is created, so the door must come from stored
        // data.
        DataLayer.run { AddRecentlyUsedDoorUseCase(AppGraph.component.recentlyUsedDoorRepository.get())("34") }
        val viewModel = AppGraph.viewModel<CynefenAccessPointsViewModel>()
        // Collects the flow, so its value updates while the test waits.
        viewModel.recentlyUsedAvailable.launchIn(MainScope())

        untilMain("the recently used doors") { viewModel.recentlyUsedAvailable.value.isNotEmpty() }
        // Only door 34 is expected, because door 35 was never used.
        assertEquals(listOf("34"), viewModel.recentlyUsedAvailable.value.map { it.id })
    }
}
