/*
 * Writes a new display name for a smart home device to the remote database under the signed-in
 * user's device path. The coroutine suspends until the completion or failure listener resumes it.
 */
package app.ui.fragments

import app.result.Result
import com.cynefen.pass.models.BshDevice
import kotlinx.coroutines.suspendCancellableCoroutine
import daltevel.DisplayNameFailureListener
import daltevel.DisplayNameUpdateListener

suspend fun saveSmartHomeDevice(fragment: EditSmartHomeDeviceDialogFragment, device: BshDevice, newName: String) {
    // Returns without writing when the fragment has no presenter.
    val service = fragment.presenter ?: return
    val deviceId = device.id
    val firebaseUser = service.auth.currentUser
    val firebaseUserUid = firebaseUser?.uid

    if (firebaseUserUid == null) {
        Result.Failed<Unit>("not logged in into smarthome account")
    } else {
        // For example, uid u1 and device id 7 give users/u1/devices/7, and only its displayName
        // child is changed.
        val path = "users/$firebaseUserUid/devices/$deviceId"
        val databaseReference = service.database.getReference(path)
        suspendCancellableCoroutine<Result<Unit>> { continuation ->
            databaseReference.child("displayName")
                .setValue(newName)
                .addOnCompleteListener(DisplayNameUpdateListener(continuation))
                .addOnFailureListener(DisplayNameFailureListener(continuation))
        }
    }
}
