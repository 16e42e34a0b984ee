/*
 * Inflates the onboarding finished screen and binds it to the activity-scoped onboarding view
 * model, with this fragment as lifecycle owner so LiveData expressions in the layout update.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.OnboardingViewModel
import app.databinding.OnboardingBinding

/**
 * Onboarding Fragment - Finished Screen
 */
class OnboardingFinishedFragment : FinishedBaseFragment() {

    /** The view model instance for onboarding. */
    private val viewModel: OnboardingViewModel by activityViewModels()

    /** The data binding instance. */
    private var binding: OnboardingBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_onboarding_finished,
            null,
            false
        )

        binding!!.apply {
            viewModel = this@OnboardingFinishedFragment.viewModel
            lifecycleOwner = this@OnboardingFinishedFragment
            // Applies pending bindings now so the returned root already shows the view model
            // values.
            executePendingBindings()
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released after the view is destroyed so the fragment does not keep the old view.
        binding = null
    }
}
