/*
 * Inflates the magic button tutorial screen and binds it to the activity-scoped onboarding view
 * model. It exposes the pulsator layout so TutorialStateObserver can start or stop the pulse as
 * magicButtonState changes. The observer is tied to viewLifecycleOwner, so it is removed when the
 * view is destroyed.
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
import pl.bclogic.pulsator4droid.library.PulsatorLayout
import app.databinding.OnboardingBinding3

/**
 * Onboarding Fragment - Magic Button Tutorial Screen
 */
class MagicButtonTutorialFragment : MagicButtonTutorialBaseFragment() {

    /** The view model instance for onboarding. */
    private val viewModel: OnboardingViewModel by activityViewModels()

    /** The UI to render the pulsating effect. */
    lateinit var pulsator: PulsatorLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<OnboardingBinding3>(
            inflater,
            R.layout.fragment_onboarding_magic_button_tutorial,
            null,
            false
        )

        binding.onboardingViewModel = viewModel
        binding.lifecycleOwner = this
        binding.executePendingBindings()

        // Assigned before the observer is added, because LiveData may call the observer at once
        // and the observer reads pulsator.
        pulsator = binding.pulsator

        // Handle magic button states
        viewModel.magicButtonState.observe(
            this.viewLifecycleOwner,
            TutorialStateObserver(this)
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
