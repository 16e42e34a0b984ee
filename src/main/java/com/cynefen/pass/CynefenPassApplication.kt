package com.cynefen.pass

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import androidx.appcompat.widget.k1_2
import androidx.fragment.app.u_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.l_2
import androidx.lifecycle.q_2
import app.callbacks.CrashlyticsLogger
import app.callbacks.MessageCallback
import app.callbacks.ThrowableCallback
import app.compose.SmartHomeInitCallback
import app.di.AuthClientDefaults
import app.di.CynefenPassBaseApplication
import app.di.GoogleServicesResources
import app.logging2.AppLogger
import app.push.firebase.AuthRepository
import app.push.firebase.CynefenPreferences
import app.smarthome.RefreshTokenFunction
import app.smarthome.SmartHomeAuthRepositoryImpl
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import compat.ContextColorCompat
import firebase.BrivoFirebaseService
import javax.inject.Inject
import notification.NotificationSupport
import region.FirebaseRegion
import sdk.config.SdkInitializer
import ui.BaseFragment

/**
 * Default Cynefen Application
 *
 * This application needs to:
 * Enable Smart Home
 */
class CynefenPassApplication: CynefenPassBaseApplication() {

    var loggingEnabled: Boolean = false

    // Injected dependencies
    @Inject lateinit var cynefenFirebaseService: BrivoFirebaseService
    @Inject lateinit var switchFirebaseAndOnairUrlsBasedOnRegionUseCase: SdkInitializer
    @Inject lateinit var setupCynefenLoggerUseCase: CrashlyticsLogger
    @Inject lateinit var analyticsService: AuthRepository
    @Inject lateinit var configureSmarthomeServiceUseCase: SmartHomeAuthRepositoryImpl

    var fragmentManager: u_2? = null

    /**
     * Only start and stop are logged; every other lifecycle event is ignored.
     */
    private val lifecycleObserver = q_2 { source, event ->
        if (event == l_2.a_2.ON_STOP) {
            AppLogger.logTagged("App in background", null)
        } else if (event == l_2.a_2.ON_START) {
            AppLogger.logTagged("App in foreground", null)
        }
    }

    val isBluetoothEnabled: Boolean
        get() {
            if (Build.VERSION.SDK_INT >= 31) {
                if (ContextColorCompat.checkSelfPermission(
                        this,
                        "android.permission.BLUETOOTH_SCAN"
                    ) == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextColorCompat.checkSelfPermission(
                        this,
                        "android.permission.BLUETOOTH_CONNECT"
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                }
            } else {
                val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                // Below API 31, a device with no Bluetooth adapter counts as disabled.
                return bluetoothManager.adapter?.isEnabled ?: false
            }
            return false
        }

    val hasLocationPermission: Boolean
        get() {
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29 and newer this is true when either background or fine location is
                // granted, and false only when both are denied.
                return !(ContextColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        &&
                        ContextColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)
            }else{
                return ContextColorCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            }
        }

    override fun getResources(): Resources {
        // The wrapper is built on the first call and cached, so super.getResources() is wrapped
        // only once and later calls return the same object.
        if (com.google.gson.internal.d_2.e == null) {
            com.google.gson.internal.d_2.e = GoogleServicesResources(this, super.getResources())
        }
        return com.google.gson.internal.d_2.e as GoogleServicesResources
    }

    override fun onCreate() {
        val packageName: String = getPackageName()
        val sharedPreferencesName: String =
            (if (TextUtils.isEmpty(packageName)) getPackageName() else packageName) + "_preferences"

        // An instance that is already assigned is kept; only a missing one is created here.
        if (CynefenPreferences.sharedPreferences == null) {
            CynefenPreferences.sharedPreferences = getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
        }

        super.onCreate()

        CynefenPreferences.sharedPreferences?.let {
            val prefsEditor = it.edit()
            // The analytics flag is forced on at every start, overwriting any stored value;
            // apply() writes it asynchronously.
            prefsEditor.putBoolean("SHOULD_LOG_TO_ANALYTICS_KEY", true)
            prefsEditor.apply()

            val defaultRegion = FirebaseRegion.FIREBASE_UNITED_STATES
            CynefenPreferences.sharedPreferences?.let { regionPref ->
                when (regionPref.getString("FIREBASE_DEFAULT_REGION", "[DEFAULT]")) {
                    "[DEFAULT]" -> {
                        AppLogger.logTagged(message = "Default region: US", tag = "Firebase")
                        cynefenFirebaseService.setEuropeanRegion(false)
                        // Only the US branch calls configureDefaultRegion().
                        cynefenFirebaseService.configureDefaultRegion()
                        switchFirebaseAndOnairUrlsBasedOnRegionUseCase.initialize(defaultRegion)
                    }
                    "FIREBASE_EUROPE" -> {
                        AppLogger.logTagged(message = "Default region: EU", tag = "Firebase")
                        cynefenFirebaseService.setEuropeanRegion(true)
                        switchFirebaseAndOnairUrlsBasedOnRegionUseCase.initialize(FirebaseRegion.FIREBASE_EUROPE)
                    }
                    else -> throw IllegalStateException("Invalid region selected")
                }
            } ?: throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")
        } ?: throw RuntimeException("CynefenSharedPreferences class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.")

        c0_2.r.f.a(lifecycleObserver)

        // Until this line runs, getInstance() throws UninitializedPropertyAccessException, because
        // instance is lateinit.
        instance = this
        CynefenSDKSmartHome
            .getInstance()?.init(
                CynefenSDKSmartHomeConfiguration(
                    AuthClientDefaults.smartHomeEnvironment,
                    true,
                    RefreshTokenFunction(configureSmarthomeServiceUseCase)
                ),
                    SmartHomeInitCallback()
            )

        // Create the NotificationChannel required for push notifications
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationSupport.prepare()
            val name: CharSequence = getString(R.string.default_notification_channel)
            val description = getString(R.string.default_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(getString(R.string.default_notification_channel_id), name, importance)
            channel.description = description
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Initialize Cynefen Local Authentication SDK
        CynefenSDKLocalAuthentication.getInstance().init(
            applicationContext,
            getInstance().getString(R.string.two_factor_title),
            getInstance().getString(R.string.two_factor_message),
            getInstance().getString(R.string.two_factor_negative_button),
            getInstance().getString(R.string.empty_string)
        )

        //Set the sinks for the logger.
        AppLogger.debugSink = MessageCallback(setupCynefenLoggerUseCase)
        AppLogger.errorSink = ThrowableCallback(setupCynefenLoggerUseCase)
    }

    companion object {

        init {
            // Reading these fields makes their classes initialize together with the application class.
            BaseFragment.defaultValue
            k1_2.a
        }

        private lateinit var instance:CynefenPassApplication

        /**
         * This throws if it is called before onCreate has assigned instance.
         */
        fun getInstance(): CynefenPassApplication {
            return instance
        }
    }
}
