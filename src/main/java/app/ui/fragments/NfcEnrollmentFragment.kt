/*
 * Shows NFC enrollment as a bottom-docked dialog whose view is data-bound to NFCViewModel and to a
 * pass rebuilt from the arguments. A Compose view inside the binding reveals its content after a
 * short delay with a fade and slide-in. From onResume, the view model's dismissal flag and error
 * messages are observed, closing the dialog or showing an error dialog.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.databinding.NfcEnrollmentBaseBinding
import app.ui.DialogUtils
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.viewmodels.NFCViewModel
import kotlinx.coroutines.delay

/**
 * Bottom-sheet style dialog fragment for enrolling the given pass over NFC; the pass is kept in
 * the fragment arguments, so the fragment manager can re-create the fragment with it.
 */
class NfcEnrollmentFragment() : HiltSupportFragment() {

    /**
     * The three keys written here must match the ones the pass getter reads back.
     */
    constructor(pass: ListItemPass) : this() {
        arguments = bundleOf("userName" to pass.userName, "accountName" to pass.accountName, "credentialID" to pass.credentialID)
    }

    /**
     * Rebuilt on every access; requireArguments throws if the no-arg constructor was used without
     * arguments being set.
     */
    val pass: ListItemPass
        get() = requireArguments().run { ListItemPass(getString("userName"), getString("accountName"), getString("credentialID")) }

    val viewModel: NFCViewModel by viewModels()

    /**
     * Assigned in onCreateView; the non-null assertion at the end of that method relies on the
     * inflate just before it.
     */
    private var binding: NfcEnrollmentBaseBinding? = null

    /**
     * Kept as one instance so repeated observe calls from onResume with the same owner are ignored
     * by LiveData rather than adding duplicates.
     */
    private val errorObserver = Observer<String> { error ->
        DialogUtils.showErrorDialog(requireActivity(), error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so the theme takes effect.
        setStyle(STYLE_NORMAL, R.style.NFCEnrollmentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_nfc_enrollment, container, false
        )

        binding?.apply {
            setViewModel(viewModel)
            // A lifecycle owner is needed for LiveData-backed binding expressions to update;
            // executePendingBindings then applies the view model and pass immediately.
            lifecycleOwner = this@NfcEnrollmentFragment
            setPass(pass)
            executePendingBindings()

            nfcComposeView.setContent {
                // Remembered across recompositions and starting false, so the content is hidden on
                // first composition.
                val isContentVisible = remember { mutableStateOf(false) }

                // configure delay
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) runs once while this composition is active, so the
                    // reveal happens a single time, 250 ms after first composition.
                    delay(250L)
                    // Flipping the flag starts the enter transition: a default fade-in combined
                    // with a 1500 ms linear slide starting one full content height below its final
                    // position.
                    isContentVisible.value = true
                }


                // apply Compose-based animations to the content
                AnimatedVisibility(
                    visible = isContentVisible.value,
                    modifier = Modifier.fillMaxWidth(),
                    enter = fadeIn() + slideInVertically(
                        animationSpec = tween(durationMillis = 1500, easing = LinearEasing)
                    ) { fullHeight -> fullHeight }
                ) {

                    // The value built from the fragment is invoked at once as the animated
                    // composable body.
                    AnimatedVisibilityContent(this@NfcEnrollmentFragment)()
                }
            }
        }

        // Non-null here because it was assigned at the start of this method.
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume, when the dialog window exists: full width, wrapped height, docked at
        // the bottom.
        dialog?.window?.apply {
            // Set the dialog to fill the parent width and wrap content height
            setLayout(MATCH_PARENT, WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }

        // Only a true value dismisses; false is ignored.
        viewModel.isAddToWalletError.observe(viewLifecycleOwner) { shouldDismiss ->
            if (shouldDismiss) {
                // Dismiss the fragment
                dismiss()
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner, errorObserver)
    }

}
