package app.onboarding

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.models.AccessPointState
import com.cynefen.pass.utils.AnimationFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Simulates an unlock: shows the processing state, then success after three seconds.
class UnlockClickListener(private val fragment: OnboardingAccessPointsFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.binding.headerBar.accessPoint =
            fragment.binding.headerBar.accessPoint?.copy(status = AccessPointState.PROCESSING)
        // Reassigns the same value so the header bar re-renders with the PROCESSING status.
        fragment.binding.headerBar.accessPoint = fragment.binding.headerBar.accessPoint
        fragment.binding.caption.visibility = View.GONE
        fragment.binding.title.visibility = View.GONE
        fragment.binding.executePendingBindings()
        // Captured before launching so the coroutine keeps using the binding that was current at
        // click time.
        val binding = fragment.binding
        // Tied to the view lifecycle, so destroying the view cancels the pending success update.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val animation = AnimationFactory.createRotateAnimation()
            binding.headerBar.ivDelete.startAnimation(animation)
            delay(3000)
            binding.headerBar.accessPoint =
                binding.headerBar.accessPoint?.copy(status = AccessPointState.SUCCESSFUL)
            binding.headerBar.ivDelete.clearAnimation()
            // Reassigned after clearing the animation so the header shows the SUCCESSFUL status.
            binding.headerBar.accessPoint = binding.headerBar.accessPoint
            // The footer is shown only when the application is enabled; the next button is always
            // shown.
            if (CynefenPassApplication.Companion.getInstance().getEnabled()) {
                binding.footer.visibility = View.VISIBLE
            }
            binding.nextButton.visibility = View.VISIBLE
        }
    }
}
