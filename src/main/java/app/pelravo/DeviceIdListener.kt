/*
 * Bridges a one-off database read of the device ID to a suspended coroutine. It resumes with
 * Success when the value reads as a String, and with Failed when the value is absent or the read
 * is cancelled.
 */
package app.pelravo

import app.result.Result
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class DeviceIdListener(
    private val continuation: CancellableContinuation<app.result.Result<String>>
) : ValueEventListener {
    override fun onCancelled(databaseError: DatabaseError) {
        continuation.resume(Result.Failed(databaseError.message))
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val deviceId: String? = dataSnapshot.getValue(String::class.java)

        if (deviceId != null) {
            continuation.resume(Result.Success(deviceId))
        } else {
            continuation.resume(Result.Failed("Device ID not found"))
        }
    }
}
