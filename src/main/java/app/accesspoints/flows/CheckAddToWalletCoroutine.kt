/*
 * Decides whether the add-to-wallet option is offered for a card model, publishes that decision to
 * the view model's addToWalletState, and logs an analytics event describing the outcome. The use
 * case result is first split into success or failure, and a success is then split by its status
 * subtype. Two subtypes return early, so no event is logged for them. The branches that log put a
 * "Status" string into the shared Bundle, which logEvent sends under "NFCCanAddToWallet".
 */
package app.accesspoints.flows

import android.os.Bundle
import app.result.SdkResult as DataResult
import com.cynefen.pass.features.nfc.domain.model.StatusResponseDomainModel
import com.cynefen.pass.viewmodels.NFCViewModel

internal suspend fun CheckAddToWalletCoroutine(nfcViewModel: NFCViewModel, cardModel: String) {
    val bundle = Bundle()
    when (val shouldAddToWallet = nfcViewModel.shouldShowAddToWalletUseCase.shouldShowAddToWallet(cardModel)) {
        is DataResult.Success -> {
            when (shouldAddToWallet.data) {
                is StatusResponseDomainModel.ShowAddToWallet -> {
                    nfcViewModel.addToWalletState.setValue(true)
                    val stringBuilder = StringBuilder()
                    stringBuilder.append("Success")
                    // The status text is "Success" followed by the string form of the
                    // ShowAddToWallet object.
                    stringBuilder.append(StatusResponseDomainModel.ShowAddToWallet)
                    bundle.putString("Status", stringBuilder.toString())
                }

                is StatusResponseDomainModel.DontShowAddToWallet -> {
                    // AddToWallet is not shown for this device, no event is logged
                    nfcViewModel.addToWalletState.setValue(false)
                    return
                }

                is StatusResponseDomainModel.CantShowAddToWallet -> {
                    nfcViewModel.addToWalletState.setValue(false)
                    val addToWalletFailureReasons =
                        (shouldAddToWallet.data as StatusResponseDomainModel.CantShowAddToWallet).reasons
                    nfcViewModel.cantShowReasons.setValue(addToWalletFailureReasons)
                    // Reasons are numbered from 1 in list order, so a two-reason list [A, B]
                    // yields "Error: Reason 1: A, Reason 2: B".
                    val reasons: List<String> = addToWalletFailureReasons
                        .mapIndexed { index, reason ->
                            "Reason ${index + 1}: ${reason.name}"
                        }
                    bundle.putString("Status", "Error: ${reasons.joinToString(", ")}")
                }

                is StatusResponseDomainModel.FeatureFlagRejected -> {
                    // the addToWallet button is not shown, no event is logged
                    nfcViewModel.addToWalletState.setValue(false)
                    return
                }
            }
            // Reached only from the ShowAddToWallet and CantShowAddToWallet branches, because the
            // other two subtypes return before this line.
            nfcViewModel.cynefenFirebaseAnalytics.logEvent(bundle, "NFCCanAddToWallet")
        }

        is DataResult.Failed -> {
            nfcViewModel.addToWalletState.setValue(false)
            // A failed check hides the option and logs "Error: " with no reason text.
            bundle.putString("Status", "Error: ")
            nfcViewModel.cynefenFirebaseAnalytics.logEvent(bundle, "NFCCanAddToWallet")
        }

        else -> {
            // Any other result logs the event with an empty Bundle, leaving addToWalletState
            // unchanged.
            nfcViewModel.cynefenFirebaseAnalytics.logEvent(bundle, "NFCCanAddToWallet")
        }
    }
}
