/*
 * Shows a bottom sheet for one smart home device taken from the fragment arguments, binding that
 * device, its DeviceType and the view model into the layout. onCreate parses the device and its
 * type, and onCreateDialog keeps the sheet so it can be dismissed later. onCreateView sets up the
 * buttons and collects commandFlow, where each command closes the sheet and may open an event
 * history. While the fragment is resumed, each device posted on deviceToActSmartHomeLiveDataState
 * opens a rename dialog.
 */
package app.ui.fragments

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.cynefen.pass.R
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.databinding.DeviceDetailBindingBase
import device.DeviceType
import navigation.FragmentNavigator
import app.ui.DialogUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import daltevel.DalteVelServiceImpl
import java.io.Serializable

/**
 * Dialog responsible for editing SHP Device
 */
class EditSmartHomeDeviceDialogFragment : HiltBottomSheetDialogFragment() {
    companion object {
        const val INITIAL_VALUE = 0
    }

    internal var device: BshDevice? = null
    lateinit var deviceType: DeviceType

    internal val viewModel: CynefenAccessPointsViewModel by viewModels()

    var binding: DeviceDetailBindingBase? = null

    lateinit var fragmentDialog: BottomSheetDialog
    @JvmField
    var presenter: DalteVelServiceImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.EditBottomSheetDialogTheme)

        // The device stays null when arguments are missing or lack the key; on older APIs, a value
        // of another type also becomes null instead of throwing.
        this.device =
            arguments?.takeIf { it.containsKey("EDIT_DIALOG_SMART_HOME_DEVICE") }?.let { bundle ->
                val result =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable("EDIT_DIALOG_SMART_HOME_DEVICE", BshDevice::class.java)
                    } else {
                        (bundle.getSerializable("EDIT_DIALOG_SMART_HOME_DEVICE") as? BshDevice)
                    }
                result
            }

        // A missing type, or one that fromString maps to null, falls back to LOCK, so deviceType
        // is always set before onCreateView reads it.
        val str = device?.type
        val suffix = if (str == null) {
            null
        } else {
            DeviceType.fromString(str)
        } ?: DeviceType.LOCK

        this.deviceType = suffix
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The framework calls this before onCreateView, so fragmentDialog is initialised before
        // the button listener and the collector below use it.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            fragmentDialog = this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DeviceDetailBindingBase.inflate(inflater, container, false).apply {
            lifecycleOwner = this@EditSmartHomeDeviceDialogFragment

            device = this@EditSmartHomeDeviceDialogFragment.device
            accessPointsModel = viewModel
            level = deviceType

            buttonOff.setOnClickListener { fragmentDialog.dismiss() }

            // Applies the bound values at once, before the button state is adjusted by hand below.
            executePendingBindings()
        }
        // The button is hidden by default; only a device whose type is "lock" makes it visible
        // again.
        binding!!.buttonUp.visibility = View.GONE

        device?.let { device ->

            viewModel.favoriteChanged.value = device.isFavorite

            device.id?.let {
                viewModel.fetchDeviceLogs(it to 1)
            }

            if (device.type == "dimmer") {
                viewModel.setLevel(device.state ?: "0")


                lifecycleScope.launch { connectDimmerSlider() }
            } else if (device.type == "lock") {
                binding!!.buttonUp.visibility = View.VISIBLE
            }


        } ?: run {
            binding!!.buttonUp.isEnabled = false
            binding!!.buttonOn.isEnabled = false
            binding!!.buttonDown.isEnabled = false
        }

        lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to that state; collectLatest cancels the handling of an older emission when a newer
            // one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.commandFlow.collectLatest { device ->
                    fragmentDialog.dismiss()
                    val name = device.name
                    val uuid = device.id
                    // The sheet is dismissed even when the id or name is missing; in that case no
                    // history screen is opened.
                    if (uuid != null && name != null) {
                        val mainActivity = requireActivity() as MainActivity
                        val args = Bundle().apply {
                            putString("SMART_HOME_HISTORY_DEVICE_ID", uuid)
                            putString("SMART_HOME_HISTORY_DEVICE_NAME", name)
                        }
                        SmartHomeEventHistoryFragment().apply { arguments = args }
                            .let {
                                FragmentNavigator.addFragment(
                                    mainActivity,
                                    it,
                                    "SmartHomeEventHistoryFragment"
                                )
                            }
                    }
                }
            }
        }

        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Removing the observer on pause and re-adding it on resume limits rename dialogs to the
        // resumed state; LiveData redelivers its latest value to the re-added observer.
        viewModel.deviceToActSmartHomeLiveDataState.removeObserver(deviceObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.deviceToActSmartHomeLiveDataState.observe(this, deviceObserver)
    }

    /**
     *  Current Selected BSH device
     */
    private val deviceObserver = Observer<BshDevice> { smartHomeDevice ->
        val objlol = DoorNameChangeHandler(this, smartHomeDevice)
        // Each delivered device opens the rename dialog prefilled with its name, using a
        // DoorNameChangeHandler built from this fragment and that device.
        val strlol = smartHomeDevice.name.toString()
        val actlol = requireActivity()
        DialogUtils.showEditNameDialog(objlol, strlol, actlol)
    }
}
