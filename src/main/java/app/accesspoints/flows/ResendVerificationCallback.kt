/*
 * Handles the result of a resend-verification request by clearing the loading flag and publishing
 * an alert through alertEvent, with resendMessage set alongside it. On success it shows a fixed
 * localized message and clears resendMessage. On failure with a null response, only the loading
 * flag changes. A response containing the blocked-device text gets localized high-request strings.
 * Any other response is wrapped under a placeholder "Response" title, which is then swapped for
 * the resend title.
 */
package app.accesspoints.flows

import app.repository.AccountRepository
import com.cynefen.pass.R
import com.cynefen.pass.models.FirebaseResponseAlertBuilderObject
import com.cynefen.pass.viewmodels.NavigationMenuViewModel

class ResendVerificationCallback(
    private val viewModel: NavigationMenuViewModel,
) : AccountRepository.ActionCallback {
    override fun onSuccess() {
        viewModel.showLoading.value = false
        val alertObjectTiItem =
            FirebaseResponseAlertBuilderObject(
                viewModel.context.getString(R.string.verify_email_screen_resend),
                viewModel.context.getString(R.string.verify_email_screen_resend_message),
            )
        viewModel.resendMessage.value = ""
        viewModel.alertEvent.value = alertObjectTiItem
    }

    override fun onFailure(responseString: String?) {
        viewModel.showLoading.value = false
        responseString?.let { response ->
            val errorModel = if (response.contains("have blocked all requests from this device due to unusual activity")) {
                with(viewModel.context) {
                    FirebaseResponseAlertBuilderObject(
                        getString(R.string.resend_verification_high_requests_error_title),
                        getString(R.string.resend_verification_high_requests_error_message),
                    )
                }
            } else {
                FirebaseResponseAlertBuilderObject(
                    "Response",
                    response,
                )
            }
            // Only the generic branch produces the "Response" title, so this checks which branch
            // built errorModel.
            if (errorModel.alertTitle == "Response") {
                with(viewModel) {
                    // Keeps the raw response as the message but replaces the placeholder title
                    // with the localized resend title.
                    alertEvent.value = errorModel.copy(viewModel.context.getString(R.string.verify_email_screen_resend), response)
                    resendMessage.value = response
                }
            } else {
                viewModel.alertEvent.value = errorModel
                // In the blocked case, resendMessage gets the localized message, not the raw
                // response.
                viewModel.resendMessage.value = errorModel.alertMessage
            }
        }
    }
}
