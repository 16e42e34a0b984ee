/*
 * Shows the tutorial start page. When the view model's regionEvent fires, it pushes a
 * SmartHomeParentFragment through the activity's addFragment helper. The binding is created in
 * onCreateView, observed through the view lifecycle and released in onDestroyView.
 */
package smarthome.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.accesspoints.flows.WelcomeViewModel
import app.databinding.DeviceDetailBinding
import com.cynefen.pass.R
import navigation.addFragment

/**
 * The smart-home tutorial's start page (opened from Help & Disclosures): its button (the binding
 * posts the view model's regionEvent) opens the tutorial pager.
 */
class SmartHomeTutorialStartFragment : TComponentInjectedFragment() {

    private var binding: DeviceDetailBinding? = null
    /**
     * viewModels() scopes this view model to the fragment, not to the activity.
     */
    private val viewModel: WelcomeViewModel by viewModels()

    private val startTutorialObserver = Observer<Unit> {
        // The parent gets an empty arguments bundle, and the string is the tag passed to
        // addFragment.
        requireActivity().addFragment(SmartHomeParentFragment().apply { arguments = Bundle() }, "SmartHomeParentFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_smart_home_tutorial_start, container, false)
        binding!!.setDevice(viewModel)
        binding!!.lifecycleOwner = this
        binding!!.executePendingBindings()
        // The observer uses viewLifecycleOwner, so the subscription ends with the view and is not
        // doubled when the view is recreated.
        viewModel.regionEvent.observe(viewLifecycleOwner, startTutorialObserver)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
