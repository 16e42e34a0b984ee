/*
 * Inflates the third tutorial page and binds it to a view model scoped to the activity, so every
 * tutorial page shares one instance. It also binds the static demo device from
 * TutorialDeviceHolder.
 */
package smarthome.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import app.accesspoints.flows.AuthStateViewModel
import app.databinding.ViewModelBindingBase
import app.ui.fragments.HiltFragment
import com.cynefen.pass.R

/**
 * Third tutorial page: the shared tutorial device in its row, dragging locked, bound to the
 * activity's tutorial view model like the other pages.
 */
class SmartHomeThirdPageFragment : HiltFragment() {
    private var binding: ViewModelBindingBase? = null
    /**
     * activityViewModels hands back the same instance to every fragment in this activity.
     */
    private val viewModel: AuthStateViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with no parent, so the root's XML layout params are not generated
        // against the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_smart_home_tutorial_third_page, null, false)
        binding!!.let {
            it.setViewModel(viewModel)
            it.lifecycleOwner = this
            it.deviceItem.device = TutorialDeviceHolder.device
            // Dragging is locked so the demo row cannot be swiped.
            it.deviceItem.swipeLayout.isLockDrag = true
            it.executePendingBindings()
            return it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old views while the fragment itself may stay alive on
        // the back stack.
        binding = null
    }
}
