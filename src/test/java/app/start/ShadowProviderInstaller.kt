/*
 * Replaces the asynchronous install with an onProviderInstalled callback posted to the main
 * looper. The listener therefore runs only when the main looper is idled, never inside
 * installIfNeededAsync itself. It is never told the install failed.
 */
package app.start

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.security.ProviderInstaller
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Play services' security-provider install, as on a device whose provider is up to date: the
 * listener hears onProviderInstalled on the main thread (Robolectric has no Play services app).
 */
@Implements(ProviderInstaller::class)
class ShadowProviderInstaller {
    companion object {
        @JvmStatic
        @Implementation
        fun installIfNeededAsync(context: Context, listener: ProviderInstaller.ProviderInstallListener) {
            Handler(Looper.getMainLooper()).post { listener.onProviderInstalled() }
        }
    }
}
