/*
 * A bottom sheet whose switches edit copies of the view model's site filters; each tap runs apply,
 * which publishes a fresh set to siteFilters and saves it. The extension property looks up the
 * activity-scoped doors view model each time it is read.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.adapters.SiteFilterAdapter
import app.databinding.RecyclerLayoutBinding
import com.cynefen.pass.R
import com.cynefen.pass.models.SiteFilterItem
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

/**
 * The site filter of a door list (opened by FilterClickListener, kind 0, with the list's view
 * model): a switch per site of [viewModel]'s site filters. Each switch narrows the list to the
 * checked sites at once, and the choice is kept ("FILTERED_SITES", the filter count) for when the
 * sites are next loaded.
 */
/**
 * The doors a list screen shows, whose site filter its filter button opens (FilterClickListener,
 * kind 0): the main screen's doors view model, which its door screens share (Home's
 * `activityViewModels`). An extension, so that a list screen's own `viewModel` stays its own.
 */
val ListFragment.viewModel: CynefenAccessPointsViewModel
    get() = ViewModelProvider(requireActivity())[CynefenAccessPointsViewModel::class.java]

class FilterDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set by the opener before the view is made; onCreateView reads it, and an unset value throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CynefenAccessPointsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: RecyclerLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_dialog, container, false)
        // The tapped item is ignored; apply reads every item back from the adapter, so all
        // switches are saved together.
        val adapter = SiteFilterAdapter(object : SiteFilterAdapter.FilterClickListener {
            override fun onFilterClick(filterItem: SiteFilterItem) = apply()
        })
        // The switches change these copies; the view model's set changes only when one is applied.
        adapter.items = viewModel.siteFilters.value.map { it.copy() }
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    private fun apply() {
        // The adapter is read back through the view's binding, so apply works only while the view
        // exists; requireView throws otherwise.
        val adapter = DataBindingUtil.getBinding<RecyclerLayoutBinding>(requireView())!!.recyclerView.adapter as SiteFilterAdapter
        // A second copy keeps the published set apart from the items the adapter goes on editing;
        // toSet merges items that compare equal.
        val sites = adapter.items.map { it.copy() }.toSet()
        viewModel.siteFilters.value = sites
        viewModel.sessionPersistenceService.putString("FILTERED_SITES", Gson().toJson(sites))
        // Counts checked sites only, e.g. five sites with two switched on store 2, while the JSON
        // above holds all five.
        viewModel.sessionPersistenceService.setFilterCount(sites.count { it.isChecked })
    }
}
