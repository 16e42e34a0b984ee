/*
 * Shows a device's event history as a list that loads further pages as the user scrolls.
 * onViewCreated asks the view model for the first page. Each page from eventHistoryItems is added
 * to the adapter: the first page is followed by a trailing loading item, and later pages go in
 * ahead of that item. The scroll listener asks for more only while showLoading is false, and a
 * true showLoading removes the loading item and sets canLoadMore again. Observers are attached in
 * onResume and removed in onPause, and the binding and adapter outlive the view, so the list
 * survives view recreation.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.EndlessScrollListener
import app.adapters.SmartHomeEventAdapter
import app.databinding.DeviceEventsLogBaseBinding
import app.ui.DialogUtils
import com.cynefen.pass.R
import com.cynefen.pass.models.SmartHomeEventHistoryListObject
import com.cynefen.pass.viewmodels.SmartHomeEventHistoryViewModel
import kotlin.properties.Delegates

class SmartHomeEventHistoryFragment : HiltFragmentInjectK() {

    private val viewModel by viewModels<SmartHomeEventHistoryViewModel>()

    /**
     * Set in onCreate and empty when the argument is absent; reading it before onCreate throws
     * IllegalStateException.
     */
    private var deviceId: String by Delegates.notNull()
    /**
     * Never cleared, so a recreated view reuses this layout and its filled list.
     */
    private var binding: DeviceEventsLogBaseBinding? = null
    private lateinit var adapter: SmartHomeEventAdapter
    private var deviceName = ""
    private lateinit var scrollListener: HistoryScrollListener

    // The page last added: observed again on resume, the view model hands it back, and it is not added twice.
    private var shownPage: List<SmartHomeEventHistoryListObject>? = null

    private val historyObserver = Observer<List<SmartHomeEventHistoryListObject>> {
        // Empty pages and the very list instance added last are skipped; identity is compared, so
        // an equal but new list is still added.
        if (it.isNotEmpty() && it !== shownPage) {
            shownPage = it
            val eventItems = ArrayList(it)
            // For a first page of 20 events, the rows sit at 0–19 and the loading item at 20.
            if (adapter.items.isEmpty()) {
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
                adapter.items.add(SmartHomeEventHistoryListObject.LoadingView)
                adapter.notifyItemRangeInserted(adapter.items.lastIndex, 1)
            } else {
                // insert the new page before the trailing loading item, putting it back if it was taken out
                if (adapter.items.lastOrNull() !is SmartHomeEventHistoryListObject.LoadingView) {
                    adapter.items.add(SmartHomeEventHistoryListObject.LoadingView)
                    adapter.notifyItemInserted(adapter.items.lastIndex)
                }
                // Continuing the example, with the loading item at 20 a new 20-item page goes in
                // at 20–39 and the loading item moves to 40.
                val insertIndex = adapter.items.lastIndex
                adapter.items.addAll(insertIndex, eventItems)
                adapter.notifyItemRangeInserted(insertIndex, eventItems.size)
            }
            // The relayout is posted so that it runs after the inserts above have been notified.
            val listContainer = binding!!.rvEventsLog
            listContainer.post(listContainer::requestLayout)
        }
    }

    private val errorObserver = Observer<String> {
        DialogUtils.showErrorDialog(requireActivity(), it)
    }

    /**
     * False values do nothing. A true value removes the trailing loading item if there is one and
     * sets canLoadMore on the scroll listener again.
     */
    private val loadingObserver = Observer<Boolean> {
        if (it) {
            if (adapter.items.lastOrNull() is SmartHomeEventHistoryListObject.LoadingView) {
                val loadingIndex = adapter.items.lastIndex
                adapter.items.removeAt(loadingIndex)
                adapter.notifyItemRangeRemoved(loadingIndex, 1)
            }
            scrollListener.canLoadMore = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = SmartHomeEventAdapter()
        // A missing bundle, a missing key or a null string all give an empty id.
        deviceId = arguments.let {
            if (it != null && it.containsKey(SMART_HOME_HISTORY_DEVICE_ID)) {
                it.getString(SMART_HOME_HISTORY_DEVICE_ID)
            } else
                ""
        } ?: ""
        // deviceName stays empty unless the key is present with a non-null value.
        arguments.let {
            if (it != null && it.containsKey(SMART_HOME_HISTORY_DEVICE_NAME)) {
                deviceName = it.getString(SMART_HOME_HISTORY_DEVICE_NAME) ?: ""
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated only once per fragment instance, so the adapter, the title and
        // the scroll listener are each attached once, and later calls return the same root.
        if (binding == null) {
            binding =
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.fragment_smart_home_event_history,
                    null,
                    false
                )
            binding!!.lifecycleOwner = this
            binding!!.rvEventsLog.adapter = adapter
            binding!!.executePendingBindings()
            binding!!.tvDeviceName.text = deviceName
            binding!!.ivBackButton.setOnClickListener(ButtonClickListener(this, 2)) // any kind but 0 and 1 presses back
            // The cast needs the layout to give the list a LinearLayoutManager. scrollListener is
            // set here, before onResume attaches loadingObserver, which reads it.
            val manager = binding!!.rvEventsLog.layoutManager as LinearLayoutManager
            scrollListener = HistoryScrollListener(manager, this)
            binding!!.rvEventsLog.addOnScrollListener(scrollListener)
        }
        return binding!!.root
    }

    /**
     * Paired with onResume. Values emitted while paused arrive as the latest value once observing
     * starts again.
     */
    override fun onPause() {
        super.onPause()
        viewModel.eventHistoryItems.removeObserver(historyObserver)
        viewModel.showLoading.removeObserver(loadingObserver)
        viewModel.userActions.removeObserver(errorObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.eventHistoryItems.observe(this, historyObserver)
        viewModel.showLoading.observe(this, loadingObserver)
        viewModel.userActions.observe(this, errorObserver)
    }

    /**
     * The first page is requested only while the adapter is empty, so a recreated view keeps its
     * rows instead of fetching again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listContainer = binding!!.rvEventsLog
        listContainer.post(listContainer::requestLayout)
        if (adapter.items.isEmpty())
            viewModel.fetchEventLogs(deviceId)
    }

    /**
     * Requests a page only when showLoading is exactly false; a null value, before any has been
     * posted, skips the request just as true does.
     */
    class HistoryScrollListener(
        manager: LinearLayoutManager,
        private val fragment: SmartHomeEventHistoryFragment
    ) : EndlessScrollListener(manager) {

        override fun onLoadMore(page: Int) {
            if (fragment.viewModel.showLoading.value == false)
                fragment.viewModel.fetchEventLogs(fragment.deviceId, page)
        }
    }

    /**
     * Argument keys read in onCreate for the device id and the name shown in the header.
     */
    companion object {
        const val SMART_HOME_HISTORY_DEVICE_ID = "SMART_HOME_HISTORY_DEVICE_ID"
        const val SMART_HOME_HISTORY_DEVICE_NAME = "SMART_HOME_HISTORY_DEVICE_NAME"
    }
}
