/*
 * Sets up the layout in onCreateView (adapters, scroll listeners, search box, one-shot dialogs),
 * starts the collectors in onViewCreated, and holds the message and navigation observers only from
 * onResume to onPause. Device lists flow from the activity-scoped doors view model into four
 * adapters. Row taps go back to that view model through RowActions, tagged with the list they came
 * from.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapters.DeviceListAdapter
import app.adapters.FavoriteDeviceAdapter
import app.adapters.SiteListAdapter
import app.databinding.HomeContentBinding
import app.model.AccessPointRole
import app.push.firebase.EncryptedSharedPreferencesStore
import app.ui.DialogUtils
import app.ui.home.DeviceActionListener
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.ListItemSite
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.pass.viewmodels.HomeViewModel
import com.cynefen.pass.viewmodels.unlockAccessPointJob
import com.google.android.material.tabs.TabLayout
import device.DeviceType
import devicestate.ListItemDeviceActionType
import favorites.ManageFavoritesFragment
import kotlinx.coroutines.launch
import navigation.NavigationAction

/**
 * The home screen: the magic button, recently used doors, favourites, all doors or sites and the
 * smart-home devices, over the home and access-point view models. Widgets reach it through
 * [navigate].
 */
class HomeFragment : HiltPreferenceFragment() {

    /** Set by the fragment injector. */
    @JvmField var encryptedSharedPreferences: EncryptedSharedPreferencesStore? = null

    /**
     * Scoped to this fragment, so it lasts as long as Home does across configuration changes,
     * while accessPointsViewModel lasts as long as the activity.
     */
    val viewModel: HomeViewModel by viewModels()

    /**
     * Another name for viewModel; both give the same instance.
     */
    val homeViewModel: HomeViewModel get() = viewModel

    /** Shared with the other door screens of the main activity. */
    val accessPointsViewModel: CynefenAccessPointsViewModel by activityViewModels()

    /** The view models as the home helpers (HomeEventFlowsCollector) ask for them. */
    fun homeViewModel() = viewModel

    fun accessPointsViewModel() = accessPointsViewModel

    /**
     * Set in onCreateView and cleared in onDestroyView; tabLayout and viewPager dereference it
     * with !!, so reading them without a view throws NullPointerException.
     */
    var binding: HomeContentBinding? = null

    /** Whether the header is shown; the list hides it while scrolling down. */
    var isHeaderVisible = true

    /** The recents section's tabs and pages. */
    val tabLayout: TabLayout get() = binding!!.magicButtonBinding.tabLayout

    val viewPager: ViewPager2 get() = binding!!.magicButtonBinding.viewPager

    /**
     * A row of a device list: a door is unlocked (its edit action opens its sheet), any other
     * device is acted on as a smart-home device; [action] names the list, whose rows then show the
     * result.
     */
    private inner class RowActions(private val action: ListItemDeviceActionType) : DeviceActionListener {
        /**
         * The keyboard is hidden first. Doors, events and gateways all go through
         * onUnlockAccessPoint with the USER role, and a row the view model cannot resolve to an
         * access point is dropped without a message.
         */
        override fun onDeviceClick(device: HomeScreenListDevice) {
            hideKeyboard()
            when (device.type) {
                DeviceType.ACCESS_POINT, DeviceType.AP_EVENT, DeviceType.GATEWAY ->
                    accessPointsViewModel.getAccessPoint(device)?.let {
                        accessPointsViewModel.onUnlockAccessPoint(it, AccessPointRole.USER, action, requireActivity())
                    }
                else -> accessPointsViewModel.onSmartHomeDeviceClicked(accessPointsViewModel.getBshDevice(device), action)
            }
        }

        override fun onEditClick(device: HomeScreenListDevice) {
            hideKeyboard()
            val args = Bundle()
            // The sheet and its fragment tag are built as a Pair, so one show call below serves
            // both kinds; the device goes in as a Serializable argument under a key for each kind.
            val sheet = when (device.type) {
                DeviceType.ACCESS_POINT, DeviceType.AP_EVENT, DeviceType.GATEWAY -> {
                    args.putSerializable("EDIT_DIALOG_ACCESS_POINT", accessPointsViewModel.getAccessPoint(device))
                    EditAccessPointDialog() to "Access Point Edit"
                }
                else -> {
                    args.putSerializable("EDIT_DIALOG_SMART_HOME_DEVICE", accessPointsViewModel.getBshDevice(device))
                    EditSmartHomeDeviceDialogFragment() to "BSH Device Edit"
                }
            }
            // Shown on the activity's fragment manager, so the sheet sits over Home rather than
            // inside it; without an activity nothing opens.
            activity?.supportFragmentManager?.let { sheet.first.apply { arguments = args }.show(it, sheet.second) }
        }
    }

    /** All doors (one site), the search's results and the smart-home devices. */
    val doorsAdapter = DeviceListAdapter(RowActions(ListItemDeviceActionType.ALL_ACCESS_POINTS))

    /**
     * Uses the same ALL_ACCESS_POINTS type as the doors list, so a tap on a search result is
     * reported as one from all doors.
     */
    val searchAdapter = DeviceListAdapter(RowActions(ListItemDeviceActionType.ALL_ACCESS_POINTS))

    /**
     * Fed the same full list as the door adapters in onViewCreated; only its action type,
     * SMART_HOME_DEVICE, sets its rows apart.
     */
    val smartHomeDevicesAdapter = DeviceListAdapter(RowActions(ListItemDeviceActionType.SMART_HOME_DEVICE))

    /**
     * The sites, when the doors are on several (AllDoorsSitesLoader). A site's row opens that site's
     * doors sheet, as the all-devices page's sites do.
     */
    val sitesAdapter = SiteListAdapter(object : SiteListAdapter.SiteClickListener {
        override fun onSiteClick(site: ListItemSite) {
            // The whole site is passed as a Serializable, with IS_PART_OF_RECENTS_TAB always false
            // from this list.
            SiteAccessPointsFragment().apply { arguments = Bundle().apply { putSerializable("SITE_ACCESS_POINT_ID", site); putBoolean("IS_PART_OF_RECENTS_TAB", false) } }
                .show(requireActivity().supportFragmentManager, "SiteAccessPointsBottomSheetFragmentTag")
        }
    })

    /**
     * One instance backs all four favourites rows wired in onCreateView, so a single submitList in
     * onViewCreated updates whichever row is shown.
     */
    val favoriteDevicesAdapter = FavoriteDeviceAdapter(FavoriteDeviceClickListener(this))

    /** The search's text; the results are narrowed by it as the doors change. */
    private var query: String = ""

    /**
     * One observer object serves six message sources, so the paired observe and removeObserver
     * calls cover them all; nothing shows unless DialogUtils.isActivityAlive accepts the activity.
     */
    private val messageObserver = Observer<String> { message ->
        if (DialogUtils.isActivityAlive(activity)) {
            AlertDialog.Builder(requireActivity()).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
        }
    }

    /** An unlock's error; without the location permission the permission prompt instead. */
    private val unlockErrorObserver = Observer<String> { message ->
        if (!CynefenPassApplication.getInstance().hasLocationPermission()) {
            DialogUtils.showLocationPermissionDialog(requireActivity())
        } else {
            DialogUtils.showErrorDialog(requireActivity(), message)
        }
    }

    /** The facility's safety prompt (door name, agree, cancel), from a door row or the magic button. */
    private val safetyPromptObserver = Observer<Triple<String, () -> Unit, () -> Unit>> { (doorName, agree, cancel) ->
        DialogUtils.showFacilitySafetyDialog(agree, cancel, doorName, requireActivity())
    }

    /**
     * Two sources open the search: the home view model's cancelEvent and the doors view model's
     * searchDevicesEvent.
     */
    private val searchObserver = Observer<Unit> { showSearch() }

    /**
     * The host is cast to MainActivity; any other host would throw ClassCastException here and in
     * menuObserver.
     */
    private val favoritesObserver = Observer<Unit> {
        (activity as MainActivity).addFragment(ManageFavoritesFragment(), "ManageFavorites")
    }

    private val menuObserver = Observer<Unit> {
        (activity as MainActivity).addFragment(NavigationMenuFragment.newInstance(), "Navigation Menu")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: HomeContentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_screen, container, false)
        this.binding = binding
        // The layout's LiveData bindings follow the view's lifecycle, so they stop updating once
        // the view is destroyed, even if the fragment remains.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setHomeViewModel(viewModel)
        binding.setAccessPointsViewModel(accessPointsViewModel)
        binding.executePendingBindings()
        // The warning-count icon (its click is disabledEvent) opens the warnings list.
        viewModel.disabledEvent.observe(viewLifecycleOwner) { (activity as MainActivity).navigateTo(WarningListFragment(), "WarningList") }

        // Each section's favourites row (one shows at a time), the doors, the smart-home devices
        binding.favoritesBinding.favoritesSectionBinding.favoritesList.adapter = favoriteDevicesAdapter
        binding.sitesBinding.includedBinding.favoritesList.adapter = favoriteDevicesAdapter
        binding.magicButtonBinding.toolbarInclude.favoritesList.adapter = favoriteDevicesAdapter
        binding.progressIndicator.header.favoritesList.adapter = favoriteDevicesAdapter
        binding.favoritesBinding.allDoorsList.adapter = doorsAdapter
        binding.progressIndicator.list.adapter = smartHomeDevicesAdapter
        // Both long lists get their own listener pair; each ScrollToggleListener gets a fresh
        // BooleanRef, so the two lists keep separate flags.
        for (list in listOf<RecyclerView>(binding.favoritesBinding.allDoorsList, binding.progressIndicator.list)) {
            list.addOnScrollListener(ListScrollListener(this))
            list.addOnScrollListener(ScrollToggleListener(this, kotlin.jvm.internal.Ref.BooleanRef()))
        }
        // GONE rather than INVISIBLE, so the icon gives up its space while the header is hidden.
        viewModel.headerVisible.observe(viewLifecycleOwner) { binding.icon2.visibility = if (it) View.VISIBLE else View.GONE }

        // The search: closed until asked for; its text narrows the results
        binding.searchBinding.root.visibility = View.GONE
        binding.searchBinding.accessPointList.adapter = searchAdapter
        binding.searchBinding.closeButton.setOnClickListener(ButtonClickListener(this, 0))
        binding.searchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false on submit leaves it to SearchView's default handling; filtering
            // happens on every change instead.
            override fun onQueryTextSubmit(text: String?) = false

            override fun onQueryTextChange(text: String?): Boolean {
                // Kept so that each new device list can be filtered again in onViewCreated; a null
                // text counts as empty, and the filter receives the empty text too.
                query = text.orEmpty()
                searchAdapter.filter.filter(query)
                return false
            }
        })
        // The EULA/privacy acceptance is missing or older than the published texts (pressEvent): the privacy banner.
        viewModel.pressEvent.observe(viewLifecycleOwner) { PrivacyPolicyBannerDialog().show(childFragmentManager, "PrivacyPolicyBanner") }
        // The NFC enrollment check (checkShouldDisplayNFCEnrollment): true offers the pass it chose (selectedPass) for the wallet.
        viewModel.promptShownEvent.observe(viewLifecycleOwner) { if (it) NfcEnrollmentFragment(viewModel.selectedPass).show(childFragmentManager, "NfcEnrollment") }
        // The search's filter button opens the site filter (FilterClickListener, kind 0, over Home's doors).
        binding.searchBinding.filterButton.setOnClickListener(FilterClickListener(this, 0))
        // The recents section's pager: the recently used doors, then all doors (their sites where there are several).
        binding.magicButtonBinding.viewPager.adapter = app.adapters.RecentsPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both run in the view's lifecycle scope, so they are cancelled with the view and start
        // again with the next one.
        viewLifecycleOwner.lifecycleScope.launch { HomeEventFlowsCollector(this@HomeFragment).collect() }
        viewLifecycleOwner.lifecycleScope.launch { AllDoorsSitesLoader(this@HomeFragment).load() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED; stopping cancels both inner
            // launches, and returning to STARTED starts them afresh.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    accessPointsViewModel.listDevicesState.collect { devices ->
                        doorsAdapter.submitDevices(devices.toMutableList())
                        // Each adapter gets its own mutable copy, so no adapter's changes to its
                        // list reach another.
                        smartHomeDevicesAdapter.submitDevices(devices.toMutableList())
                        searchAdapter.submitDevices(devices.toMutableList())
                        // Running the query again on each new list keeps the search results
                        // narrowed through a refresh; with an empty query the full list stays.
                        if (query.isNotEmpty()) searchAdapter.filter.filter(query)
                    }
                }
                launch { accessPointsViewModel.favoriteDevicesState.collect { favoriteDevicesAdapter.submitList(it) } }
            }
        }
    }

    /** The events are taken only while Home is in front (a screen over it handles its own). */
    override fun onResume() {
        super.onResume()
        // Observed with the fragment as owner, not viewLifecycleOwner, and each call pairs with a
        // removal in onPause; LiveData ignores a repeated observe with the same observer and
        // owner.
        viewModel.noPassMessageEvent.observe(this, messageObserver)
        viewModel.errorMessageEvent.observe(this, messageObserver)
        viewModel.alertMessageEvent.observe(this, messageObserver)
        viewModel.facilitySafetyPrompt.observe(this, safetyPromptObserver)
        viewModel.cancelEvent.observe(this, searchObserver)
        viewModel.retryEvent.observe(this, favoritesObserver)
        viewModel.accessGrantedEvent.observe(this, menuObserver)
        accessPointsViewModel.searchDevicesEvent.observe(this, searchObserver)
        accessPointsViewModel.unlockTermsLiveDataFlow.observe(this, safetyPromptObserver)
        accessPointsViewModel.unlockErrorStateFlow.observe(this, unlockErrorObserver)
        accessPointsViewModel.connectionErrorStateFlow.observe(this, messageObserver)
        accessPointsViewModel.lockErrorStateFlow.observe(this, messageObserver)
        accessPointsViewModel.smartHomeErrorStateFlow.observe(this, messageObserver)
    }

    override fun onPause() {
        super.onPause()
        // Needed even though the owner is the fragment: a paused fragment is still STARTED, and
        // LiveData would keep delivering to these observers while another screen covers Home.
        viewModel.noPassMessageEvent.removeObserver(messageObserver)
        viewModel.errorMessageEvent.removeObserver(messageObserver)
        viewModel.alertMessageEvent.removeObserver(messageObserver)
        viewModel.facilitySafetyPrompt.removeObserver(safetyPromptObserver)
        viewModel.cancelEvent.removeObserver(searchObserver)
        viewModel.retryEvent.removeObserver(favoritesObserver)
        viewModel.accessGrantedEvent.removeObserver(menuObserver)
        accessPointsViewModel.searchDevicesEvent.removeObserver(searchObserver)
        accessPointsViewModel.unlockTermsLiveDataFlow.removeObserver(safetyPromptObserver)
        accessPointsViewModel.unlockErrorStateFlow.removeObserver(unlockErrorObserver)
        accessPointsViewModel.connectionErrorStateFlow.removeObserver(messageObserver)
        accessPointsViewModel.lockErrorStateFlow.removeObserver(messageObserver)
        accessPointsViewModel.smartHomeErrorStateFlow.removeObserver(messageObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view's binding so it is not held while the fragment waits without a view, for
        // instance on the back stack.
        binding = null
    }

    /** Opens the search over Home, its sheet expanded. */
    private fun showSearch() {
        // The ?. calls do nothing when there is no view; the sheet callback is told EXPANDED
        // either way.
        binding?.searchBinding?.root?.visibility = View.VISIBLE
        SheetStateCallback(this).onStateChanged(BottomSheetCallback.State.EXPANDED)
    }

    /** Closes the search (its exit button): the text is cleared and the sheet collapses. */
    override fun exitSearch() {
        hideKeyboard()
        // setQuery with submit false still fires onQueryTextChange with empty text, which clears
        // query and resets the search filter.
        binding?.searchBinding?.searchView?.setQuery("", false)
        binding?.searchBinding?.root?.visibility = View.GONE
        SheetStateCallback(this).onStateChanged(BottomSheetCallback.State.COLLAPSED)
    }

    private fun hideKeyboard() {
        // Returns early before attach or after detach.
        val activity = activity ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        // When nothing had focus, the hide above got a null token and did nothing, and this clear
        // does nothing either.
        activity.currentFocus?.clearFocus()
    }

    /** Carries out what a widget asked for once the screen is up. */
    fun navigate(action: NavigationAction) {
        // viewLifecycleOwner throws IllegalStateException when there is no view, so a widget
        // action must come after onCreateView; the job is cancelled along with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            when (action) {
                // The widget's door by its id; the result shows as the magic button's (UnlockResultCollector)
                is NavigationAction.Unlock -> viewModel.unlockAccessPointJob(requireActivity(), action.accessPointId)
                NavigationAction.MagicButtonUnlock -> viewModel.onMagicButtonClicked()
            }
        }
    }

    /** Follows the bottom sheet of the home screen. */
    abstract class BottomSheetCallback {
        enum class State { COLLAPSED, EXPANDED }

        abstract fun onStateChanged(state: State)
    }

    companion object {
        /**
         * newInstance sets an empty Bundle, so arguments is never null on instances made through
         * it.
         */
        @JvmStatic
        fun newInstance() = HomeFragment().apply { arguments = Bundle() }
    }
}
