/*
 * Checks the home warning row and the smart-home tutorial screens, with each binding built
 * directly over a root inflated by inflateLayout. The warning row takes its title, message and
 * icon from the WarningHomeScreenType it is given. The tutorial bindings forward clicks to
 * AuthStateViewModel or WelcomeViewModel, and the tests read each view model's event LiveData,
 * which holds Unit once an event has been raised.
 */
package app.databinding

import android.app.Application
import android.view.View
import app.accesspoints.flows.AuthStateViewModel
import app.accesspoints.flows.WelcomeViewModel
import com.cynefen.pass.R
import com.cynefen.pass.models.WarningHomeScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home warning row and the smart-home tutorial screens whose buttons drive their view models. */
@RunWith(RobolectricTestRunner::class)
class TutorialBindingsTest {

    /**
     * This getter asks Robolectric for the test's application on every read.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun warningRowShowsTheTitleTextAndIconOfItsType() {
        installAppInstance()
        val root = inflateLayout(R.layout.list_item_warning)
        val binding = ItemWarningHomeBindingImpl(null, root)
        binding.setWarningType(WarningHomeScreenType.BluetoothWarningType)
        binding.executePendingBindings()
        assertEquals(app.getString(R.string.homescreen_bluetooth_warning_title), binding.tvWarningTitle.text.toString())
        assertEquals(app.getString(R.string.homescreen_bluetooth_warning), binding.tvWarningMessage.text.toString())
        // Each type supplies its own icon, so after binding the image view must have a drawable
        // set.
        assertNotNull(binding.ivWarningIcon.drawable)

        // Rebinding to the network type replaces the title, which shows that the row follows
        // whatever type it is given.
        binding.setWarningType(WarningHomeScreenType.NetworkWarningType)
        binding.executePendingBindings()
        assertEquals(app.getString(R.string.homescreen_network_warning_title), binding.tvWarningTitle.text.toString())
    }

    @Test
    fun tutorialPagerImageAndNextButtonRaiseTheirEvents() {
        val root = inflateLayout(R.layout.fragment_smart_home_tutorial_parent)
        val binding = ViewPagerIndicatorBinding(null, root)
        // The binding's pager field is the very view with the id viewPager in the inflated root.
        assertSame(root.findViewById<View>(R.id.viewPager), binding.pager)
        val viewModel = AuthStateViewModel(app)
        binding.setViewModel(viewModel)
        // The page position decides what the image click does. At 2 it raises successEvent and
        // leaves errorEvent null. At 0 it raises errorEvent.
        binding.setPosition(2)
        binding.executePendingBindings()

        // Past the first page the image moves on; on the first page it reports an error
        binding.backgroundImage.performClick()
        assertEquals(Unit, viewModel.successEvent.value)
        assertNull(viewModel.errorEvent.value)
        binding.setPosition(0)
        binding.executePendingBindings()
        binding.backgroundImage.performClick()
        assertEquals(Unit, viewModel.errorEvent.value)

        assertNull(viewModel.closeEvent.value)
        assertEquals("Skip", binding.nextButton.text.toString())
        // The next button, labelled "Skip", raises closeEvent.
        binding.nextButton.performClick()
        assertEquals(Unit, viewModel.closeEvent.value)
    }

    @Test
    fun tutorialStartButtonAsksForTheRegion() {
        val root = inflateLayout(R.layout.fragment_smart_home_tutorial_start)
        val binding = WelcomeBinding(null, root)
        // The first click happens before any view model is set, to show that a click without one
        // is ignored.
        binding.executePendingBindings()
        // Without a view model the click does nothing
        binding.button.performClick()
        val viewModel = WelcomeViewModel(app)
        // setDevice is the setter that takes the WelcomeViewModel. The start button only raises
        // regionEvent after it is set and the bindings have run.
        binding.setDevice(viewModel)
        binding.executePendingBindings()
        assertNull(viewModel.regionEvent.value)
        assertEquals("Get started", binding.button.text.toString())
        binding.button.performClick()
        assertEquals(Unit, viewModel.regionEvent.value)
    }
}
