package app.accesspoints.flows

import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await
import region.FirebaseRegion
import app.result.Result

/**
 * Redeems a pass opened from a deep link.
 * Steps: 1) Delay 1 second 2) switchRegion(FirebaseRegion.fromValue(deepLink))
 * 3) on Success signInAnonymously, await it, then redeemPass(passId, redeemCode); on Failed report an error and set redeemInProgress to false
 */
suspend fun deepLinkRedeemCoroutine(
    viewModel: MainViewModel,
    deepLink: String,
    passId: String,
    redeemCode: String
) {
    // The wait runs before any region switch, so the redeem never starts sooner than one second
    // after the link is handled.
    delay(1000)
    val region = FirebaseRegion.fromValue(deepLink)
    // The region comes from the whole deep link string; redeemPass runs only after the switch
    // succeeds and anonymous sign-in completes.
    val result = viewModel.switchFirebaseRegionUseCase.switchRegion(region)
    when (result) {
        is Result.Success -> {
            val auth = viewModel.cynefenFirebaseService.auth()
            // await suspends until sign-in finishes and rethrows its failure, so redeemPass is not
            // reached if sign-in fails.
            auth.signInAnonymously().await()
            viewModel.redeemPass(passId, redeemCode)
        }
        is Result.Failed -> {
            viewModel.redeemErrorMessage.setValue("Something went wrong")
            viewModel.redeemInProgress.setValue(false)
        }
    }
}
