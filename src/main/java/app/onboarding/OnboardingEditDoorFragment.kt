/*
 * Builds the onboarding edit-door screen: one demo access point from OnboardingDefaults is shown
 * as a swipe row and also fills a hidden edit dialog. Swiping the row swaps hint captions via
 * EditDoorSwipeListener. Touching its lock area calls showEditDialog through
 * DispatchingTouchListener type 0, which hides the row and hints and slides the dialog container
 * up.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.fragment.app.activityViewModels
import app.databinding.OnboardingBaseBinding
import app.ui.fragments.CloseButtonListener
import app.ui.fragments.DialogButtonListener
import com.cynefen.pass.viewmodels.OnboardingViewModel

class OnboardingEditDoorFragment : EditDoorBaseFragment() {
    lateinit var binding: OnboardingBaseBinding
    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingBaseBinding.inflate(inflater)
        // The same reference feeds both the row and the dialog, so they show the same name and
        // status.
        val accessPoint = OnboardingDefaults.editAccessPoint
        with(binding.includedAccessPoint) {
            setAccessPoint(accessPoint)
            setSelectedIndex(DEFAULT_FLAG)
            setPosition(DEFAULT_FLAG)
            swipeOpened()
        }
        binding.includedEditDialog.setAccessPoint(accessPoint)
        binding.includedAccessPoint.swipeLayout.setSwipeListener(EditDoorSwipeListener(this))
        // The listener returns false, so the touch still reaches the view; any touch action, not
        // only a release, opens the dialog.
        binding.includedAccessPoint.rlLock.setOnTouchListener(DispatchingTouchListener(this, 0))
        binding.includedAccessPoint.rlDelete.setOnClickListener(DialogButtonListener(this, 1))
        val closeDialogListener = CloseButtonListener(this, 1)
        binding.includedEditDialog.closeButton.setOnClickListener(closeDialogListener)
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(this)
        binding.executePendingBindings()
        return binding.getRoot()
    }

    fun showEditDialog() {
        binding.ivArrow.visibility = View.GONE
        binding.tvSwipeLeftToEdit.visibility = View.GONE
        binding.includedAccessPoint.swipeLayout.visibility = View.GONE
        binding.tvTapOnToolIconToOpenEditMenu.visibility = View.GONE
        binding.containerLayout.visibility = View.VISIBLE
        // Starts one full view height below its laid-out position and moves up to it over 500 ms.
        val slideUp =
            TranslateAnimation(0f, 0f, requireView().height.toFloat(), 0f).apply {
                duration = 500
            }
        binding.containerLayout.startAnimation(slideUp)
        // The dialog's text fields are set non-clickable, leaving the demo dialog for display.
        binding.includedEditDialog.nameText.isClickable = false
        binding.includedEditDialog.statusText.isClickable = false
        binding.includedEditDialog.detailText.isClickable = false
        binding.tvGreateCustomizeDoorNow.visibility = View.VISIBLE
        binding.magicButton.visibility = View.VISIBLE
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
