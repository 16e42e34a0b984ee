package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.HomeContentBinding
import app.model.AccessPointRole
import app.push.firebase.EncryptedSharedPreferencesStore
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.pass.viewmodels.HomeViewModel
import devicestate.ListItemDeviceActionType
import kotlinx.coroutines.launch
import navigation.NavigationAction

/**
 * The home screen: the magic button, recently used doors, favourites, all doors or sites and the
 * smart-home devices, over the home and access-point view models. Widgets reach it through
 * [navigate].
 */
class HomeFragment : HiltPreferenceFragment() {

    /** Set by the fragment injector. */
    @JvmField var encryptedSharedPreferences: EncryptedSharedPreferencesStore? = null

    val viewModel: HomeViewModel by viewModels()

    val homeViewModel: HomeViewModel get() = viewModel

    /** Shared with the other door screens of the main activity. */
    val accessPointsViewModel: CynefenAccessPointsViewModel by activityViewModels()

    var binding: HomeContentBinding? = null

    /** Whether the header is shown; the list hides it while scrolling down. */
    var isHeaderVisible = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: HomeContentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_screen, container, false)
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setHomeViewModel(viewModel)
        binding.setAccessPointsViewModel(accessPointsViewModel)
        binding.executePendingBindings()
        // The warning-count icon (its click is disabledEvent) opens the warnings list.
        viewModel.disabledEvent.observe(viewLifecycleOwner) { (activity as MainActivity).navigateTo(WarningListFragment(), "WarningList") }
        // The recents section's pager: the recently used doors, then all doors (their sites where there are several).
        binding.magicButtonBinding.viewPager.adapter = app.adapters.RecentsPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Carries out what a widget asked for once the screen is up. */
    fun navigate(action: NavigationAction) {
        viewLifecycleOwner.lifecycleScope.launch {
            when (action) {
                is NavigationAction.Unlock -> {
                    val accessPoint = accessPointsViewModel.onairUseCases
                        .getAccessPointByDoorIdUseCase(action.accessPointId, accessPointsViewModel.allDevicesStateFlow.value)
                    if (accessPoint != null) {
                        accessPointsViewModel.onUnlockAccessPoint(
                            accessPoint, AccessPointRole.WIDGET, ListItemDeviceActionType.ALL_ACCESS_POINTS, requireActivity()
                        )
                    }
                }
                NavigationAction.MagicButtonUnlock -> viewModel.onMagicButtonClicked()
            }
        }
    }

    /** Follows the bottom sheet of the home screen. */
    abstract class BottomSheetCallback {
        enum class State { COLLAPSED, EXPANDED }

        abstract fun onStateChanged(state: State)
    }

    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment().apply { arguments = Bundle() }
    }
}
