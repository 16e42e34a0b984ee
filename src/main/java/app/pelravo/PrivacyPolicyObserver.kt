/*
 * Provides a continuously updated Result<Privacy> stream for the node urls/privacy. A single value
 * listener handles both outcomes. Each existing snapshot is converted through a Gson
 * serialize-and-parse step and sent as a Success. A missing node or a cancelled read is logged
 * with AppLogger.error and sent as a Failed. Observe then blocks in awaitClose, which keeps the
 * subscription alive until the collector closes and then removes it.
 */
package app.pelravo

import app.result.Result
import com.cynefen.pass.services.pelravo.models.Privacy
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import logging.AppLogger

/**
 * Dedicated observer for Privacy Policy data
 */
internal class PrivacyPolicyObserver(private val service: PelraVoServiceImpl) {
    
    /**
     * Observes Privacy Policy data from Firebase database
     * 
     * @param collector The producer scope to send results to
     */
    suspend fun observe(collector: ProducerScope<Result<Privacy>>) {
        val database = service.cynefenFirebaseService.database()
        // The same reference is used later to remove the listener.
        val privacyRef = database.getReference("urls/privacy")
        val gson = Gson()
        
        // Registers the listener once, and Firebase keeps calling it for every change until it is
        // removed.
        val privacyListener = privacyRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                AppLogger.error(Throwable("===DATABASE_ERROR PRIVACY POLICY===> ${error.message}"))
                collector.trySend(Result.Failed("===DATABASE_ERROR PRIVACY POLICY===> ${error.message}"))
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The snapshot value is serialized to JSON and parsed back as Privacy, so the
                    // model fields must match the node's child keys.
                    collector.trySend(Result.Success(gson.fromJson(gson.toJson(dataSnapshot.value), Privacy::class.java)!!))
                } else {
                    AppLogger.error(Throwable("===DATABASE_ERROR===> Privacy policy does not exist on Firebase"))
                    collector.trySend(Result.Failed("===DATABASE_ERROR===> Privacy policy does not exist on Firebase"))
                }
            }
        })
        
        // The removal step runs only when the channel closes, so the listener stays active for the
        // whole collection.
        collector.awaitClose {
            privacyRef.removeEventListener(privacyListener)
        }
    }
}
