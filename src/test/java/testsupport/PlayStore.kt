/*
 * Makes every AppUpdateManagerFactory.create in the app return the one FakeAppUpdateManager held
 * by PlayStore, so a test steers update state on the same object the app queries. The fake is made
 * on first use and kept until reset; after that, the next use builds a new one with no update.
 */
package testsupport

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The Play Store's in-app update service (a store; Robolectric has no Play Store app): the manager
 * the app takes is the app-update library's own fake, one per process, which answers "no update"
 * unless a test's own call makes one available on [PlayStore.updates].
 */
@Implements(AppUpdateManagerFactory::class)
class ShadowAppUpdateManagerFactory {
    companion object {
        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager = PlayStore.updates
    }
}

object PlayStore {
    private var fake: FakeAppUpdateManager? = null

    /** The store's update service for this app. */
    val updates: FakeAppUpdateManager
        get() = fake ?: FakeAppUpdateManager(RuntimeEnvironment.getApplication()).also { fake = it }

    /** A fresh process: the store knows of no update. */
    fun reset() {
        fake = null
    }
}
