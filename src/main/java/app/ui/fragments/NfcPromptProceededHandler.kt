package app.ui.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Logs that the NFC in-app prompt was proceeded and launches the follow-up work
 * in the fragment's lifecycle scope.
 */
class NfcPromptProceededHandler(private val fragment: NfcEnrollmentFragment) : () -> Unit {

    override fun invoke()  {
        // The analytics event is logged before the wallet work starts, so it is recorded even if
        // that work later fails.
        fragment.viewModel.cynefenFirebaseAnalytics.logEvent(Bundle().apply { putString("Status", "Proceeded") }, "NFCInAppPrompt")
        // The launch is tied to the fragment's lifecycle and is cancelled when the fragment is
        // destroyed.
        fragment.lifecycleScope.launch { AddCredentialToWalletCoroutine(fragment, null).invokeSuspend(Unit) }
    }
}
