/*
 * Answers getId with a Task that is already complete and holds an id made locally. Callers receive
 * the id at once, without any registration with the installations server. Each shadow instance
 * keeps its own id, so one FirebaseInstallations object keeps returning the same value.
 */
package app.start

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Base64
import java.util.UUID

/**
 * Firebase Installations' id, as the library makes it on a device before registering it with
 * Google's installations server (which is not contacted here): one random id per Firebase app
 * and process. The app's local options carry no real API key, so the library itself refuses.
 */
@Implements(FirebaseInstallations::class)
class ShadowFirebaseInstallations {
    /**
     * Made on first use and kept for the life of the shadow instance.
     */
    private val id: String by lazy {
        val uuid = UUID.randomUUID()
        // The UUID's 128 bits are packed big-endian into 16 bytes.
        val bytes = java.nio.ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()
        // 16 bytes in unpadded Base64url come to ceil(128 / 6) = 22 characters, so take(22) keeps
        // all of them.
        Base64.getUrlEncoder().withoutPadding().encodeToString(bytes).take(22)
    }

    @Implementation
    fun getId(): Task<String> = Tasks.forResult(id)
}
