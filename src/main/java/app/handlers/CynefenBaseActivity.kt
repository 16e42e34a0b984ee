/*
 * Serves as the base for the app's activities: it forces night mode, builds redirect intents that
 * carry pass-redemption deep link extras, opens this app's system settings page, and ties network
 * monitoring to the activity lifecycle. onResume stores this activity in NetworkMonitor.appContext
 * and registers NetworkMonitor.callback; onPause later unregisters that same callback through the
 * connectivity manager of whatever context NetworkMonitor holds at that point. That shared state
 * means the resume then pause order matters.
 */
package app.handlers

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.connectivity.NetworkMonitor
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.sdk.CynefenLog
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.Firebase
import firebase.SessionPersistenceService

abstract class CynefenBaseActivity : AppCompatActivity() {

    /**
     * Exposed as a plain public field with no accessors; it is never assigned in this class.
     */
    @JvmField var helper: SessionPersistenceService? = null

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // setDefaultNightMode is process-wide, so each activity attaching a context forces night
        // mode for the whole app again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    /**
     * Creates an intent for the given screen, carrying over pass redemption deep link data from the incoming intent.
     *
     * @param screen The class of the screen to navigate to
     * @param intent The incoming intent that may contain deep link data
     * @return An intent configured to navigate to the specified screen with or without deep link data
     */
    fun createDeepLinkIntent(screen: Class<*>, intent: Intent): Intent {
        var email = ""
        var code = ""
        var host = ""

        val extras = intent.extras
        // Extras are read only when both PASS_EMAIL and PASS_CODE keys exist; getStringExtra
        // returns null for a missing or null value, and toString turns that into the text "null",
        // so a missing host is carried on as "null".
        if (extras != null && extras.containsKey("PASS_EMAIL") && extras.containsKey("PASS_CODE")) {
            email = intent.getStringExtra("PASS_EMAIL").toString()
            code = intent.getStringExtra("PASS_CODE").toString()
            host = intent.getStringExtra("host").toString()
        }

        val intentToGo = Intent(this, screen)

        // Example: keys present but PASS_CODE holding null gives code "null", so a plain intent
        // with no deep link data is returned.
        if (code.isEmpty() || code == "null" || email.isEmpty() || email == "null") {
            return intentToGo
        }

        intentToGo.action = "DEEP_LINK_REDEEM_PASS_ACTION"
        intentToGo.putExtra("PASS_EMAIL", email)
        intentToGo.putExtra("PASS_CODE", code)
        intentToGo.putExtra("host", host)
        return intentToGo
    }

    /**
     * Opens the app settings.
     */
    fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package URI with this app's package name makes the settings intent open this app's
        // details page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()

        // Uses the context last stored by onResume of any subclass, not necessarily this activity.
        val connectivityManager = NetworkMonitor.appContext
            ?.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            // unregisterNetworkCallback throws IllegalArgumentException when the callback is not
            // currently registered; that case is logged and sent to Crashlytics instead of
            // crashing the pause.
            connectivityManager.unregisterNetworkCallback(NetworkMonitor.callback)
            CynefenLog.d("===Unregister Success===>")
        } catch (ex: IllegalArgumentException) {
            CynefenLog.d("===Unregister failed===> $ex")

            Firebase.crashlytics.log("Caught removeNetworkCallback on NetworkReceiver Exception")
            Firebase.crashlytics.recordException(ex)
        }
    }

    override fun onResume() {
        super.onResume()
        NetworkMonitor.appContext = this

        CynefenLog.d("Setting up")
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder = NetworkRequest.Builder()

        // With no active network, the monitor is marked disconnected right away instead of waiting
        // for a callback.
        if (connectivityManager.activeNetwork == null) {
            NetworkMonitor.setConnected(false)
        }

        connectivityManager.registerNetworkCallback(builder.build(), NetworkMonitor.callback)

        CynefenPassApplication.getInstance().currentActivity = this
    }
}
