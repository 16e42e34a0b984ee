/*
 * Inflates the magic button presentation screen and fills its input view with the default mock
 * access point. It locks swiping so the button stays a fixed display, then binds the layout to the
 * activity-scoped onboarding view model. The binding is held only between onCreateView and
 * onDestroyView.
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
import app.databinding.OnboardingFooterBinding

/**
 * Onboarding Fragment - Magic Button Presentation Screen
 */
class MagicButtonPresentationFragment : MagicButtonPresentationBaseFragment() {

    /** The view model instance for onboarding. */
    private val viewModel: OnboardingViewModel by activityViewModels()

    /** The binding instance for the given fragment. */
    private var binding: OnboardingFooterBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_onboarding_magic_button_presentation,
            null,
            false
        )

        val ap = OnboardingDefaults.mockAccessPoint

        binding!!.apply {
            inputView.apply {
                // The view is swiped closed before the index is set and swiped open after, so it
                // ends open on index 0.
                setAccessPoint(ap)
                swipeClosed()
                setSelectedIndex(0)
                swipeOpened()
            }

            // The presented button must not be swiped
            inputView.swipeLayout.setLockDrag(true)

            setViewModel(this@MagicButtonPresentationFragment.viewModel)
            lifecycleOwner = this@MagicButtonPresentationFragment

            executePendingBindings()
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view hierarchy; any later binding!!
        // access would throw.
        binding = null
    }
}
