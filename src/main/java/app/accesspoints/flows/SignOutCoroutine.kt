/*
 * Signs the user out via accountRepository and clears isLoading on both outcomes. Success resets
 * the region preference and fires signOutEvent. Failure logs the message and shows it.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.viewmodels.NavigationMenuViewModel
import logging.logs
import logging.logsException

suspend fun NavigationMenuViewModel.signOutOfBMPAccount() {
    // Shows an empty message before the logout call runs.
    messageHandler.show("")
    when (val result = accountRepository.logout()) {
        is Result.Success -> {
            isLoading.value = false
            "Setting default region to US".logs("Firebase")
            regionPreference.setRegion(true)
            signOutEvent.value = Unit
        }

        is Result.Failed -> {
            isLoading.value = false
            result.message.logsException()
            messageHandler.show(result.message)
        }
    }
}
