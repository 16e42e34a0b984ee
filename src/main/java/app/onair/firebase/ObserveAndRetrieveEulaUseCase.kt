/*
 * Turns a flow of EULA results into a flow of plain EULA objects, with one item emitted for each
 * source result. On success the value is stored as JSON under one config key and then emitted. On
 * failure the stored copy is emitted, or an empty Eula if nothing has been stored yet.
 */
package app.onair.firebase

import app.result.Result
import com.cynefen.pass.services.pelravo.models.Eula
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveAndRetrieveEulaUseCase(
    private val source: Flow<Result<Eula>>,
    private val useCase: ObserveAndRetrieveEulaUseCase2
) : Flow<Eula> {

    override suspend fun collect(collector: FlowCollector<Eula>) {
        source.collect { result ->
            val item = when (result) {
                is Result.Failed -> {
                    val gson = Gson()
                    val eulaData = useCase.configService.getString("FIREBASE_EULA_KEY", null)
                    // An empty stored string is treated the same as a missing one.
                    if (eulaData.isNullOrEmpty()) Eula() else gson.fromJson<Eula>(
                        eulaData,
                        Eula::class.java
                    )
                }
                is Result.Success<Eula> -> {
                    val gson = Gson()
                    val metadata = result.value
                    val eulaData = gson.toJson(metadata)
                    useCase.configService.putString("FIREBASE_EULA_KEY", eulaData)
                    metadata
                }
            }
            collector.emit(item)
        }
    }
}
