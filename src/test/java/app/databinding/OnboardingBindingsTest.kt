/*
 * Binds the onboarding pages to an OnboardingViewModel built by hand from a ViewModelGraph's user
 * data and store and an access point repository that overrides nothing. Clicks go through the
 * views. The main looper is idled, or advanced in virtual time, so work the view model posts can
 * run, and each read follows executePendingBindings. Navigation events are read straight from the
 * view model.
 */
package app.databinding

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import app.onair.firebase.GetCynefenOnairPassUseCase
import app.state.AccessPointState
import app.unlock.CheckIfAtLeastOneDoorHasBluetoothUseCase
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.OnboardingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AccessPointsRepository
import testsupport.ViewModelGraph
import java.time.Duration

/** The onboarding pages' bindings, inflated through DataBindingUtil as the onboarding fragments do, over the onboarding view model. */
@RunWith(RobolectricTestRunner::class)
class OnboardingBindingsTest {
    private val graph = ViewModelGraph()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_CynefenPass))

    /**
     * installAppInstance runs before the view model is made, and the looper is drained after it,
     * so anything the constructor posts has run before a page is bound.
     */
    private fun viewModel(): OnboardingViewModel {
        installAppInstance()
        return OnboardingViewModel(
            object : AccessPointsRepository {},
            CheckIfAtLeastOneDoorHasBluetoothUseCase(GetCynefenOnairPassUseCase(graph.userData)),
            graph.store,
        ).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun tutorialPageShowsTheMagicButtonStateAsItMoves() {
        val viewModel = viewModel()
        val binding = DataBindingUtil.inflate<OnboardingBinding3>(inflater, R.layout.fragment_onboarding_magic_button_tutorial, null, false)
        binding.onboardingViewModel = viewModel
        // The lifecycle owner lets the button text follow magicButtonState as it changes.
        binding.lifecycleOwner = activity
        binding.executePendingBindings()
        assertEquals("Tap to open", binding.magicButtonText.text.toString())
        assertEquals(View.VISIBLE, binding.titleText.visibility)

        binding.logoImage.performClick()
        // The click starts the demonstration; idling runs what it posted, so the searching state
        // shows.
        shadowOf(Looper.getMainLooper()).idle()
        binding.executePendingBindings()
        assertEquals("Looking for doors…", binding.magicButtonText.text.toString())

        // idleFor moves the virtual clock five seconds ahead and runs the delayed posts within
        // that window, which takes the button to its unlocked state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        binding.executePendingBindings()
        assertEquals("Unlocked", binding.magicButtonText.text.toString())
        assertEquals(View.GONE, binding.titleText.visibility)
        assertEquals(View.GONE, binding.subtitleText.visibility)

        // the magic button itself resets the demonstration and moves on to the main screen
        assertEquals("Next", binding.magicButton.text.toString())
        // The same button now reads Next, and its click both sets the state back to DEFAULT and
        // raises navigateToMainEvent.
        binding.magicButton.performClick()
        assertEquals(AccessPointState.DEFAULT, viewModel.magicButtonState.value)
        assertEquals(Unit, viewModel.navigateToMainEvent.value)
    }

    @Test
    fun finishedAndParentPagesRaiseTheirSteps() {
        val viewModel = viewModel()
        val finished = DataBindingUtil.inflate<OnboardingBinding>(inflater, R.layout.fragment_onboarding_finished, null, false)
        finished.setViewModel(viewModel)
        finished.executePendingBindings()
        // Null before the tap, so the assertion after it proves the tap raised the event.
        assertNull(viewModel.navigateToPermissionsEvent.value)
        assertEquals("Continue", finished.continueButton.text.toString())
        finished.continueButton.performClick()
        assertEquals(Unit, viewModel.navigateToPermissionsEvent.value)

        // A fresh view model keeps the first one's permissions event out of the parent page's
        // checks.
        val other = viewModel()
        val parent = DataBindingUtil.inflate<OnboardingBinding4>(inflater, R.layout.fragment_onboarding_parent, null, false)
        parent.setViewModel(other)
        parent.executePendingBindings()
        // Moves the button off DEFAULT first, so the reset done by closeImage can be seen.
        other.onMagicButtonClicked()
        // skipping resets the button and goes to the setup step
        parent.closeImage.performClick()
        assertEquals(AccessPointState.DEFAULT, other.magicButtonState.value)
        assertEquals(Unit, other.navigateToSetupEvent.value)
        assertNull(other.navigateToPermissionsEvent.value)
        assertEquals("Skip", parent.nextButton.text.toString())
        parent.nextButton.performClick()
        assertEquals(Unit, other.navigateToPermissionsEvent.value)
    }
}
