/*
 * Shows a bottom sheet for one access point passed in through the fragment arguments. onCreate
 * reads the access point. onCreateView binds it together with the view model and sets up the
 * favorite toggle and a checkQuaraVio call, or disables the lock and close buttons when no access
 * point came in. Between onResume and onPause the sheet observes deviceToActLockLiveDataState and
 * opens a rename dialog for each access point it emits; onPause also passes the bound access point
 * to doneEditingAccessPoint.
 */
package app.ui.fragments

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.accesspoints.flows.checkQuaraVio
import kotlinx.coroutines.launch
import app.databinding.AccessPointBinding
import app.ui.DialogUtils
import com.cynefen.pass.R
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class EditAccessPointDialog : HiltBottomSheetBase() {
    private val viewModel: CynefenAccessPointsViewModel by viewModels()
    private var accessPoint: AccessPoint? = null
    private var dialog: BottomSheetDialog? = null

    private var _binding: AccessPointBinding? = null
    /**
     * Throws if read before onCreateView sets the backing field.
     */
    internal val binding get() = _binding!!

    private val accessPointObserver: Observer<AccessPoint> =
        object : Observer<AccessPoint> {
            override fun onChanged(listItemAccessPoint: AccessPoint) {
                // The rename dialog is prefilled with the display name, or with the on-air name
                // when no display name is set.
                val accessPointToDisplay =
                    if (listItemAccessPoint.door.displayName != null) listItemAccessPoint.door.displayName else listItemAccessPoint.door.onAirName
                DialogUtils.showEditNameDialog(
                    AccessPointRenameCallback(
                        this@EditAccessPointDialog,
                        listItemAccessPoint
                    ), accessPointToDisplay.toString(), requireActivity()
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.EditBottomSheetDialogTheme)
        // Stays null when there are no arguments, the key is absent, or the stored value is not an
        // AccessPoint.
        accessPoint =
            arguments?.takeIf { it.containsKey("EDIT_DIALOG_ACCESS_POINT") }?.let {
                // API 33 added the typed getSerializable overload; older versions use the untyped
                // one with a safe cast.
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getSerializable(
                        "EDIT_DIALOG_ACCESS_POINT",
                        AccessPoint::class.java
                    )
                } else {
                    it.getSerializable("EDIT_DIALOG_ACCESS_POINT") as? AccessPoint?
                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast assumes the base class builds a BottomSheetDialog and fails otherwise.
        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return dialog as BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AccessPointBinding.inflate(inflater, container, false)
        binding.run {
            lifecycleOwner = this@EditAccessPointDialog
            setAccessPoint(this@EditAccessPointDialog.accessPoint)
            setViewModel(this@EditAccessPointDialog.viewModel)
            openButton.setOnClickListener { dismiss() }
            // The lock button and the view model's favoriteChanged both start from the door's
            // saved favorite flag, so they begin in agreement.
            this@EditAccessPointDialog.accessPoint?.let {
                lockButton.isChecked = it.door.isFavorite
                this@EditAccessPointDialog.viewModel.favoriteChanged.value = it.door.isFavorite
                // Launched in the fragment's lifecycleScope, so the check is cancelled when the
                // fragment is destroyed.
                lifecycleScope.launch { this@EditAccessPointDialog.viewModel.checkQuaraVio(it.door.id.toString()) }
            } ?: run {
                lockButton.isEnabled = false
                closeButton.isEnabled = false
            }
        }
        // Applies the bound values right away so the returned view is already filled in.
        binding.executePendingBindings()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewModel.deviceToActLockLiveDataState.removeObserver(accessPointObserver)
        // Editing ends on every pause, not just on dismissal.
        // The door saved is the one the sheet shows and edits (an empty name gives the binding a copy).
        binding.accessPoint?.let {
            viewModel.doneEditingAccessPoint(
                it
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so the rename dialog can only open while the
        // sheet is in the foreground and the observer is never added twice.
        viewModel.deviceToActLockLiveDataState.observe(this, accessPointObserver)
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }
}
