/*
 * Streams the redeem-help document stored at urls/redeemHelp into a coroutine channel as Result
 * values. run registers RedeemHelpValueListener on that reference, which turns each snapshot into
 * Success or Failed and pushes it with trySend. run then suspends in awaitClose until the channel
 * closes, when RedeemHelpListenerRemover detaches that same listener.
 */
package app.pelravo

import app.result.Result
import com.cynefen.pass.services.pelravo.models.RedeemHelp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import logging.AppLogger

class ObserveRedeemHelpFlow(
    private val service: PelraVoServiceImpl,
    private val producer: ProducerScope<Result<RedeemHelp>>,
) {
    suspend fun run() {
        val ref = service.cynefenFirebaseService.database()
            .getReference("urls/redeemHelp")
        val gson = Gson()
        val listener = ref.addValueEventListener(RedeemHelpValueListener(gson, producer))
        val listenerRemover = RedeemHelpListenerRemover(ref, listener)
        // Keeps run suspended until the collector cancels or the channel closes, so updates keep
        // arriving meanwhile, and only then removes the listener.
        producer.awaitClose(listenerRemover)
    }

    class RedeemHelpValueListener(
        private val gson: Gson,
        private val producer: ProducerScope<Result<RedeemHelp>>
    ) : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            if (snapshot.exists()) {
                // Round-trips the raw Firebase value (maps, lists or primitives) through JSON so
                // Gson can map its fields onto RedeemHelp.
                val url = gson.fromJson(
                    gson.toJson(snapshot.value),
                    RedeemHelp::class.java
                )
                // trySend never suspends, so this callback never blocks; a value the channel
                // cannot take right now is not delivered.
                producer.trySend(Result.Success(url))
            } else {
                // A missing node is reported as a Failed value rather than by closing the channel,
                // so the listener stays active and a later write can still produce Success.
                val errorMessage = "===DATABASE_ERROR===> Redeem help url does not exist on Firebase"
                AppLogger.errorHandler(Throwable(errorMessage))
                producer.trySend(Result.Failed(errorMessage))
            }
        }

        /**
         * Fires when Firebase stops the listener, for example when read access is denied; the
         * channel is left open after Failed is sent.
         */
        override fun onCancelled(error: DatabaseError) {
            val message = "===DATABASE_ERROR REDEEM HELP URL===> + ${error.message}"
            AppLogger.log(message, "Firebase")
            producer.trySend(Result.Failed(message))
        }
    }

    class RedeemHelpListenerRemover(
        private val reference: DatabaseReference,
        private val listener: ValueEventListener
    ) : Function0<Unit> {
        /**
         * Removes exactly the instance registered in run, because addValueEventListener returns
         * the listener it was given.
         */
        override fun invoke() = reference.removeEventListener(listener)
    }
}
