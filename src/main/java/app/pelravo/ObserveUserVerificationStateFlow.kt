/*
 * Streams the user's verification state from the Firebase path in service.isUserVerifiedPath as
 * Result<AccountStatus> values. run attaches VerificationStateValueListener, which maps each
 * snapshot onto an AccountStatus entry and sends Success or Failed through trySend. run then
 * suspends in awaitClose until the channel closes, and VerificationStateListenerRemover detaches
 * the same listener.
 */
package app.pelravo

import app.account.AccountStatus
import app.result.Result
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import logging.AppLogger

class ObserveUserVerificationStateFlow(
    private val service: PelraVoServiceImpl,
    private val producer: ProducerScope<Result<AccountStatus>>,
) {
    suspend fun run() {
        val ref = service.cynefenFirebaseService.database()
            .getReference(service.isUserVerifiedPath.toString())
        val gson = Gson()
        val listener = ref.addValueEventListener(VerificationStateValueListener(producer))
        val listenerRemover = VerificationStateListenerRemover(ref, listener)
        // Removal happens only after the channel closes or the collecting coroutine is cancelled;
        // until then every change at the path is delivered.
        producer.awaitClose(listenerRemover)
    }

    class VerificationStateValueListener(
        private val producer: ProducerScope<Result<AccountStatus>>
    ) : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            if (snapshot.exists()) {
                // as? turns a non-string value, such as a number or a map, into null instead of
                // throwing.
                val state = snapshot.value as? String
                // Matches on each entry's value field, not its enum name, and the comparison is
                // case-sensitive: a stored string equal to no entry's value goes to the Failed
                // branch below.
                AccountStatus.values().firstOrNull { it.value == state }?.let {
                    producer.trySend(Result.Success(it))
                } ?: run {
                    val errorMessage =
                        "===DATABASE_ERROR===> User Verification State does not exist on Firebase"
                    AppLogger.errorHandler(Throwable(errorMessage))
                    producer.trySend(Result.Failed(errorMessage))
                }
            } else {
                // Reached when nothing is stored at the path; the channel stays open, so a later
                // write can still yield Success.
                val errorMessage = "===DATABASE_ERROR===> User Verification State is null"
                AppLogger.errorHandler(Throwable(errorMessage))
                producer.trySend(Result.Failed(errorMessage))
            }
        }

        /**
         * Firebase cancelled the listener, for example because read access was denied; Failed is
         * sent, but the channel is not closed here.
         */
        override fun onCancelled(error: DatabaseError) {
            val message = "===DATABASE_ERROR HELP AND SUPPORT===> + ${error.message}"
            AppLogger.log(message, "Firebase")
            producer.trySend(Result.Failed(message))
        }
    }

    class VerificationStateListenerRemover(
        private val reference: DatabaseReference,
        private val listener: ValueEventListener
    ) : Function0<Unit> {
        /**
         * Called by awaitClose, and detaches the listener instance that was added in run.
         */
        override fun invoke() = reference.removeEventListener(listener)
    }
}
