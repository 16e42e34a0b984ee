/*
 * Inflates a button-panel page, binds it to the activity-scoped AuthStateViewModel, gives its
 * footer the shared TutorialDeviceHolder device with swipe dragging locked, and holds the binding
 * only until the view is destroyed.
 */
package smarthome.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.databinding.ButtonPanelBinding
import app.accesspoints.flows.AuthStateViewModel

class SmartHomeFirstPageFragment : ComponentInjectedFragment() {

    private var binding: ButtonPanelBinding? = null
    /**
     * Activity-scoped, so every page fragment in the same activity gets the same instance as the
     * pager fragment.
     */
    private val viewModel: AuthStateViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ButtonPanelBinding.inflate(inflater)
        binding!!.let {
            it.uiState = viewModel
            it.lifecycleOwner = this
            it.footer.device = TutorialDeviceHolder.device
            it.footer.swipeLayout.isLockDrag = true
            // Applies the bindings now, so the returned root is already populated when it is first
            // laid out.
            it.executePendingBindings()
            return it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold on to a destroyed view hierarchy.
        binding = null
    }
}
