/*
 * Checks the onboarding view model's magic-button demonstration and the step to the main screen.
 * The view model is built with an empty access-points repository and a Bluetooth-door check over
 * user data that holds no pass. When it starts, it sets the app-wide bluetoothDoorsAvailable flag.
 * A click puts the button into processing for five seconds of main-looper time. Resetting
 * afterwards sets it back to default and sends the navigate-to-main event.
 */
package com.cynefen.pass.viewmodels

import android.os.Looper
import app.databinding.installAppInstance
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.state.AccessPointState
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase
import com.cynefen.pass.CynefenPassApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AccessPointsRepository
import testsupport.ViewModelGraph
import java.time.Duration

/** Onboarding: the magic-button demonstration and the step to the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {
    private val graph = ViewModelGraph()

    @Test
    fun theDemoButtonWorksForFiveSecondsThenShowsSuccessAndResetMovesOn() {
        // Makes the application instance available, so CynefenPassApplication.get works in this
        // test.
        installAppInstance()
        // Set to true first, so the false check below shows that the view model rewrote the flag.
        CynefenPassApplication.get().bluetoothDoorsAvailable = true
        val viewModel = OnboardingViewModel(
            object : AccessPointsRepository {},
            CheckIfAtLeastOneDoorHasBluetoothUseCase(GetCynefenOnairPassUseCase(graph.userData)),
            graph.store,
        )
        // Drains the main looper, so the view model's start-up work has run.
        shadowOf(Looper.getMainLooper()).idle()
        // the user holds no pass yet, so no door opens over Bluetooth
        assertEquals(false, CynefenPassApplication.get().bluetoothDoorsAvailable)

        viewModel.onMagicButtonClicked()
        assertEquals(AccessPointState.PROCESSING, viewModel.magicButtonState.value)
        // A second click while processing is still pending is made here as well.
        viewModel.onMagicButtonClicked()
        // After 4 seconds of main-looper time the state is still processing and no navigation has
        // been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(AccessPointState.PROCESSING, viewModel.magicButtonState.value)
        assertNull(viewModel.navigateToMainEvent.value)
        // One more second brings the total to 5, when the state becomes successful.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(AccessPointState.SUCCESSFUL, viewModel.magicButtonState.value)

        viewModel.reset()
        assertEquals(AccessPointState.DEFAULT, viewModel.magicButtonState.value)
        // Reset is expected to both clear the button and send the event to go to the main screen.
        assertEquals(Unit, viewModel.navigateToMainEvent.value)
    }
}
