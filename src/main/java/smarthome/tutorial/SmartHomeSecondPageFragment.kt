/*
 * Inflates the second tutorial page and binds it to the activity-scoped AuthStateViewModel. It
 * gives the action view the same TutorialDeviceHolder device as the first page's footer and locks
 * its swipe drag. The binding is held only from onCreateView until onDestroyView.
 */
package smarthome.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.databinding.ViewModelButtonBinding
import app.accesspoints.flows.AuthStateViewModel

class SmartHomeSecondPageFragment : ZComponentInjectedFragment() {

    private var binding: ViewModelButtonBinding? = null
    private val viewModel: AuthStateViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ViewModelButtonBinding.inflate(inflater)
        binding!!.let {
            it.setViewModel(viewModel)
            it.lifecycleOwner = this
            it.actionView.device = TutorialDeviceHolder.device
            // Dragging is locked so the swipe layout stays still while the tutorial shows it.
            it.actionView.swipeLayout.isLockDrag = true
            it.executePendingBindings()
            return it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed views alive.
        binding = null
    }
}
