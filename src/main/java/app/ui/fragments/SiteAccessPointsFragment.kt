package app.ui.fragments

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.coroutines.AppUtils
import app.databinding.SearchListBinding
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.ListItemSite
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.pass.viewmodels.SiteAccessPointsViewModel
import app.accesspoints.flows.BshLockTimeoutCoroutine
import app.accesspoints.flows.LoadAccessPointsAction
import app.accesspoints.flows.emitSmartHomeClick
import app.accesspoints.flows.SmartHomeLockCallback
import app.accesspoints.flows.StartCollectingCoroutine
import app.accesspoints.flows.SwitchAction
import app.adapters.DeviceListAdapter
import app.ui.home.DeviceActionListener
import app.ui.DialogUtils
import app.model.AccessPointRole
import app.state.AccessPointState
import app.state.DeviceState
import app.state.SmartHomeDeviceState
import logging.AppLogger
import navigation.NavigationEvent
import kotlinx.coroutines.launch

/**
 * Lists the devices of one site with a live search filter. A tap on an access point calls it, and
 * a tap on a smart home device runs an action that depends on its type. An edit tap opens a
 * matching dialog. The view models' LiveData drives dialogs and toasts only while the fragment is
 * resumed.
 */
class SiteAccessPointsFragment : HiltBottomSheetInjectE() {

    /**
     * Kept across onCreateView calls: the layout is inflated only when this is null, so a later
     * view creation before onDestroy reuses the same binding and views.
     */
    private var binding: SearchListBinding? = null

    /**
     * Read from the arguments in onCreateView. Its id picks which load path runs, and when it is
     * null the list gets no adapter.
     */
    private var site: ListItemSite? = null

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment and survive its
     * view being recreated.
     */
    internal val siteViewModel: SiteAccessPointsViewModel by viewModels()

    internal val cynefenViewModel: CynefenAccessPointsViewModel by viewModels()

    companion object {
        const val ZERO = 0
    }

    /**
     * Forwards navigation events to the hosting MainActivity.
     */
    private val navigationObserver = Observer<NavigationEvent> {
        // The cast has no check, so this fragment must be hosted by MainActivity; any other host
        // throws ClassCastException when an event is posted.
        val mainActivity = activity as MainActivity
        mainActivity.checkPermissions(it)
    }

    /**
     * Adapter with a DeviceActionListener to handle clicks on the device list.
     */
    internal val adapter = DeviceListAdapter(object : DeviceActionListener {
        override fun onDeviceClick(device: HomeScreenListDevice) {

            // Taps on devices whose state is anything other than DEFAULT are ignored entirely.
            if (device.state != DeviceState.DEFAULT) {
                return
            }

            // The first three device types are access points, the others are smart home devices
            val ordinal = device.type.ordinal
            // Routing is by enum position, not by name, so reordering the device type enum changes
            // which branch a device takes.
            if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                // Hides the soft keyboard and drops focus from the search field before the access
                // point call starts.
                requireActivity().let { mContext ->
                    val imm = mContext.getSystemService(Activity.INPUT_METHOD_SERVICE)
                            as InputMethodManager
                    imm.hideSoftInputFromWindow(mContext.currentFocus?.windowToken, 0)
                    mContext.currentFocus?.clearFocus()
                }

                // A device with no matching access point in the view model does nothing.
                val accessPoint = cynefenViewModel.getAccessPoint(device)
                accessPoint?.let { accessPoint ->

                    val onAccessPointCallFunction = siteViewModel::onAccessPointCall
                    // isLoading is set synchronously before the launch below, so a second tap that
                    // arrives before the coroutine starts already sees true and is dropped.
                    val role = AccessPointRole.USER

                    //If still awaiting API response for any previous call, don't trigger
                    //another call
                    if (siteViewModel.isLoading.value != true
                        && accessPoint.state == AccessPointState.DEFAULT
                    ) {
                        //Set the loading indicator to true
                        siteViewModel.isLoading.value = true
                        //Call the access point with role USER.
                        siteViewModel.viewModelScope.launch {
                            // Launched in the view model's scope, so the call keeps running if
                            // this fragment's view goes away.
                            onAccessPointCallFunction(accessPoint, role, null)
                        }
                    }
                }
            } else {

                // May be null. A null device passes the guard below, then reaches the when with a
                // null type, matches no case and returns through else.
                val cynefenSmartHomeDevice = cynefenViewModel.getBshDevice(device)

                //If still awaiting API response for any previous call, don't trigger
                //another call
                if (siteViewModel.isLoading.value == true
                    || cynefenSmartHomeDevice?.smartHomeDeviceState == SmartHomeDeviceState.PROCESSING
                ) {
                    return
                }

                // Dispatch is by the device's type string. Only "lock" and "switch" set the
                // loading flag and PROCESSING state, so taps on other types are not blocked by a
                // pending call.
                when (cynefenSmartHomeDevice?.type) {
                    "lock" -> {

                        AppLogger.logEvent("Clicked on SmartHome Smartlock Device", "SmartHome")
                        //Set the loading indicator to true
                        siteViewModel.isLoading.value = true

                        //timeout job handed to the lock callback
                        val bshTimeoutJob = siteViewModel.viewModelScope.launch {
                            // The timeout coroutine is started before the request is sent, and its
                            // Job is handed to SmartHomeLockCallback together with the device and
                            // the view model.
                            BshLockTimeoutCoroutine(this, siteViewModel, cynefenSmartHomeDevice!!).invokeSuspend()
                        }

                        var action = "lock"
                        // The action toggles the current state. For example, "secured" gives
                        // "unlock", and any other value, including null, keeps "lock".
                        if (cynefenSmartHomeDevice!!.state == "secured") {
                            action = "unlock"
                        }
                        val id = cynefenSmartHomeDevice.id
                        if (id != null) {
                            // Marking the device PROCESSING before the request makes later taps on
                            // it return at the guard above until its state changes.
                            siteViewModel.updateSmartHomeLockUiState(
                                cynefenSmartHomeDevice,
                                SmartHomeDeviceState.PROCESSING
                            )
                            val callback =
                                SmartHomeLockCallback(siteViewModel, cynefenSmartHomeDevice, bshTimeoutJob)
                            // The result arrives through the callback rather than a return value,
                            // so the loading flag and device state are left for the callback and
                            // the timeout coroutine to handle.
                            siteViewModel.cynefenSmartHomeLockUnlockDevicesRepository.unlockLock(
                                id,
                                action,
                                callback
                            )
                        }
                    }

                    "thermostat" -> {
                        AppLogger.logEvent("Clicked on SmartHome Thermostat Device", "SmartHome")
                        siteViewModel.viewModelScope.launch {
                            // No loading flag or PROCESSING state is set here, so every tap emits
                            // a click.
                            siteViewModel.emitSmartHomeClick(cynefenSmartHomeDevice!!)
                        }
                    }

                    "switch" -> {

                        AppLogger.logEvent("Clicked on SmartHome Light Switch Device", "SmartHome")

                        // The switch action needs a stored smart home token. When it is absent or
                        // empty, the tap is ignored and the loading flag is left unchanged.
                        val authToken = siteViewModel.encryptedSharedPreferences.getPreferences()
                            .getString("SMART_HOME_AUTHENTICATION_TOKEN", "")
                        if (!authToken.isNullOrEmpty()) {
                            //Set the loading indicator to true
                            siteViewModel.isLoading.value = true

                            siteViewModel.updateSmartHomeLockUiState(
                                cynefenSmartHomeDevice!!,
                                SmartHomeDeviceState.PROCESSING
                            )
                            siteViewModel.viewModelScope.launch {
                                // Runs after the device was marked PROCESSING, so repeat taps are
                                // blocked while SwitchAction is in progress.
                                SwitchAction(cynefenSmartHomeDevice, siteViewModel).run()
                            }
                        }
                    }

                    "dimmer" -> {
                        // Dimmer taps are only logged; no request is made and no state changes.
                        AppLogger.logEvent("Clicked on SmartHome Dimmer Device", "SmartHome")
                    }

                    else -> return
                }
            }
        }


        // Unlike onDeviceClick, this hides the keyboard before the state check, so the keyboard
        // closes even for devices that are not in DEFAULT state.
        override fun onEditClick(device: HomeScreenListDevice) {
            requireActivity().let { mContext ->
                val imm = mContext.getSystemService(Activity.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                imm.hideSoftInputFromWindow(mContext.currentFocus?.windowToken, 0)
                mContext.currentFocus?.clearFocus()
            }
            if (device.state == DeviceState.DEFAULT) {
                when (device.type.ordinal) {
                    // Uses the same ordinal split as onDeviceClick: the first three types edit an
                    // access point, and all other types edit a smart home device.
                    0, 1, 2 -> {
                        val arguments = Bundle()
                        // getAccessPoint may return null, in which case the dialog receives null
                        // under this key.
                        arguments.putSerializable(
                            "EDIT_DIALOG_ACCESS_POINT",
                            cynefenViewModel.getAccessPoint(device)
                        )
                        // Shown through the activity's fragment manager rather than this
                        // fragment's child manager. With no attached activity, nothing is shown.
                        val activity = activity
                        if (activity != null) {
                            val fragmentManager = activity.supportFragmentManager
                            val editAccessPointDialog = EditAccessPointDialog()
                            editAccessPointDialog.setArguments(arguments)
                            editAccessPointDialog.show(fragmentManager, "Access Point Edit")
                        }
                    }

                    else -> {
                        val arguments = Bundle()

                        // Looked up on each edit tap, so the dialog gets the device as the view
                        // model holds it at that moment, or null.
                        val cynefenSmartHomeDevice = cynefenViewModel.getBshDevice(device)
                        arguments.putSerializable(
                            "EDIT_DIALOG_SMART_HOME_DEVICE",
                            cynefenSmartHomeDevice
                        )
                        val activity = activity
                        if (activity != null) {
                            val fragmentManager = activity.supportFragmentManager
                            val smartHomeDeviceEditDialog = EditSmartHomeDeviceDialogFragment()
                            smartHomeDeviceEditDialog.setArguments(arguments)
                            smartHomeDeviceEditDialog.show(fragmentManager, "BSH Device Edit")
                        }
                    }
                }
            }
        }
    })

    /**
     * Shows an error dialog for the posted error.
     */
    private val errorObserver = Observer<String> {
        DialogUtils.showErrorDialog(requireActivity(), it)
    }

    /**
     * Shows the posted message in a simple alert with an OK button, unless the activity is going away.
     */
    private val messageObserver = Observer<String> {
        val activity = requireActivity()
        if (!activity.isFinishing && !activity.isDestroyed) {
            AlertDialog.Builder(activity)
                .setMessage(it)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * Shows a different dialog when the network is not available, otherwise the error dialog.
     */
    private val authErrorObserver = Observer<String> {
        // With no network, the location permission dialog is shown instead of the posted text.
        if (!CynefenPassApplication.instance.isNetworkAvailable()) {
            DialogUtils.showLocationPermissionDialog(requireActivity())
        } else DialogUtils.showErrorDialog(requireActivity(), it)
    }

    private val toastObserver = Observer<String> {
        // Only the second element of the pair returned by errorTitleAndMessage is shown; the first
        // is not used.
        val errorTitleAndMessage = AppUtils.errorTitleAndMessage(requireContext(), it)
        Toast.makeText(
            this.context, errorTitleAndMessage.second,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The triple's two callbacks are passed first and its string last, which follows the parameter
     * order of showFacilitySafetyDialog rather than the order of the triple.
     */
    private val safetyObserver = Observer<Triple<String, () -> Unit, () -> Unit>> {
        DialogUtils.showFacilitySafetyDialog(
            it.second,
            it.third,
            it.first,
            requireActivity()
        )
    }

    /**
     * Implements both the platform and the AppCompat OnQueryTextListener, so one object fits
     * whichever SearchView the binding holds.
     */
    private val searchListener = object : SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            // Submitting adds nothing beyond live filtering; returning false lets SearchView apply
            // its default submit handling.
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            // Each text change refilters the adapter through its Filter, which publishes results
            // asynchronously. A null query is passed through as is.
            adapter.filter.filter(newText)
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent and attachToRoot false. The lifecycle owner is the fragment
        // itself, so bound LiveData follows the fragment's lifecycle rather than the view's.
        if (binding == null) {
            binding =
                DataBindingUtil.inflate(
                    inflater, R.layout.fragment_site_access_points, null,
                    false
                )
           binding?.lifecycleOwner = this
            binding?.viewModel = siteViewModel
            binding?.executePendingBindings()
        }

        // The typed getSerializable exists only from API 33. Older devices use the deprecated form
        // with a safe cast, so a value of another type becomes null.
        val site = arguments?.takeIf { it.containsKey("SITE_ACCESS_POINT_ID") }?.let { arguments ->
            val siteFromArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getSerializable(
                    "SITE_ACCESS_POINT_ID",
                    ListItemSite::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                arguments.getSerializable("SITE_ACCESS_POINT_ID") as? ListItemSite
            }
            siteFromArgs
        }
        // Stores the site in the field; the local val of the same name shadows the field for the
        // rest of this method.
        this@SiteAccessPointsFragment.site = site

        // An id of "smartHome" starts live collection of smart home devices. Any other id,
        // including null when no site was passed, loads access points for that id.
        val id = this.site?.id
        if (id == "smartHome") {
            // Launched in viewModelScope on every onCreateView call, so each view creation starts
            // another load or collection.
            siteViewModel.viewModelScope.launch {
                StartCollectingCoroutine(siteViewModel).invokeSuspend()
            }
        } else {
            siteViewModel.viewModelScope.launch {
                LoadAccessPointsAction(siteViewModel, id).run()
            }
        }


        // Without a site, the RecyclerView gets no adapter and searchAdapterCollector is never
        // started, so the list stays empty.
        site?.let { site ->
            binding?.apply {
                tvEmpty.text = site.name

                rvItems.layoutManager = LinearLayoutManager(requireContext())
                rvItems.adapter = adapter
            }

            lifecycleScope.launch {
                searchAdapterCollector()
            }
        }
        binding?.ivSearchIcon?.setOnClickListener(FilterClickListener(this, 1))
        // Makes the AppCompat search plate transparent. If the SearchView has no such child,
        // nothing changes.
        binding?.searchView?.findViewById<View>(androidx.appcompat.R.id.search_plate)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }

        binding?.searchView?.setOnQueryTextListener(searchListener)


        lifecycleScope.launch {
            // collectFlows runs in the fragment's lifecycleScope, so it is tied to the fragment
            // rather than to its view.
            collectFlows()
        }
        return binding?.root!!
    }

    override fun onDestroy() {
        super.onDestroy()

        // The binding is dropped only here, not in onDestroyView, which is why onCreateView reuses
        // an existing binding.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Every observer is removed on pause and added again in onResume, so error dialogs,
        // toasts, safety prompts and navigation are only handled while the fragment is resumed.
        siteViewModel.facilitySafetyResponse.removeObserver(safetyObserver)
        siteViewModel.message.removeObserver(toastObserver)
        siteViewModel.title.removeObserver(errorObserver)
        siteViewModel.subtitle.removeObserver(authErrorObserver)
        siteViewModel.navigationEvent.removeObserver(navigationObserver)
        cynefenViewModel.smartHomeErrorStateFlow.removeObserver(messageObserver)
    }

    override fun onResume() {
        super.onResume()
        // Registered with the fragment as owner. Pairing each observe with a removal in onPause
        // keeps each observer registered only once per LiveData.
        siteViewModel.facilitySafetyResponse.observe(this, safetyObserver)
        siteViewModel.message.observe(this, toastObserver)
        siteViewModel.title.observe(this, errorObserver)
        siteViewModel.subtitle.observe(this, authErrorObserver)
        siteViewModel.navigationEvent.observe(this, navigationObserver)
        cynefenViewModel.smartHomeErrorStateFlow.observe(this, messageObserver)
    }
}
