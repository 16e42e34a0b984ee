/*
 * Supplies the device's Android ID by reading the secure settings value through the given
 * context's content resolver.
 */
package app.push.firebase

import android.content.Context
import android.provider.Settings
import firebase.AndroidDependenciesWrapper

class AndroidIdProvider(private val context: Context) : AndroidDependenciesWrapper {
    override fun getAndroidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
