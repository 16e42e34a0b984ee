/*
 * Unwraps each upstream Result<RedeemHelp> into one RedeemHelp for the downstream collector,
 * emitting once per item. A success is stored as Gson JSON in the use case's configService under a
 * fixed key before it is passed on. A failure is logged and then answered with the last stored
 * value or, if there is none, an empty RedeemHelp.
 */
package app.onair.firebase

import app.result.Result
import com.cynefen.pass.services.pelravo.models.RedeemHelp
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

class RedeemHelpCollector(
    private val downstream: FlowCollector<RedeemHelp>,
    private val useCase: ObserveAndRetrieveRedeemHelpUrlUseCase,
) : FlowCollector<Result<RedeemHelp>> {
    override suspend fun emit(value: Result<RedeemHelp>) {
        when (value) {
            is Result.Success -> {
                // Cache the latest value so it can be served when the database fails
                val key = "FIREBASE_REDEEM_HELP_KEY"
                Gson().toJson(value.value)
                    .also { useCase.configService.putString(key, it) }
                value.value
            }

            is Result.Failed -> {
                AppLogger.log(
                    "===DATABASE_ERROR REDEEM HELP URL===> + ${value.message}",
                    tag = "Firebase"
                )
                // Fall back to the cached value, or an empty one
                Gson().let {
                    val key = "FIREBASE_REDEEM_HELP_KEY"
                    val stringValue = useCase.configService.getString(key, null)
                    // A null or empty stored string both lead to RedeemHelp(), so a failure that
                    // comes before any success still yields a value.
                    if (!stringValue.isNullOrEmpty()) {
                        it.fromJson(stringValue, RedeemHelp::class.java)
                    } else {
                        RedeemHelp()
                    }
                }
            }
        }.also {
            downstream.emit(it)
        }
    }
}
