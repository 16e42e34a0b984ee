/*
 * Turns each upstream Result<Privacy> into exactly one Privacy for the downstream collector. A
 * success is written as Gson JSON to the use case's configService under a fixed key and then
 * passed on. A failure reads that JSON back, so it replays the last success, or passes on an empty
 * Privacy when nothing is stored.
 */
package app.onair.firebase

import app.result.Result
import com.cynefen.pass.services.pelravo.models.Privacy
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

class PrivacyPolicyCollector(
    private val downstream: FlowCollector<Privacy>,
    private val useCase: ObserveAndRetrievePrivacyPolicyUseCase,
) : FlowCollector<Result<Privacy>> {
    override suspend fun emit(value: Result<Privacy>) {
        when (value) {
            is Result.Success -> {
                // Cache the latest value so it can be served when the database fails
                val key = "FIREBASE_PRIVACY_KEY"
                Gson().toJson(value.value).also { useCase.configService.putString(key, it) }
                value.value
            }

            is Result.Failed -> {
                // Fall back to the cached value, or an empty one
                Gson().let {
                    val key = "FIREBASE_PRIVACY_KEY"
                    val stringValue = useCase.configService.getString(key, null)
                    // An empty stored string counts as absent, the same as null.
                    if (!stringValue.isNullOrEmpty()) {
                        it.fromJson(stringValue, Privacy::class.java)
                    } else {
                        Privacy()
                    }
                }
            }
        }.also { downstream.emit(it) }
    }
}
