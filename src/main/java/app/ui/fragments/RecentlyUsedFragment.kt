/*
 * Shows a list of recently used devices and routes taps and edits on them to the right view model
 * call or dialog. A flow from the access points view model feeds the adapter, and each emission
 * replaces the list. Access points, access point events and gateways use access point paths, while
 * every other device type is handled as a smart home device. The two error observers are attached
 * in onResume and removed in onPause, so error dialogs appear only while the screen is resumed.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.pass.viewmodels.RecentlyUsedViewModel
import app.adapters.DeviceListAdapter
import app.databinding.AbstractRecentlyUsedBinding
import app.ui.DialogUtils
import app.ui.home.DeviceActionListener
import devicestate.ListItemDeviceActionType as AccessPointAction
import app.model.AccessPointRole
import device.DeviceType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RecentlyUsedFragment : HiltWizardFragment() {

    //  <editor-fold defaultState="collapsed" desc=" Fields ">
    private var binding: AbstractRecentlyUsedBinding? = null

    private val recentlyUsedViewModel by viewModels<RecentlyUsedViewModel>()
    private val accessPointsViewModel by viewModels<CynefenAccessPointsViewModel>()

    /**
     * The adapter calls this for edit and item taps, and each method branches on the device type
     * to choose between the access point and smart home paths.
     */
    private val deviceActionListener: DeviceActionListener = object : DeviceActionListener {

        override fun onEditClick(item: HomeScreenListDevice) {
            hideKeyboard()
            val args = Bundle()
            when (item.type) {
                DeviceType.ACCESS_POINT,
                DeviceType.AP_EVENT,
                DeviceType.GATEWAY -> {
                    // The looked-up model reaches the dialog only through its arguments bundle,
                    // stored under this key.
                    args.putSerializable("EDIT_DIALOG_ACCESS_POINT", getAccessPointsViewModel().getAccessPoint(item))
                    // If the fragment has no activity, no dialog is shown and the tap does
                    // nothing.
                    activity?.supportFragmentManager?.let { fragment ->
                        EditAccessPointDialog().apply {
                            arguments = args
                            show(fragment, "Access Point Edit")
                        }
                    }
                }
                else -> {
                    args.putSerializable("EDIT_DIALOG_SMART_HOME_DEVICE", getAccessPointsViewModel().getBshDevice(item))
                    activity?.supportFragmentManager?.let { fragment ->
                        EditSmartHomeDeviceDialogFragment().apply {
                            arguments = args
                            show(fragment, "BSH Device Edit")
                        }
                    }
                }
            }
        }

        override fun onDeviceClick(item: HomeScreenListDevice) {
            when (item.type) {
                DeviceType.ACCESS_POINT,
                DeviceType.AP_EVENT,
                DeviceType.GATEWAY -> {
                    hideKeyboard()
                    val point: AccessPoint? = getAccessPointsViewModel().getAccessPoint(item)
                    // If no access point matches the item, the tap is ignored.
                    if (point != null) {
                        getAccessPointsViewModel().onUnlockAccessPoint(
                                point,
                                AccessPointRole.USER,
                                AccessPointAction.AVAILABLE_DEVICES_LIST,
                                requireActivity()
                        )
                    }
                }
                else -> getAccessPointsViewModel().onSmartHomeDeviceClicked(getAccessPointsViewModel().getBshDevice(item), AccessPointAction.AVAILABLE_DEVICES_LIST)
            }
        }

    }

    /**
     * Properties are initialized in declaration order, so this must stay below the listener; above
     * it, the adapter would receive null.
     */
    private val adapter = DeviceListAdapter(deviceActionListener)

    private val messageObserver = Observer<String> { message ->
        val activity = requireActivity()
        // Showing a dialog on a finishing or destroyed activity would fail, so a message that
        // arrives during teardown is dropped.
        if (!activity.isFinishing && !activity.isDestroyed) {
            AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show()
        }
    }

    /**
     * When location permission is missing, the permission dialog is shown instead, and the unlock
     * error text is not displayed.
     */
    private val errorObserver = Observer<String> { msg ->
        if (!CynefenPassApplication.getInstance().hasLocationPermission()) {
            DialogUtils.showLocationPermissionDialog(requireActivity())
        } else {
            DialogUtils.showErrorDialog(requireActivity(), msg)
        }
    }

    /**
     * The JvmName annotation sets the name this accessor has on the JVM; Kotlin callers still use
     * getAccessPointsViewModel.
     */
    @JvmName("accessPointsViewModelOfScreen") private fun getAccessPointsViewModel() = accessPointsViewModel

    // Hides the soft keyboard and clears focus from the focused view.
    private fun hideKeyboard() {
        val activity = requireActivity()
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        activity.currentFocus?.clearFocus()
    }
    //  </editor-fold>

    //  <editor-fold defaultState="collapsed" desc=" Fragment Life-Cycle ">
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // An existing binding is reused, so a recreated view returns the same root instead of
        // inflating again.
        binding = binding ?: AbstractRecentlyUsedBinding.inflate(inflater, null, false).apply {
            setViewModel(recentlyUsedViewModel)
            // Data binding needs a lifecycle owner to update views from LiveData in the view
            // model.
            lifecycleOwner = this@RecentlyUsedFragment
        }

        binding!!.apply {
            recentsList.adapter = adapter
        }
        // The collector runs in the fragment's lifecycleScope, so it lasts until the fragment is
        // destroyed, not just its view.
        lifecycleScope.launch {
            val searchResults = accessPointsViewModel.recentlyUsedAvailable

            searchResults.collect {
                // Each emission is copied into a new mutable list before being passed to the
                // adapter.
                adapter.submitDevices(it.toMutableList())
            }
        }
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Removing the observers here pairs with onResume, so each resume registers them exactly
        // once.
        getAccessPointsViewModel().smartHomeErrorStateFlow.removeObserver(messageObserver)
        getAccessPointsViewModel().unlockErrorStateFlow.removeObserver(errorObserver)
    }

    override fun onResume() {
        super.onResume()
        // The fragment is the lifecycle owner, and a value already held may be delivered as soon
        // as observation starts.
        getAccessPointsViewModel().smartHomeErrorStateFlow.observe(this, messageObserver)
        getAccessPointsViewModel().unlockErrorStateFlow.observe(this, errorObserver)
    }
    //  </editor-fold>

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
