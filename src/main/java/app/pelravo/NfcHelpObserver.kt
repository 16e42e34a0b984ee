/*
 * Watches the node urls/nfcGoogleWalletHelp and feeds each state of it into the producer scope as
 * a Result<NfcHelp>. Firebase calls onDataChange with the current value and after each change.
 * Present data is mapped to the model through Gson and sent as a Success, and absent data is sent
 * as a Failed. A cancelled read is logged and sent as a Failed. Observe does not return until the
 * collector closes, and then it unregisters the listener.
 */
package app.pelravo

import app.result.Result
import com.cynefen.pass.services.pelravo.models.NfcHelp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import logging.AppLogger

/**
 * Dedicated observer for NFC help data
 */
internal class NfcHelpObserver(private val service: PelraVoServiceImpl) {
    
    /**
     * Observes NFC help data from Firebase database
     * 
     * @param collector The producer scope to send results to
     */
    suspend fun observe(collector: ProducerScope<Result<NfcHelp>>) {
        val database = service.cynefenFirebaseService.database()
        // This reference is the one used both to register the listener and to remove it, so both
        // calls act on the same node.
        val nfcRevealUrlRef = database.getReference("urls/nfcGoogleWalletHelp")
        val gson = Gson()
        
        // The listener object is returned by addValueEventListener and kept for removal in
        // awaitClose.
        val nfcRevealUrlListener = nfcRevealUrlRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(dataBaseError: DatabaseError) {
                AppLogger.log("===DATABASE_ERROR NFC HELP URL===> + ${dataBaseError.message}", "Firebase")
                collector.trySend(Result.Failed("===DATABASE_ERROR NFC HELP URL===> + ${dataBaseError.message}"))
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The exists() check runs first, so only present data reaches the Gson
                    // conversion, and a missing node takes the Failed branch instead.
                    collector.trySend(Result.Success(gson.fromJson(gson.toJson(dataSnapshot.value), NfcHelp::class.java)!!))
                } else {
                    AppLogger.error(Throwable("===DATABASE_ERROR===>NFC Help does not exist on Firebase"))
                    collector.trySend(Result.Failed("===DATABASE_ERROR===>NFC Help does not exist on Firebase"))
                }
            }
        })
        
        // Suspends observe until the stream ends, then detaches the listener so no further
        // callbacks run.
        collector.awaitClose {
            nfcRevealUrlRef.removeEventListener(nfcRevealUrlListener)
        }
    }
}
