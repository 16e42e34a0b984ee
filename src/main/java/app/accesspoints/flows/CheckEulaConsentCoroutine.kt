/*
 * Collects the published EULA and privacy-policy content and, on each emission, fires pressEvent
 * when the user has not accepted both documents or accepted one before its latest update. eulaDate
 * and privacyDate are ObjectRef holders shared with the caller. Parsed publish times are written
 * into them, so they persist across emissions and the caller can read them. A timestamp that fails
 * to parse is logged through AppLogger and abandons only the current emission. collectLatest
 * cancels a check that is still running when newer content arrives.
 */
package app.accesspoints.flows

import app.result.Result
import com.cynefen.pass.viewmodels.HomeViewModel
import java.time.OffsetDateTime
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import logging.AppLogger

internal suspend fun CheckEulaConsentCoroutine(
    editHome: HomeViewModel,
    eulaDate: Ref.ObjectRef<OffsetDateTime>,
    privacyDate: Ref.ObjectRef<OffsetDateTime>
) {
    editHome.pelraVoServiceUseCases.observeAndRetrievePublicUrlsUseCase.execute().collectLatest { eulaAndPrivacyUrls ->
        // Get the lastUpdated timestamps from the new content
        val newEulaLastUpdated = eulaAndPrivacyUrls.eula.lastUpdated
        // A null or empty lastUpdated keeps the date already held, which may come from the caller
        // or an earlier emission.
        if (!newEulaLastUpdated.isNullOrEmpty()) {
            try {
                eulaDate.element = OffsetDateTime.parse(newEulaLastUpdated)
            } catch (e: Exception) {
                AppLogger.errorHandler(
                    Throwable("Invalid eula lastUpdated format: ${e.message}")
                )
                // Ends only this emission, so the privacy date is not refreshed and no consent
                // check runs.
                return@collectLatest
            }
        }
        val newPrivacyLastUpdated = eulaAndPrivacyUrls.privacy.lastUpdated
        if (!newPrivacyLastUpdated.isNullOrEmpty()) {
            try {
                privacyDate.element = OffsetDateTime.parse(newPrivacyLastUpdated)
            } catch (e: Exception) {
                AppLogger.errorHandler(
                    Throwable("Invalid privacy lastUpdated format: ${e.message}")
                )
                return@collectLatest
            }
        }


        // Starting from empty means a failed user-data fetch counts as not accepted, which fires
        // pressEvent below.
        var eulaAcceptedDate: String? = ""
        var privacyAcceptedDate: String? = ""
        when (val userDataResult = editHome.pelraVoRepository.fetchUserData()) {
            is Result.Success -> {
                eulaAcceptedDate = userDataResult.value.eulaAcceptedDate
                privacyAcceptedDate = userDataResult.value.privacyAcceptedDate
            }

            is Result.Failed -> println(userDataResult.message)
        }



        // If either acceptance date is missing, consent is requested without comparing any dates.
        if (eulaAcceptedDate.isNullOrEmpty() || privacyAcceptedDate.isNullOrEmpty()) {
            editHome.pressEvent.setValue(Unit)
        } else {
            if (eulaAcceptedDate.isNotEmpty()) {
                val eulaAcceptedOffsetDateTime: OffsetDateTime
                try {
                    eulaAcceptedOffsetDateTime = OffsetDateTime.parse(eulaAcceptedDate)
                } catch (e: Exception) {
                    AppLogger.errorHandler(
                        Throwable("Invalid eula lastAccepted format: ${e.message}")
                    )
                    return@collectLatest
                }
                if (privacyAcceptedDate.isNotEmpty()) {
                    val privacyAcceptedOffsetDateTime: OffsetDateTime
                    try {
                        privacyAcceptedOffsetDateTime = OffsetDateTime.parse(privacyAcceptedDate)
                    } catch (e: Exception) {
                        AppLogger.errorHandler(
                            Throwable("Invalid privacy lastAccepted format: ${e.message}")
                        )
                        return@collectLatest
                    }
                    //checks if new version available for terms and conditions or privacy policy
                    if (eulaAcceptedOffsetDateTime.compareTo(eulaDate.element) < 0 || privacyAcceptedOffsetDateTime.compareTo(
                            privacyDate.element
                        ) < 0
                    ) {
                        // Fires when either acceptance is strictly earlier than its published
                        // time, and an equal time does not fire. OffsetDateTime.compareTo orders
                        // by instant first, then by local date-time.
                        editHome.pressEvent.setValue(Unit)
                    }
                }
            }
        }
    }
}
