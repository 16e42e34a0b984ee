/*
 * Runs the demo unlock for the access-points fragment: a click sets the header row's access point
 * to PROCESSING and hides caption and title. A coroutine then spins the delete icon, sets
 * SUCCESSFUL and reveals the next button.
 */
package app.onboarding

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.CynefenPassApplication
import app.state.AccessPointState
import util.createProcessingAnimation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Simulates an unlock: shows the processing state, then success after three seconds.
class UnlockClickListener(private val fragment: OnboardingAccessPointsFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.binding.headerBar.setAccessPoint(
            fragment.binding.headerBar.mAccessPoint?.copy(state = AccessPointState.PROCESSING))
        fragment.binding.headerBar.setAccessPoint(fragment.binding.headerBar.mAccessPoint)
        fragment.binding.caption.visibility = View.GONE
        fragment.binding.title.visibility = View.GONE
        fragment.binding.executePendingBindings()
        // The binding is captured before launch, and the view lifecycle scope cancels the
        // three-second wait if the view is destroyed.
        val binding = fragment.binding
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val animation = createProcessingAnimation()
            binding.headerBar.ivDelete.startAnimation(animation)
            delay(3000)
            binding.headerBar.setAccessPoint(
                binding.headerBar.mAccessPoint?.copy(state = AccessPointState.SUCCESSFUL))
            binding.headerBar.ivDelete.clearAnimation()
            binding.headerBar.setAccessPoint(binding.headerBar.mAccessPoint)
            // The footer appears only when the app-wide enabled flag is set; the next button
            // always shows.
            if (CynefenPassApplication.Companion.getInstance().getEnabled()) {
                binding.footer.visibility = View.VISIBLE
            }
            binding.nextButton.visibility = View.VISIBLE
        }
    }
}
