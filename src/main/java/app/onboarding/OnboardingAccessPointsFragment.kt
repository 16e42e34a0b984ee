/*
 * Builds the onboarding access-points screen around one demo access point from OnboardingDefaults,
 * shown in the header bar already swiped open. The unlock tap goes to UnlockClickListener, which
 * changes state on this fragment's binding, and onResume refreshes the enabled flag each time the
 * screen returns.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.databinding.OnboardingBindingBase
import com.cynefen.pass.CynefenPassApplication
import app.state.AccessPointState
import com.cynefen.pass.viewmodels.OnboardingViewModel

class OnboardingAccessPointsFragment : AccessPointsBaseFragment() {
    lateinit var binding: OnboardingBindingBase
    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingBindingBase.inflate(inflater)
        // The shared default is reset to DEFAULT before it is bound, so the row always starts
        // idle.
        OnboardingDefaults.defaultAccessPoint =
            OnboardingDefaults.defaultAccessPoint.copy(state = AccessPointState.DEFAULT)
        binding.headerBar.setAccessPoint(OnboardingDefaults.defaultAccessPoint)
        binding.headerBar.swipeClosed()
        binding.headerBar.setSelectedIndex(DEFAULT_FLAG)
        binding.headerBar.setPosition(DEFAULT_FLAG)
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(this)
        binding.executePendingBindings()
        binding.headerBar.swipeOpened()
        // Locking drag keeps the row open, so unlock stays reachable.
        binding.headerBar.swipeLayout.setLockDrag(true)
        val unlockClickListener = UnlockClickListener(this)
        binding.headerBar.rlUnlock.setOnClickListener(unlockClickListener)
        return binding.getRoot()
    }

    override fun onResume() {
        super.onResume()
        binding.setEnabled(CynefenPassApplication.Companion.getInstance().getEnabled())
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
