/*
 * Waits one second, then launches a consent check on the home model's scope, with both dates
 * starting at OffsetDateTime.MIN.
 */
package app.accesspoints.flows

import androidx.lifecycle.viewModelScope
import com.cynefen.pass.viewmodels.HomeViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.OffsetDateTime
import kotlin.jvm.internal.Ref

class DisplayEulaCoroutine(
    private val model: HomeViewModel,
) {
    suspend fun run() {
        delay(1_000)
        // The dates sit in mutable holders so that code given them can write new values back.
        val termsAndConditions = Ref.ObjectRef<OffsetDateTime>().apply { element = OffsetDateTime.MIN }
        val privacyPolicy = Ref.ObjectRef<OffsetDateTime>().apply { element = OffsetDateTime.MIN }
        // The launched job is not awaited, so run returns as soon as it is started.
        model.viewModelScope.launch {
            CheckEulaConsentCoroutine(model, termsAndConditions, privacyPolicy)
        }
    }
}
