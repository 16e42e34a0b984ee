/*
 * Shows a user's guests in a one-column list and opens a management or add-guest screen when an
 * entry is tapped. The fragment arguments either carry a user name, a property id and a serialized
 * guest list, or are an empty bundle, in which case the view model fetches the user data itself.
 * The adapter is first filled from the argument list when the view is built. While the fragment is
 * resumed, each filteredGuests update replaces that list. The view model's loading flow both
 * blocks a duplicate fetch and drives the pull-to-refresh spinner.
 */
package guestlist.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.GuestListAdapter
import app.adapters.GuestListAdapter.GuestClickListener
import app.databinding.AccessListBinding
import app.ui.fragments.CloseButtonListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynefen.pass.models.CynefenGuest
import com.cynefen.pass.models.UserAccess
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.MyGuestsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.AppLogger
import navigation.replaceFragment

/**
 * A fragment that shows a list of users.
 */
class MyGuestsFragment : DeviceStrings(), GuestClickListener {

    private lateinit var binding: AccessListBinding

    private lateinit var guestsAdapter: GuestListAdapter
    private lateinit var guestsRecyclerView: RecyclerView

    /**
     * The [MyGuestsViewModel] instance for this feature.
     */
    private val viewModel: MyGuestsViewModel by viewModels()

    /**
     * Each emission rebuilds the adapter's items through MyGuestsViewModel.buildGuestList and
     * redraws every row. It is registered only between onResume and onPause.
     */
    private val listObserver = Observer<List<UserAccess>> { list ->
        guestsAdapter.guests = MyGuestsViewModel.buildGuestList(list)
        guestsAdapter.notifyDataSetChanged()
    }

    /**
     * Pulling the list down loads the guests again.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener { viewModel.loadUserAccess() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when {
            // Only a non-null, empty bundle takes this branch. Null arguments fall to the else
            // branch, which then leaves userName as an empty string and propertyId as UNSET.
            arguments?.isEmpty == true -> {
                // Without arguments the data is loaded, unless a load is already running
                if (!viewModel.loading.value) {
                    // The flag is set before launching, so a later onCreate that shares the same
                    // view model sees a load in progress and does not start a second one.
                    viewModel.loading.value = true
                    // The fetch runs in viewModelScope, so it is not tied to this fragment's
                    // lifecycle.
                    viewModel.viewModelScope.launch {
                        viewModel.getUserData()
                    }
                }
            }
            else -> {
                viewModel.apply {
                    // A missing key gives an empty name or UNSET. Both values are later forwarded
                    // unchanged to the screens opened in onGuestSelected.
                    userName = arguments
                        ?.takeIf { it.containsKey("SMART_HOME_SETTINGS_USER_NAME") }
                        ?.getString("SMART_HOME_SETTINGS_USER_NAME") ?: ""

                    propertyId = arguments
                        ?.takeIf { it.containsKey("SMART_HOME_SETTINGS_PROPERTY_ID") }
                        ?.getInt("SMART_HOME_SETTINGS_PROPERTY_ID") ?: UNSET
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AccessListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.bindContent()

        // The result is an empty list when the key is absent or the stored value is not a
        // MutableList. For example, an empty-bundle start shows no rows until filteredGuests
        // emits.
        val guests: List<UserAccess> = arguments
            ?.takeIf { it.containsKey("SMART_HOME_SETTINGS_GUESTS") }
            ?.getSerializable("SMART_HOME_SETTINGS_GUESTS") as? MutableList<UserAccess>
            ?: emptyList()

        guestsRecyclerView = binding.recyclerView
        guestsAdapter = GuestListAdapter(this)
        // A span count of 1 makes the grid a single column.
        guestsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
        guestsRecyclerView.adapter = guestsAdapter

        // This fills the list before onResume attaches listObserver, so argument-supplied guests
        // appear at once.
        guestsAdapter.guests = MyGuestsViewModel.buildGuestList(guests)
        guestsAdapter.notifyDataSetChanged()

        binding.emptyIcon.setOnClickListener(CloseButtonListener(this, 2))
        binding.refreshLayout.setOnRefreshListener(refreshListener)

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Removing the observer here pairs with adding it in onResume, so there is never more than
        // one registration.
        viewModel.filteredGuests.removeObserver(listObserver)
    }

    override fun onResume() {
        super.onResume()
        // Re-observing delivers the LiveData's latest value again, refreshing the list after each
        // pause.
        viewModel.filteredGuests.observe(this, listObserver)

        // Every resume reloads, in addition to reloads started by pulling the list down.
        viewModel.loadUserAccess()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection is suspended while the view lifecycle is below STARTED. collectLatest
            // keeps the spinner matching the newest loading value.
            viewLifecycleOwner.whenStarted {
                launch {
                    viewModel.loading.collectLatest { loading ->
                        binding.refreshLayout.isRefreshing = loading
                    }
                }
            }
        }
    }

    override fun onGuestSelected(guest: CynefenGuest) {
        when (guest) {
            is CynefenGuest.Guest -> {
                AppLogger.log(
                    message = "Clicked on a Guest on recyclerview: ${guest.guest}",
                    source = "SmartHome"
                )

                (activity as MainActivity).replaceFragment(
                    fragment = GuestManagementFragment().apply {
                        // The guest is passed as a Serializable, so CynefenGuest.Guest.guest must
                        // stay serializable.
                        arguments = Bundle().apply {
                            // The management screen receives the selected guest together with the
                            // same user name and property id this screen holds.
                            putSerializable("SMART_HOME_MANAGE_GUEST_GUEST", guest.guest)
                            putString("SMART_HOME_SETTINGS_USER_NAME", this@MyGuestsFragment.viewModel.userName)
                            putInt("SMART_HOME_SETTINGS_PROPERTY_ID", this@MyGuestsFragment.viewModel.propertyId)
                        }
                    },
                    tag = "GuestManagementFragmentTag"
                )
            }
            is CynefenGuest.AddGuest -> {
                AppLogger.log(
                    message = "Clicked on Add a Guest button from recyclerview",
                    source = "SmartHome"
                )

                (activity as MainActivity).replaceFragment(
                    fragment = AddGuestFragment().apply {
                        arguments = Bundle().apply {
                            // The add screen receives only the property id and user name, since no
                            // guest exists yet.
                            putInt("SMART_HOME_SETTINGS_PROPERTY_ID", this@MyGuestsFragment.viewModel.propertyId)
                            putString("SMART_HOME_SETTINGS_USER_NAME", this@MyGuestsFragment.viewModel.userName)
                        }
                    },
                    tag = "AddGuestFragmentTag"
                )
            }
        }
    }

    /**
     * UNSET is the propertyId fallback used whenever the arguments lack a property id.
     */
    private companion object {
        /**
         * A [Int] representing an unset `propertyId`.
         */
        const val UNSET = 0
    }
}
