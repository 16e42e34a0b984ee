/*
 * Lists warnings through WarningAdapter in a view data-bound to WarningListViewModel, and pops the
 * activity's back stack whenever the view model's events LiveData emits. The binding is inflated
 * once and reused when the view is recreated, while each onCreateView also launches
 * warningListEventsCoroutine. The events observer is attached in onResume and removed in onPause,
 * so it reacts only while the fragment is resumed.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.adapters.WarningAdapter
import app.databinding.WarningListBindingBase
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.WarningListViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WarningListFragment : HiltFragmentInjectR() {
    internal val viewModel: WarningListViewModel by viewModels()
    private var binding: WarningListBindingBase? = null
    internal val adapter = WarningAdapter()
    private val warningsObserver = Observer<Unit> {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding survives view recreation, so later calls return the same root instead of
        // inflating again.
        if (binding == null) {
            // A null parent means the root gets no layout params from the container.
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_warning_list,
                null,
                false
            )
            binding?.setViewModel(viewModel)
            binding?.lifecycleOwner = this
            binding?.list?.adapter = adapter
        }
        // Uses the fragment's lifecycleScope, so a new coroutine starts on each onCreateView and
        // runs until the fragment is destroyed.
        lifecycleScope.launch {
            warningListEventsCoroutine(this@WarningListFragment)
        }
        return binding?.root
    }

    override fun onPause() {
        super.onPause()
        viewModel.events.removeObserver(warningsObserver)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, this attaches the observer only between onResume and
        // onPause.
        viewModel.events.observe(this, warningsObserver)
    }
}
