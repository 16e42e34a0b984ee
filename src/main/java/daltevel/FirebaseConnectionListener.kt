/*
 * Logs connection-state changes reported by ".info/connected" and sends cancellation of the
 * listener to the crash reporter as a Throwable.
 */
package daltevel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import logging.AppLogger

class FirebaseConnectionListener : ValueEventListener {

    override fun onCancelled(error: DatabaseError) {
        AppLogger.crashReporter.invoke(Throwable("===BSH_FIREBASE DB CONNECTION ONCANCELLED===>"))
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing or null snapshot value counts as disconnected.
        val connected = snapshot.getValue(Boolean::class.java) ?: false
        if (connected) {
            AppLogger.log(message = "Firebase Database Connected", tag = "SmartHome")
        } else {
            AppLogger.log(message = "Firebase Database Not Connected", tag = "SmartHome")
        }
    }
}
