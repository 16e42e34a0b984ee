/*
 * Removes entries for users who no longer have a pass from a stored JSON map, saves it back, then
 * asks the enrollment prompt use case about each current pass. Success sets selectedPass from the
 * matching credential and sets promptShownEvent to true. Failure sets promptShownEvent to false.
 * The loop overwrites both values on every pass, so the last pass decides promptShownEvent.
 */
package app.accesspoints.flows

import app.nfc.PassStatusMapTypeToken as PassMapTypeToken
import app.result.Result
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.viewmodels.HomeViewModel
import com.google.gson.Gson
import logging.logs

suspend fun HomeViewModel.checkShouldDisplayNFCEnrollment() {
    val currentPasses = pelraVoServiceUseCases.getCynefenOnairPassesUseCase.loadCredentials()
    val prefsService = nfcUseCases.nfcEnrollmentPromptUseCase.sessionPersistenceService

    // load and sanitize map
    val prefsJson = prefsService.getString("PREF_KEY_IS_NFC_PRO_ACCOUNT", null) ?: "{}"
    val type = PassMapTypeToken().type
    val map: MutableMap<String, Any> = Gson().fromJson(prefsJson, type)
    val passIdSet = currentPasses.map { it.cynefenOnairPassCredentials.userId }.toSet()
    // Keeps only keys that are current pass user IDs; stored keys {A, B} with passes for {B} leave
    // {B}.
    map.keys.retainAll(passIdSet)

    // The pruned map is saved before any prompt check runs.
    Gson().toJson(map).also {
        prefsService.putString("PREF_KEY_IS_NFC_PRO_ACCOUNT", it)
    }

    for (pass in currentPasses) {
        val userId = pass.cynefenOnairPassCredentials.userId
        // A null userId throws here, aborting the remaining passes.
        when (nfcUseCases.nfcEnrollmentPromptUseCase.promptEnrollment(userId!!)) {
            is Result.Success -> {
                val credential = pelraVoServiceUseCases.getCurrentUserCredentialsUseCase
                    .listCredentials()
                    .find { it.id == userId }
                selectedPass = ListItemPass(
                    credential?.userName,
                    credential?.accountName,
                    credential?.id,
                )
                "NFC Dialog not shown for $credential".logs("NFC")
                promptShownEvent.value = true
            }
            is Result.Failed -> {
                "NFC Dialog already shown".logs("NFC")
                promptShownEvent.value = false
            }
        }
    }
}
