/*
 * A screen for one thermostat device. It reads the device from its arguments in onCreate, inflates
 * and configures a one-thumb circular seek bar in onCreateView, and wires the mode flow, seek bar
 * flow and click listeners in onViewCreated. onResume attaches observers, registers a database
 * listener once, and starts a debounced job over seek bar range values. onPause detaches these and
 * saves the last replayed range when it differs from the local settings. Fan and mode choices
 * arrive through onOptionSelected, which updates both the local device copy and the view model.
 */
package caltelor

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.R
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.pass.ui.views.CircularRangeSeekBar.SeekBarRange
import com.cynefen.pass.viewmodels.CalteLorViewModel
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.cynefen.sdk.smarthome.model.CalteLor
import app.databinding.CalteLorBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import state.ThermostatDialogState
import app.thermostat.ThermostatDialogFragment
import app.ui.DialogUtils
import app.handlers.DialogClickHandler
import app.thermostat2.ConnectButtonClicksAction
import app.thermostat2.EnabledValueFlow
import app.thermostat2.SeekBarValueChangeHandler
import app.thermostat2.ThermostatEventFlowsCollector
import com.cynefen.pass.ui.views.CircularRangeSeekBar
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Receives the fan and mode dialog results through ThermostatDialogListener.
 */
class CalteLorFragment : ThermostatBaseFragment(),
    ThermostatDialogFragment.ThermostatDialogListener {

    internal val viewModel: CalteLorViewModel by viewModels()
    /**
     * The binding is not cleared in onDestroyView. onCreateView only inflates when this is null,
     * so a recreated view reuses the same binding.
     */
    internal var binding: CalteLorBinding? = null
    /**
     * A seek bar change stream that replays one value. onPause reads its replayCache, so it must
     * be assigned in onViewCreated before onResume or onPause run.
     */
    internal lateinit var progressFlow: SharedFlow<SeekBarRange>
    /**
     * Started in onResume and cancelled in onPause, so each resume starts a fresh debounced
     * collection.
     */
    private lateinit var progressFlowJob: Job
    var device: BshDevice? = null
    /**
     * Seeded by the first device update and used in onPause as the baseline that decides whether
     * anything must be saved.
     */
    internal var settings: CalteLor? = null
    private var initialLoad = true
    /**
     * Defaults for the seek bar limits. onCreateView replaces them with the device's lowMax and
     * highMin when those are present.
     */
    internal var lowMax = 90
    internal var highMin = 50

    // Only the first device update seeds the local settings and the selected mode.
    private val deviceObserver =
        Observer<FirebaseSmartHomeDevice?> { postedDevice ->
            val firebaseSmartHomeDevice = postedDevice!!
            if (initialLoad) {
                val newSettings =
                    CalteLor(
                        fan = firebaseSmartHomeDevice.fan,
                        high = firebaseSmartHomeDevice.high,
                        low = firebaseSmartHomeDevice.low,
                        mode = firebaseSmartHomeDevice.mode,
                        degreesMode = firebaseSmartHomeDevice.degreesMode,
                    )
                settings = newSettings

                // Only replaces settings on an existing device. If no device came in the
                // arguments, device stays null and the mode below is not set.
                device = device?.copy(settings = newSettings)

                // This reads the copy made just above, so the view model's mode takes the remote
                // mode from the first update.
                device?.settings?.mode?.let { mode ->
                    viewModel.modeOptions.value = ThermostatModeOptions.from(mode)
                }
                initialLoad = false
            }
        }

    private val errorObserver =
        Observer<String> { errorMessage ->
            DialogUtils.showErrorDialog(requireActivity(), errorMessage)
        }

    /**
     * A success event closes the screen the same way the back arrow does.
     */
    private val closeObserver = Observer<Unit> { requireActivity().onBackPressed() }

    /**
     * Each branch needs the device id and the view model's current low and high. If any of these,
     * or the matching option argument, is null, the choice is dropped with no request.
     */
    override fun onOptionSelected(
        state: ThermostatDialogState,
        fanOptions: ThermostatFanOptions?,
        modeOptions: ThermostatModeOptions?,
    ) {
        when (state) {
            ThermostatDialogState.FAN ->
                device?.id?.let { id ->
                    viewModel.device.value?.low?.let { low ->
                        viewModel.device.value?.high?.let { high ->
                            fanOptions?.let {
                                device =
                                    device?.copy(settings = device?.settings?.copy(fan = it.string))
                                viewModel.setThermostatFan(id, high, low, it)
                            }
                        }
                    }
                }

            ThermostatDialogState.MODE ->
                device?.id?.let { id ->
                    viewModel.device.value?.low?.let { low ->
                        viewModel.device.value?.high?.let { high ->
                            modeOptions?.let {
                                // Setting modeOptions also drives the collector started in
                                // onViewCreated, which pushes the new mode into the seek bar.
                                viewModel.modeOptions.value = it
                                device = device?.copy(settings = device?.settings?.copy(mode = it.string))
                                viewModel.setCalteLor(id, high, low, it)
                            }
                        }
                    }
                }

            ThermostatDialogState.END -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflation and seek bar setup run only on the first call. Later calls return the existing
        // root.
        if (binding == null) {
            binding =
                CalteLorBinding.inflate(inflater).also { view ->
                    view.setViewModel(viewModel)
                    view.lifecycleOwner = this
                    view.ivBack.setOnClickListener { requireActivity().onBackPressed() }
                    device?.settings?.mode?.let { mode ->
                        view.seekBar.setThermostatMode(ThermostatModeOptions.from(mode))
                        // The field defaults are applied first, then overridden by the device's
                        // highMin and lowMax when they are present. The resolved values are also
                        // stored back into the fields.
                        view.seekBar.setHighMin(highMin)
                        view.seekBar.setLowMax(lowMax)
                        device?.settings?.highMin?.toInt()?.also { highMin ->
                            view.seekBar.setHighMin(
                                highMin,
                            )
                            this.highMin = highMin
                        }
                        device?.settings?.lowMax?.toInt()?.also { lowMax ->
                            view.seekBar.setLowMax(lowMax)
                            this.lowMax = lowMax
                        }
                    } ?: view.seekBar.setThermostatMode(ThermostatModeOptions.OFF)
                    view.seekBar.setUseOneThumb(true)
                    view.seekBar.endAngle = 55.0
                    view.seekBar.maxProgress = 60
                    view.seekBar.startValue = 40
                    device?.apply {
                        name?.let { viewModel.thermostatName.value = it }
                        // Falls back to 70 when the settings or their high value are missing.
                        view.seekBar.setHighValue(settings?.high ?: 70)
                    }
                    view.executePendingBindings()
                }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.run {
            // Removes the registered database listener and clears the reference. onResume checks
            // for null, so it registers a new one when the view comes back.
            databaseListener?.let { (databaseReference, valueEventListener) ->
                databaseReference.removeEventListener(
                    valueEventListener,
                )
            }
            databaseListener = null
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.errorMessage.removeObserver(errorObserver)
        viewModel.successEvent.removeObserver(closeObserver)
        viewModel.device.removeObserver(deviceObserver)
        // The job is cancelled before reading the cache, so no debounced handler is still pending
        // while the final value is saved.
        progressFlowJob.cancel()
        // Saves the last selected range if it changes the current settings.
        val settingsRange: SeekBarRange = progressFlow.replayCache.firstOrNull() ?: return
        val id = device?.id ?: return
        // For example, in AUTO with a last range of low 65 and high 72, the copy gets high 72, low
        // 65 and mode AUTO. If the settings already hold exactly those values, nothing is sent.
        val combination =
            when (viewModel.modeOptions.value) {
                ThermostatModeOptions.AUTO ->
                    settings?.copy(
                        high = settingsRange.high,
                        low = settingsRange.low,
                        mode = ThermostatModeOptions.AUTO.string,
                    )

                ThermostatModeOptions.COOL ->
                    settings?.copy(
                        high = settingsRange.low,
                        mode = ThermostatModeOptions.COOL.string,
                    )

                ThermostatModeOptions.HEAT ->
                    settings?.copy(
                        low = settingsRange.low,
                        mode = ThermostatModeOptions.HEAT.string,
                    )

                // OFF keeps the existing high and low, so this only differs when the stored mode
                // was not OFF.
                ThermostatModeOptions.OFF ->
                    settings?.copy(
                        mode = ThermostatModeOptions.OFF.string,
                    )
            }

        // A null result means settings were never seeded by the observer, so there is no baseline
        // to save against.
        if (combination == null || combination == settings) return

        // Both bounds must be known. A missing high or low skips the save entirely.
        val high = combination.high ?: return
        val low = combination.low ?: return
        viewModel.setCalteLorWithCurrentMode(id, high, low)
    }

    override fun onResume() {
        super.onResume()
        viewModel.apply {
            // These observers are attached here and removed in onPause, so they only receive
            // updates while the screen is resumed.
            errorMessage.observe(this@CalteLorFragment, errorObserver)
            successEvent.observe(this@CalteLorFragment, closeObserver)
            device.observe(this@CalteLorFragment, deviceObserver)
        }
        // Shows 0 when the device or its temperature is missing.
        binding!!.tvMode.text =
            getString(
                R.string.smart_home_thermostat_temperature,
                device?.temperature ?: 0,
            )
        device?.run {
            id?.let { id ->
                property?.let { property ->
                    property.getOrNull(0)?.let { propertyId ->
                        if (viewModel.databaseListener == null)
                            // Registered only when no listener exists yet. The first property
                            // entry, as a string, and the device id select what is watched, and
                            // changes go to onDevice2Changed.
                            viewModel.dalteVelService
                                .registerDevice2ValueEventListener(
                                    propertyId.toString(),
                                    id,
                                    viewModel::onDevice2Changed,
                                ).also {
                                    viewModel.databaseListener = it
                                }
                    }
                }
            }
        }
        // Only range values pass. A value is handled after 3000 ms with no newer value, and a
        // value equal to the previous one is dropped.
        progressFlowJob =
            EnabledValueFlow(progressFlow.filterIsInstance<CircularRangeSeekBar.RangeValue>())
                .debounce(3000)
                .distinctUntilChanged()
                .onEach {
                    // The handler runs only when the device has both an id and at least one
                    // property entry. It receives the debounced range value.
                    device?.let { device ->
                        val properties =
                            device.property?.let { property ->
                                property.firstOrNull()
                            }
                        properties?.let { property ->
                            device.id?.let { id ->
                                SeekBarValueChangeHandler(this@CalteLorFragment).handle(it)
                            }
                        }
                    }
                }.launchIn(lifecycleScope)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            // Shared in the fragment's scope with replay 1. WhileSubscribed's default replay
            // expiration keeps the last value after subscribers leave, which onPause depends on.
            progressFlow =
                seekBar.progressChanges()
                    .shareIn(lifecycleScope, SharingStarted.WhileSubscribed(), 1)
            viewLifecycleOwner.lifecycleScope.launch {
                this@CalteLorFragment.viewModel.modeOptions.collect { mode ->
                    seekBar.setThermostatMode(mode)
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // Keeps this collector subscribed for the view's lifetime and flushes bindings on
                // each seek bar change.
                progressFlow.collect {
                    executePendingBindings()
                }
            }
            // Humidity and fan dialogs open only when the host is a LauncherActivity. Otherwise
            // the click does nothing.
            tvHumidity.setOnClickListener {
                (activity as? LauncherActivity)?.run {
                    launchHumidityDialogFragment(getSupportFragmentManager(), device)
                }
            }
            tvLabel2.setOnClickListener {
                (activity as? LauncherActivity)?.run {
                    launchFanDialogFragment(getSupportFragmentManager(), device)
                }
            }
            // The settings label opens the mode dialog on this screen (DialogClickHandler's thermostat branch).
            tvStatus.setOnClickListener(DialogClickHandler(this@CalteLorFragment, 4))
            // Both collectors run in the view lifecycle scope, so they stop when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch { ThermostatEventFlowsCollector(this@CalteLorFragment).connectToEventFlows() }
            viewLifecycleOwner.lifecycleScope.launch { ConnectButtonClicksAction(this@CalteLorFragment).connect() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        device =
            arguments?.takeIf { it.containsKey("SMART_HOME_THERMOSTAT_SETTINGS_DEVICE") }?.let {
                // From API 33 the typed getSerializable is used. Older versions use the untyped
                // call with a cast.
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable(
                        "SMART_HOME_THERMOSTAT_SETTINGS_DEVICE",
                        BshDevice::class.java,
                    )
                } else {
                    it.getSerializable("SMART_HOME_THERMOSTAT_SETTINGS_DEVICE") as BshDevice
                }
            }
    }
}
