/*
 * Shows a single pass in a bottom sheet bound to NFCViewModel. It checks whether the pass's
 * credential can be added to the wallet on each resume and again whenever the view model reports a
 * wallet addition. View model errors open an error dialog. The action button dismisses the sheet
 * through SwitchClickListener type 0. Closing the sheet logs a "Declined" analytics event only if
 * the in-app prompt was shown.
 */
package app.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.viewmodels.NFCViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import app.ui.DialogUtils
import app.databinding.NfcPassItemBaseBinding
import app.handlers.ClickActionListener

/**
 * [BottomSheetDialogFragment] for digital badge.
 */
class DigitalBadgeDialogFragment(pass: ListItemPass) : HiltBottomSheetBase() {
    private var _binding: NfcPassItemBaseBinding? = null
    /**
     * This getter is valid only after onCreateView assigns _binding. Reading it earlier throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    val viewModel: NFCViewModel by viewModels()
    val listItemPass = pass
    private val errorObserver = Observer<String> {
        DialogUtils.showErrorDialog(requireActivity(), it)
    }

    private val walletAddedObserver = Observer<Unit> {
        lifecycleScope.launch {
            // The pass is in the wallet now: the wallet check runs again, so the add-to-wallet row
            // follows. (The card-emulation copy of the credential, a card-details holder the
            // original filled here, has no counterpart in the app.)
            listItemPass.credentialID?.let { viewModel.checkAddToWallet(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DigitalBadgeBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NfcPassItemBaseBinding.inflate(
            inflater, container, false
        )

        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.item = listItemPass
        // Applies the item and view model to the layout now instead of on the next frame. The
        // first draw then already shows the pass.
        binding.executePendingBindings()

        binding.container.container.setOnClickListener(ClickActionListener(this, 1))

        binding.btnAction.setOnClickListener(SwitchClickListener(this, 0))
        // Both observers are tied to the view lifecycle, so they stop receiving updates once the
        // sheet's view is destroyed.
        viewModel.walletAdded.observe(viewLifecycleOwner, walletAddedObserver)
        viewModel.errorMessage.observe(viewLifecycleOwner, errorObserver)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A null prompt state counts as not shown, so nothing is logged.
        if (viewModel.promptShown.value == true) {
            val bundle = bundleOf("Status" to "Declined")
            viewModel.cynefenFirebaseAnalytics.logEvent(bundle, "NFCInAppPrompt")
        }
    }

    override fun onResume() {
        super.onResume()
        // A pass without a credential ID skips the wallet check.
        listItemPass.credentialID?.let {
            viewModel.checkAddToWallet(it)
        }
    }
}
