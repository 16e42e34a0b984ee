/*
 * Inflates the onboarding start screen and binds it to the activity-shared OnboardingViewModel,
 * leaving the layout's data bindings to drive the view.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.databinding.OnboardingBinding5
import com.cynefen.pass.viewmodels.OnboardingViewModel

class OnboardingStartFragment : StartBaseFragment() {
    var binding: OnboardingBinding5? = null
    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingBinding5.inflate(inflater)
        binding!!.setViewModel(viewModel)
        binding!!.setLifecycleOwner(this)
        binding!!.executePendingBindings()
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view reference once the view is gone; later use would
        // fail the !! checks.
        binding = null
    }
}
