/*
 * Shows a list of devices and a list of sites, with a search box that filters the devices. Taps on
 * a device row go through deviceAdapter's listener. Depending on the device type's ordinal, it
 * either opens an edit dialog or asks the access-point view model to unlock or act on the device.
 * Taps on a site open a SiteAccessPointsFragment for that site. onCreateView reuses one binding
 * across calls, attaches both adapters, hides the header for the recents tab and starts a
 * collector in lifecycleScope.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.adapters.DeviceListAdapter
import app.adapters.SiteListAdapter
import app.databinding.AllDevicesBindingBase
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.ListItemSite
import com.cynefen.pass.viewmodels.AllDevicesViewModel
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import app.model.AccessPointRole
import devicestate.ListItemDeviceActionType
import kotlinx.coroutines.launch
import app.ui.home.DeviceActionListener

class AllDevicesFragment : HiltFragmentInjectU() {

    /**
     * Kept across onCreateView calls so the layout is inflated only once; later calls reuse the
     * same root and set the adapters and listeners on it again.
     */
    private var binding: AllDevicesBindingBase? = null

    internal val allDevicesViewModel: AllDevicesViewModel by viewModels()

    internal val cynefenAccessPointsViewModel: CynefenAccessPointsViewModel by viewModels ()

    val deviceAdapter = DeviceListAdapter(object :
        DeviceActionListener {

        override fun onEditClick(item: HomeScreenListDevice) {
            // Hides the soft keyboard and drops focus from whichever view holds it before an edit
            // dialog opens over the list.
            val activity = requireActivity()
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
            activity.currentFocus?.clearFocus()

            val args = Bundle()
            // The first three device types are access points, the rest are smart home devices
            when (item.type.ordinal) {
                // The routing depends on the enum's declaration order, so reordering its constants
                // changes which branch a type takes.
                0, 1, 2 -> {
                    // The dialog receives the looked-up access point through its arguments under
                    // this key.
                    args.putSerializable("EDIT_DIALOG_ACCESS_POINT", cynefenAccessPointsViewModel.getAccessPoint(item))
                    val activity = this@AllDevicesFragment.activity
                    if (activity != null) {
                        activity.supportFragmentManager?.let {
                            val editDialogFragment = EditAccessPointDialog()
                            editDialogFragment.arguments = args
                            editDialogFragment.show(it, "Access Point Edit")
                        }
                    }
                }

                else -> {
                    args.putSerializable("EDIT_DIALOG_SMART_HOME_DEVICE", cynefenAccessPointsViewModel.getBshDevice(item))
                    val activity = this@AllDevicesFragment.activity
                    if (activity != null) {
                        activity.supportFragmentManager?.let {
                            val editDialogFragment = EditSmartHomeDeviceDialogFragment()
                            editDialogFragment.arguments = args
                            editDialogFragment.show(it, "BSH Device Edit")
                        }
                    }
                }

            }
        }

        // Access points are unlocked only when the lookup finds one. Other types go straight to
        // the view model, and that path does not hide the keyboard.
        override fun onDeviceClick(item: HomeScreenListDevice) {
            when (item.type.ordinal) {
                0, 1, 2 -> {
                    val activity = requireActivity()
                    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
                    activity.currentFocus?.clearFocus()

                    val accessPoint = cynefenAccessPointsViewModel.getAccessPoint(item)
                    if (accessPoint != null) {
                        // Unlocks with the USER role and tags the action as coming from the
                        // all-access-points list.
                        cynefenAccessPointsViewModel.onUnlockAccessPoint(accessPoint, AccessPointRole.USER, ListItemDeviceActionType.ALL_ACCESS_POINTS, requireActivity())
                    }
                }
                else -> {
                    cynefenAccessPointsViewModel.onSmartHomeDeviceClicked(cynefenAccessPointsViewModel.getBshDevice(item), ListItemDeviceActionType.ALL_ACCESS_POINTS)
                }
            }
        }
    })

    internal val siteAdapter = SiteListAdapter(object: SiteListAdapter.SiteClickListener {
        override fun onSiteClick(listItemSite: ListItemSite) {
            val args = Bundle()
            // The whole site object is passed under SITE_ACCESS_POINT_ID, with the recents flag
            // set to false.
            args.putSerializable("SITE_ACCESS_POINT_ID", listItemSite)
            args.putBoolean("IS_PART_OF_RECENTS_TAB", false)
            activity?.let {
                it.supportFragmentManager?.let {
                    val siteAccessBottomSheetDialog = SiteAccessPointsFragment()
                    siteAccessBottomSheetDialog.arguments = args
                    siteAccessBottomSheetDialog.show(it, "SiteAccessPointsBottomSheetFragmentTag")
                }
            }
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (binding == null) {
            // Inflated without a parent, so nothing is attached here; the fragment framework
            // attaches the returned root.
            binding = AllDevicesBindingBase.inflate(inflater, null, false)
            binding!!.setViewModel(allDevicesViewModel)
            binding!!.lifecycleOwner = this
        }

        // Configure recyclerView
        binding!!.doorsList.adapter = deviceAdapter
        binding!!.sitesList.adapter = siteAdapter

        // Set visibility based on arguments (all devices tab or recents tab)
        val isPartOfRecentsTab = arguments?.getBoolean("IS_PART_OF_RECENTS_TAB") ?: false
        // A missing arguments bundle or missing key counts as false, so the header stays visible.
        if (isPartOfRecentsTab) {
            binding!!.headerWrapper.visibility = View.GONE
        }

        // Configure click listeners
        binding!!.exitButton.setOnClickListener(DispatchingClickListener(this, 0))
        val searchPlate = binding!!.searchView.findViewById<View>(R.id.search_plate)
        // Colour 0 is fully transparent, which clears the search plate's background.
        searchPlate.setBackgroundColor(0)
        binding!!.searchView.setOnQueryTextListener(searchListener)

        // The collector runs in the fragment's lifecycleScope. It is cancelled when the fragment
        // is destroyed, not when its view is destroyed.
        lifecycleScope.launch {
            AllDevicesChangeCollector(this@AllDevicesFragment).collect()
        }

        return binding!!.root
    }

    private val searchListener = SearchQueryListener()

    /**
     * Implements both the platform and the AppCompat listener interfaces, so one instance fits
     * either SearchView type.
     */
    inner class SearchQueryListener: SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            // Returning false leaves submit handling to the SearchView's default behaviour.
            return false
        }

        override fun onQueryTextChange(query: String?): Boolean {
            // Only the device list is filtered. Each text change re-runs the adapter's filter with
            // the current text, which may be null.
            deviceAdapter.filter.filter(query)
            return false
        }
    }
}
