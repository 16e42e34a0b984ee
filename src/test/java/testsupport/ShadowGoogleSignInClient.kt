/*
 * Replaces GoogleSignInClient.revokeAccess in Robolectric tests: it calls zbb on the
 * GoogleSignInStore of the application and returns a task that is already finished.
 */
package testsupport

import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.internal.zbn as GoogleSignInStore
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Play services' Google sign-in service on a phone (Robolectric has no Play services app, so the
 * library's client cannot reach it): revoking access forgets the phone's Google sign-in, as the
 * library does before it asks the service, and the service grants it.
 */
@Implements(GoogleSignInClient::class)
class ShadowGoogleSignInClient {
    @Implementation
    fun revokeAccess(): Task<Void?> {
        GoogleSignInStore.zba(RuntimeEnvironment.getApplication()).zbb()
        // The task is complete with a null result, so its listeners run and awaits return at once.
        return Tasks.forResult(null)
    }
}
