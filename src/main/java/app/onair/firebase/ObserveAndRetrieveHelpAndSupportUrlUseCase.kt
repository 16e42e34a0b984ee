/*
 * Turns a flow of help-and-support results into a flow of plain values, with one item emitted for
 * each source result. On success the value is stored as JSON under one config key and then
 * emitted. On failure the error message is logged at debug level, and the stored copy is emitted,
 * or an empty HelpAndSupport if nothing has been stored.
 */
package app.onair.firebase

import app.result.Result
import com.cynefen.pass.services.pelravo.models.HelpAndSupport
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

class ObserveAndRetrieveHelpAndSupportUrlUseCase(
    private val source: Flow<Result<HelpAndSupport>>,
    private val useCase: ObserveAndRetrieveHelpAndSupportUrlUseCase2
) : Flow<HelpAndSupport> {

    override suspend fun collect(collector: FlowCollector<HelpAndSupport>) {
        source.collect { result ->
            val item = when (result) {
                is Result.Failed -> {
                    AppLogger.logDebug("===DATABASE_ERROR HELP AND SUPPORT===> + ${result.message}", "Firebase")
                    val gson = Gson()
                    // With a null default, a missing entry gives null, and the check below then
                    // returns the empty HelpAndSupport.
                    val helpUrlData = useCase.configService.getString("FIREBASE_HELP_AND_SUPPORT_KEY", null)
                    if (helpUrlData.isNullOrEmpty()) HelpAndSupport() else gson.fromJson<HelpAndSupport>(
                        helpUrlData,
                        HelpAndSupport::class.java
                    )
                }
                is Result.Success<HelpAndSupport> -> {
                    val gson = Gson()
                    val metadata = result.value
                    val helpUrlData = gson.toJson(metadata)
                    useCase.configService.putString("FIREBASE_HELP_AND_SUPPORT_KEY", helpUrlData)
                    metadata
                }
            }
            collector.emit(item)
        }
    }
}
