/*
 * Turns a flow of NFC help results into a flow of plain NfcHelp values, with one item emitted for
 * each source result. It reads and writes through the persistence service held in
 * NfcHelpDependencies. A success is stored as JSON before it is emitted. A failure is logged, and
 * the stored copy is emitted, or an empty NfcHelp when none exists.
 */
package app.onair.firebase

import app.result.Result
import com.cynefen.pass.services.pelravo.models.NfcHelp
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

class ObserveAndRetrieveNfcHelpUrlUseCase(
    private val source: Flow<Result<NfcHelp>>,
    private val dependencies: NfcHelpDependencies
) : Flow<NfcHelp> {

    override suspend fun collect(collector: FlowCollector<NfcHelp>) {
        source.collect { result ->
            val item = when (result) {
                is Result.Failed -> {
                    AppLogger.logDebug("===DATABASE_ERROR NFC HELP URL===> + ${result.message}", "Firebase")
                    val gson = Gson()
                    val nfcHelpData = dependencies.persistenceService.getString("FIREBASE_NFC_HELP_KEY", null)
                    if (nfcHelpData.isNullOrEmpty()) NfcHelp() else gson.fromJson<NfcHelp>(nfcHelpData, NfcHelp::class.java)
                }
                is Result.Success<NfcHelp> -> {
                    val metadata = result.value
                    val nfcHelpData = Gson().toJson(metadata)
                    // Every success overwrites the stored value, so a later failure replays the
                    // most recent successful value.
                    dependencies.persistenceService.putString("FIREBASE_NFC_HELP_KEY", nfcHelpData)
                    metadata
                }
            }
            collector.emit(item)
        }
    }
}
