/*
 * Checks the thermostat screen and its settings dialog, inflated with DataBindingUtil over a
 * themed inflater. The screen is bound to a CalteLorViewModel built by hand over
 * DataLayer.noSmartHome and a DalteVelServiceImpl. Its views follow the view model's name, device
 * temperature and mode. The dialog is bound to a ThermostatDialogState value rather than a view
 * model, and rebinding it from MODE to FAN swaps which buttons and labels show.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import app.push.firebase.EncryptedSharedPreferencesStore
import com.cynefen.pass.R
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.pass.viewmodels.CalteLorViewModel
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.google.firebase.FirebaseApp
import daltevel.DalteVelServiceImpl
import app.model.Level
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import state.ThermostatDialogState
import testsupport.DataLayer

/** The thermostat screen and its settings dialog, inflated through the mapper as CalteLorFragment inflates them. */
@RunWith(RobolectricTestRunner::class)
class ThermostatBindingsTest {
    /**
     * These are built as instance fields, and JUnit creates a new test-class instance per test, so
     * each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_CynefenPass))

    private fun viewModel(): CalteLorViewModel {
        // FirebaseApp instances are cleared before the service is constructed, so the
        // DalteVelServiceImpl built next does not meet instances left by an earlier test.
        FirebaseApp.clearInstancesForTest()
        return CalteLorViewModel(DataLayer.noSmartHome, DalteVelServiceImpl(activity, EncryptedSharedPreferencesStore(activity), MainScope()))
    }

    @Test
    fun thermostatScreenShowsTheDeviceModeAndSetsTheFanLevel() {
        val viewModel = viewModel()
        val binding = DataBindingUtil.inflate<CalteLorBinding>(inflater, R.layout.fragment_thermostat_settings, null, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = activity
        binding.executePendingBindings()
        // no device yet: the target reads 0, and the view model starts OFF
        assertEquals("0°", binding.tvMode.text.toString())
        assertEquals(View.GONE, binding.llTempContainer.visibility)

        viewModel.thermostatName.value = "Hall thermostat"
        // The device's temperature of 71 renders as "71°" in tvMode, and thermostatName is shown
        // in tvFan.
        viewModel.device.value = FirebaseSmartHomeDevice().copy(temperature = 71)
        viewModel.modeOptions.value = ThermostatModeOptions.AUTO
        binding.executePendingBindings()
        assertEquals("Hall thermostat", binding.tvFan.text.toString())
        assertEquals("71°", binding.tvMode.text.toString())
        // AUTO shows the range rows and hides the plain temperature
        assertEquals(View.VISIBLE, binding.llTempContainer.visibility)
        assertEquals(View.VISIBLE, binding.llModeContainer.visibility)
        // The cast to CalteLorBinding2 is what gives access to temperatureText, which is hidden
        // while the mode is AUTO.
        assertEquals(View.GONE, (binding as CalteLorBinding2).temperatureText.visibility)

        // Clicking the mode container sets level to HEAT_UP, and clicking the temperature
        // container sets it to COOL_DOWN.
        binding.llModeContainer.performClick()
        assertEquals(Level.HEAT_UP, viewModel.level.value)
        binding.llTempContainer.performClick()
        assertEquals(Level.COOL_DOWN, viewModel.level.value)
    }

    @Test
    fun settingsDialogShowsTheModeOrTheFanChoices() {
        val binding = DataBindingUtil.inflate<ActionButtonsBinding>(inflater, R.layout.dialog_thermostat_settings, null, false)
        // MODE selects the mode step: the title reads "Mode" and the second button and the labels
        // are visible.
        binding.setViewModel(ThermostatDialogState.MODE)
        binding.executePendingBindings()
        assertEquals("Mode", binding.titleText.text.toString())
        assertEquals(View.VISIBLE, binding.buttonSecond.visibility)
        assertEquals(View.VISIBLE, (binding as CalteLorBinding3).labelAuto.visibility)
        // In MODE the first button carries no text, because its label view holds the text instead.
        assertEquals("", binding.buttonFirst.text.toString())
        // the mode buttons are icons, each with its label
        binding as CalteLorBinding3
        assertEquals(listOf("Off", "Heat", "Cool", "Auto"), listOf(binding.labelOff, binding.labelHeat, binding.labelCool, binding.labelAuto).map { it.text.toString() })

        // The same binding is rebound to FAN. Its three choices are on, off and auto, while
        // buttonFourth and labelAuto are set to GONE.
        binding.setViewModel(ThermostatDialogState.FAN)
        binding.executePendingBindings()
        assertEquals("Fan", binding.titleText.text.toString())
        // the fan step has three choices: on, off, auto; the mode-only button and labels go
        assertEquals("On", binding.buttonFirst.text.toString())
        assertEquals("Auto", binding.buttonThird.text.toString())
        assertEquals(View.GONE, binding.buttonFourth.visibility)
        assertEquals(View.GONE, binding.labelAuto.visibility)
    }
}
