/*
 * Streams the node urls/helpAndSupport as Result<HelpAndSupport> values for as long as the given
 * producer scope stays open. The value listener turns each existing snapshot into a model through
 * a Gson JSON round trip and sends it as a Success. A missing node or a cancelled read becomes a
 * Failed carrying a message. After registering, observe suspends in awaitClose, and that
 * suspension is the only place where the listener is detached.
 */
package app.pelravo

import app.result.Result
import com.cynefen.pass.services.pelravo.models.HelpAndSupport
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import logging.AppLogger

/**
 * Dedicated observer for help and support data
 */
internal class HelpAndSupportObserver(private val service: PelraVoServiceImpl) {
    
    /**
     * Observes help and support data from Firebase database
     * 
     * @param collector The producer scope to send results to
     */
    suspend fun observe(collector: ProducerScope<Result<HelpAndSupport>>) {
        val database = service.cynefenFirebaseService.database()
        val helpAndSupportRef = database.getReference("urls/helpAndSupport")
        val gson = Gson()
        
        // Keeping the returned listener lets the awaitClose block remove this registration and no
        // other.
        val helpAndSupportListener = helpAndSupportRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(dataBaseError: DatabaseError) {
                // This error branch logs through AppLogger.log with the "Firebase" tag, while the
                // missing-node branch below uses AppLogger.error.
                AppLogger.log("===DATABASE_ERROR HELP AND SUPPORT===> + ${dataBaseError.message}", "Firebase")
                collector.trySend(Result.Failed("===DATABASE_ERROR HELP AND SUPPORT===> + ${dataBaseError.message}"))
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // trySend does not suspend. If the channel cannot take the value at once, this
                    // update is not delivered and the listener keeps running.
                    collector.trySend(Result.Success(gson.fromJson(gson.toJson(dataSnapshot.value), HelpAndSupport::class.java)!!))
                } else {
                    AppLogger.error(Throwable("===DATABASE_ERROR===> Help and Support url does not exist on Firebase"))
                    collector.trySend(Result.Failed("===DATABASE_ERROR===> Help and Support url does not exist on Firebase"))
                }
            }
        })
        
        // Runs when the collector is closed or cancelled, so the database listener lives exactly
        // as long as the stream.
        collector.awaitClose {
            helpAndSupportRef.removeEventListener(helpAndSupportListener)
        }
    }
}
