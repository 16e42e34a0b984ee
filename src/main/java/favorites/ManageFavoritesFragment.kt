/*
 * Shows the device list split into two adapters and tracks which devices the user has marked as
 * favorites. Each list emitted by the view model's merged device flow goes into accessPointAdapter
 * (filterByFavorite with true) and smartHomeAdapter (with false). When an adapter reports a toggle
 * through updateFavoriteState, the pending states are compared with the current device states to
 * set hasChanges. Search text filters both adapters. View-model events are observed only between
 * onResume and onPause and show an alert, navigate back or open a confirm dialog.
 */
package favorites

import adapters.FavoriteListener
import app.adapters.ManageFavoritesAdapter
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemDevice
import com.cynefen.pass.viewmodels.ManageFavoritesViewModel
import app.databinding.ManageFavoritesBinding
import app.ui.DismissClickListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.AlertDismissClickListener
import app.ui.fragments.SwitchClickListener as FragmentClickListener

class ManageFavoritesFragment : BaseFragment(), FavoriteListener {

    /* region Constants */

    companion object {

        const val NO_POSITION = 0
    }

    /* endregion */

    /* region Fields */

    var binding: ManageFavoritesBinding? = null
    /**
     * Scoped to this fragment, so the view model and its pending state live as long as the
     * fragment does.
     */
    val viewModel: ManageFavoritesViewModel by viewModels()

    /**
     * Both adapters get this fragment as their FavoriteListener, so any toggle in either list
     * calls updateFavoriteState.
     */
    val smartHomeAdapter = ManageFavoritesAdapter(this)
    val accessPointAdapter: ManageFavoritesAdapter = ManageFavoritesAdapter(this)

    val messageObserver = Observer<String> { message ->

        requireActivity().run {

            // An activity that is finishing or destroyed can no longer show a window, so the alert
            // is skipped then.
            if (!isFinishing && !isDestroyed) {

                AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }
        }
    }

    val backObserver = Observer<Unit> {

        // Safe call, because the fragment may already be detached when the event arrives.
        activity?.onBackPressed()
    }

    val dialogObserver = Observer<Unit> {
        requireActivity().run {

            if (!isFinishing && !isDestroyed) {

                Dialog(this).run {

                    setContentView(R.layout.dialog_cynefen_two_options)
                    // The transparent window background lets the layout's own shape show instead
                    // of the default dialog frame.
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // OK's listener gets a back-navigation lambda and the dialog; Cancel's
                    // listener gets only the dialog.
                    findViewById<TextView>(R.id.btnOk).setOnClickListener(AlertDismissClickListener({ activity?.onBackPressed() }, this))
                    findViewById<TextView>(R.id.btnCancel).setOnClickListener(DismissClickListener(this))
                    show()
                }
            }
        }
    }

    val searchListener = SearchQueryListener()

    /* endregion */

    /* region Event Handlers */

    override fun updateFavoriteState() {

        viewModel.apply {

            // On a duplicate key the right-hand map wins, so a smart home entry "5" replaces an
            // access point entry "5".
            pendingFavorites = accessPointAdapter.favoriteStates + smartHomeAdapter.favoriteStates
            // A change exists when a pending state differs from the matching device's current favorite state.
            hasChanges.value = pendingFavorites.any { entry ->

                mergedDevicesState.value.any { device ->

                    when (device) {

                        is ListItemDevice.ListItemAccessPoint -> device.accessPoint.door.id == entry.key && device.accessPoint.door.isFavorite != entry.value
                        is ListItemDevice.ListItemSmartHomeDevice -> device.bshDevice.id.toString() == entry.key && device.bshDevice.isFavorite != entry.value
                    }
                }
            }
        }
    }

    /* endregion */

    /* region Inherited Methods */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The binding is kept across view recreation and inflated only once, with no parent, so
        // later calls reuse the same root view.
        if (binding == null) {

            binding = ManageFavoritesBinding.inflate(inflater, null, false)
            binding!!.run {

                setViewModel(this@ManageFavoritesFragment.viewModel)
                lifecycleOwner = this@ManageFavoritesFragment
            }
        }

        binding!!.suggestionsList.adapter = accessPointAdapter
        binding!!.favoritesList.adapter = smartHomeAdapter
        binding!!.searchView.setOnQueryTextListener(searchListener)

        binding!!.clearButton.setOnClickListener(FragmentClickListener(this, 2))

        this@ManageFavoritesFragment.lifecycleScope.launch {
            // whenStarted suspends the collection while the lifecycle is below STARTED, so
            // adapters are not fed while the fragment is stopped.
            whenStarted {
                launch {
                    // collectLatest cancels work on an older list as soon as a newer one is
                    // emitted.
                    viewModel.mergedDevicesFlow.collectLatest { deviceList ->
                        accessPointAdapter.submitDevices(ManageFavoritesViewModel.filterByFavorite(deviceList, true))
                        val filteredList = ManageFavoritesViewModel.filterByFavorite(deviceList, false)
                        smartHomeAdapter.submitDevices(filteredList)
                    }
                }
            }
        }

        // Applies the view-model bindings at once, so the returned root already shows current
        // values.
        binding!!.executePendingBindings()
        return binding!!.root
    }

    override fun onPause() {
        // Removed here and added again in onResume, so these events are handled only while the
        // fragment is in the foreground.
        viewModel.toastMessage.removeObserver(messageObserver)
        viewModel.navigateBack.removeObserver(backObserver)
        viewModel.confirmDialog.removeObserver(dialogObserver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.toastMessage.observe(this, messageObserver)
        viewModel.navigateBack.observe(this, backObserver)
        viewModel.confirmDialog.observe(this, dialogObserver)
    }

    /* endregion */

    /* region Classes */

    /**
     * Listens for texts from the SearchView.
     */
    inner class SearchQueryListener : SearchView.OnQueryTextListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {

        override fun onQueryTextSubmit(query: String?): Boolean {

            // Returning false leaves submit handling to the SearchView's default behaviour.
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {

            // Null or empty text counts as no query, so clearing the field sets this to false.
            viewModel.hasSearchQuery.value = !newText.isNullOrEmpty()
            // A new filter instance is made for each text change, and the same text is applied to
            // both lists.
            smartHomeAdapter.ManageFavoritesFilter().filter(newText)
            accessPointAdapter.ManageFavoritesFilter().filter(newText)
            return false
        }
    }

    /* endregion */
}
