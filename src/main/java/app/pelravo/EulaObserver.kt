/*
 * Turns the Realtime Database node urls/eula into a live stream of Result<Eula> values. The
 * listener that observe registers sends a Success for each existing snapshot, and a Failed when
 * the node is missing or the read is cancelled. It sends with trySend from the database callbacks.
 * Observe then suspends until the collector closes, and only after that does it detach the
 * listener.
 */
package app.pelravo

import app.result.Result
import com.cynefen.pass.services.pelravo.models.Eula
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import logging.AppLogger

/**
 * Dedicated observer for EULA (End User License Agreement) data
 */
internal class EulaObserver(private val service: PelraVoServiceImpl) {
    
    /**
     * Observes EULA data from Firebase database
     * 
     * @param collector The producer scope to send results to
     */
    suspend fun observe(collector: ProducerScope<Result<Eula>>) {
        val database = service.cynefenFirebaseService.database()
        val eulaRef = database.getReference("urls/eula")
        val gson = Gson()
        
        // The returned listener is kept so that awaitClose removes this exact registration. The
        // callback runs once with the current value and again after each change.
        val eulaListener = eulaRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                AppLogger.error(Throwable("===DATABASE_ERROR===> ${error.message}"))
                collector.trySend(Result.Failed("===DATABASE_ERROR EULA===> ${error.message}"))
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The snapshot's plain map or list value is serialized to JSON and read back
                    // into Eula by field name.
                    collector.trySend(Result.Success(gson.fromJson(gson.toJson(dataSnapshot.value), Eula::class.java)!!))
                } else {
                    AppLogger.error(Throwable("===DATABASE_ERROR===> Eula does not exist on Firebase"))
                    collector.trySend(Result.Failed("===DATABASE_ERROR===> Eula does not exist on Firebase"))
                }
            }
        })
        
        // Suspends until the channel closes or the scope is cancelled. Removing the listener here
        // stops later database events from reaching a closed collector.
        collector.awaitClose {
            eulaRef.removeEventListener(eulaListener)
        }
    }
}
