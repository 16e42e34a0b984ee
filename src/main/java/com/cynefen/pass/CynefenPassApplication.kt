/*
 * Application class that prepares a shared preferences store, chooses the Firebase and server
 * region from a stored string, and then starts the smart home SDK, the notification channels, the
 * local authentication SDK and the logger sinks, in that order, inside onCreate. The preferences
 * store is filled before super.onCreate(), and the injected fields are first read after it.
 * onCreate also stores the object in a static field that the companion accessors read. The
 * remaining members answer status queries for Bluetooth, location, notifications, overlays and
 * network, and hold UI state that other screens set, such as the foreground activity and whether
 * Bluetooth doors exist.
 */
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
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.VectorEnabledTintResources
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.callbacks.CrashlyticsLogger
import app.callbacks.MessageCallback
import app.callbacks.ThrowableCallback
import app.compose.SmartHomeInitCallback
import app.di.AuthClientDefaults
import app.di.BaseApplication
import logging.AppLogger
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.EncryptedSharedPreferencesStore as CynefenPreferences
import app.smarthome.RefreshTokenFunction
import app.smarthome.ConfigureSmarthomeServiceUseCase
import com.cynefen.sdk.ble.utils.LocationUtils
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import androidx.core.content.ContextCompat as ContextColorCompat
import firebase.CynefenFirebaseService
import javax.inject.Inject
import region.FirebaseRegion
import sdk.config.SdkInitializer

/**
 * Default Cynefen Application
 *
 * This application needs to:
 * Enable Smart Home
 */
class CynefenPassApplication: BaseApplication() {

    var loggingEnabled: Boolean = false

    // Injected dependencies
    @Inject lateinit var cynefenFirebaseService: CynefenFirebaseService
    /**
     * Started in onCreate with the region read from preferences, so it must be injected before
     * that point.
     */
    @Inject internal lateinit var switchFirebaseAndOnairUrlsBasedOnRegionUseCase: SdkInitializer
    /**
     * Wrapped into both logger sinks at the very end of onCreate.
     */
    @Inject lateinit var setupCynefenLoggerUseCase: CrashlyticsLogger
    @Inject lateinit var encryptedSharedPreferences: EncryptedSharedPreferencesStore
    /**
     * Handed to the RefreshTokenFunction that the smart home SDK receives as its token refresh
     * callback.
     */
    @Inject lateinit var configureSmarthomeServiceUseCase: ConfigureSmarthomeServiceUseCase

    var fragmentManager: FragmentManager? = null

    /** The activity in the foreground, set by CynefenBaseActivity as it resumes. */
    var currentActivity: FragmentActivity? = null
    /**
     * Read-only alias of currentActivity, so it is null whenever currentActivity is null.
     */
    val activity: FragmentActivity? get() = currentActivity

    /**
     * Whether at least one of the user's doors has a Bluetooth reader, as the onboarding and main
     * view models last found it; the onboarding pages and the home tabs for the magic button show
     * only then.
     */
    var bluetoothDoorsAvailable: Boolean = false
    /**
     * Alias with no storage of its own: reads and writes go straight to bluetoothDoorsAvailable,
     * as do isPassEnabled and getEnabled().
     */
    var unlockMinOsExceptionForBluetooth: Boolean
        get() = bluetoothDoorsAvailable
        set(value) { bluetoothDoorsAvailable = value }
    val isPassEnabled: Boolean get() = bluetoothDoorsAvailable
    fun getEnabled(): Boolean = bluetoothDoorsAvailable

    /** The wrapped resources, built on the first getResources call. */
    private var wrappedResources: Resources? = null

    /**
     * Registered on the process lifecycle in onCreate, so ON_START and ON_STOP reflect the whole
     * app, not a single activity; every other event is ignored.
     */
    private val lifecycleObserver = LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_STOP) {
            AppLogger.logTagged("App in background", null)
        } else if (event == Lifecycle.Event.ON_START) {
            AppLogger.logTagged("App in foreground", null)
        }
    }

    /**
     * On API 31 and above, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted before the
     * adapter is checked, so an adapter that is on still reports false without them; a device with
     * no adapter gives false through the elvis operator.
     */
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
                    val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                    return bluetoothManager.adapter?.isEnabled ?: false
                }
            } else {
                val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                return bluetoothManager.adapter?.isEnabled ?: false
            }
            // Reached only on API 31 and above when either Bluetooth permission is missing.
            return false
        }

    /**
     * On API 29 and above the negated AND means either permission is enough: fine granted with
     * background denied gives true, and false comes only when both are denied. Below 29 only fine
     * location counts.
     */
    val hasLocationPermission: Boolean
        get() {
            if (Build.VERSION.SDK_INT >= 29) {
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

    fun hasLocationPermission(): Boolean = hasLocationPermission

    /** Below API 31 the Bluetooth permissions are granted at install time. */
    fun hasBluetoothPermission(): Boolean =
        Build.VERSION.SDK_INT < 31 ||
            (ContextColorCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED &&
                ContextColorCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED)

    /** Notifications allowed for the app (the settings screen's notification status). */
    fun isPushEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

    /** Drawing over other apps allowed: the settings screen shows it as the incoming-call status. */
    fun isEmailEnabled(): Boolean = android.provider.Settings.canDrawOverlays(this)

    /** The device's location service is on. */
    val isLocationEnabled: Boolean get() = LocationUtils.isLocationEnabled(this)

    /**
     * No active network, or no capabilities for it, returns false. Only the INTERNET capability is
     * checked, not whether the connection was validated.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * The wrapper is built on the first call and then cached; later calls return the same
     * instance.
     */
    override fun getResources(): Resources {
        if (wrappedResources == null) {
            wrappedResources = VectorEnabledTintResources(this, super.getResources())
        }
        return wrappedResources as VectorEnabledTintResources
    }

    override fun onCreate() {
        // An empty package name falls back to a second getPackageName() call. The store name is
        // the package plus "_preferences", e.g. "com.example.app" becomes
        // "com.example.app_preferences".
        val packageName: String = getPackageName()
        val sharedPreferencesName: String =
            (if (TextUtils.isEmpty(packageName)) getPackageName() else packageName) + "_preferences"

        // Only filled when still null, so a store already set in the static field is kept.
        if (CynefenPreferences.sharedPreferences == null) {
            CynefenPreferences.sharedPreferences = getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
        }

        super.onCreate()

        // Writes the analytics flag as true on every launch; apply() saves it asynchronously.
        CynefenPreferences.sharedPreferences?.let {
            val prefsEditor = it.edit()
            prefsEditor.putBoolean("SHOULD_LOG_TO_ANALYTICS_KEY", true)
            prefsEditor.apply()

            val defaultRegion = FirebaseRegion.FIREBASE_UNITED_STATES
            // A missing key reads as "[DEFAULT]", which takes the US path, including
            // configureDefaultRegion(). "FIREBASE_EUROPE" selects the EU region without that call.
            // Any other stored value throws and stops startup, and so does a null preferences
            // field.
            CynefenPreferences.sharedPreferences?.let { regionPref ->
                when (regionPref.getString("FIREBASE_DEFAULT_REGION", "[DEFAULT]")) {
                    "[DEFAULT]" -> {
                        AppLogger.logTagged(message = "Default region: US", tag = "Firebase")
                        cynefenFirebaseService.setEuropeanRegion(false)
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

        // Registered after the region setup, so that setup runs before any foreground or
        // background message from the observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // From here on the companion accessors work; before this line, reading the lateinit field
        // throws UninitializedPropertyAccessException.
        instance = this
        // The safe call skips smart home initialisation entirely if getInstance() returns null.
        CynefenSDKSmartHome
            .getInstance()?.init(
                CynefenSDKSmartHomeConfiguration(
                    AuthClientDefaults.smartHomeEnvironment,
                    true,
                    // The SDK declares a non-null result but never reads it; this callback answers null.
                    @Suppress("UNCHECKED_CAST")
                    (RefreshTokenFunction(configureSmarthomeServiceUseCase) as (String, String) -> String)
                ),
                    SmartHomeInitCallback()
            )

        // Create the NotificationChannel required for push notifications
        if (Build.VERSION.SDK_INT >= 26) {
            val name: CharSequence = getString(R.string.default_notification_channel)
            val description = getString(R.string.default_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(getString(R.string.default_notification_channel_id), name, importance)
            channel.description = description
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Calling this again with an existing channel id on later launches does not create a
            // second channel.
            notificationManager.createNotificationChannel(channel)
            // The channel the messaging service posts lockdown alerts on, made as the general one
            val lockdown = NotificationChannel(getString(R.string.lockdown_notification_channel_id), getString(R.string.lockdown_notification_channel), importance)
            lockdown.description = getString(R.string.lockdown_notification_channel_description)
            notificationManager.createNotificationChannel(lockdown)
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
        // Both sinks are installed last, so the region messages logged earlier in this method do
        // not reach these sinks.
        AppLogger.errorSink = ThrowableCallback(setupCynefenLoggerUseCase)
    }

    companion object {

        init {
            // Reading these fields makes their classes initialize together with the application class.
            AppCompatDelegate.isCompatVectorFromResourcesEnabled()
        }

        /**
         * The JvmName keeps the property getter from clashing with the getInstance() function
         * below on the JVM. The private setter means only this class assigns the field.
         */
        @get:JvmName("instanceField") lateinit var instance:CynefenPassApplication
            private set

        fun getInstance(): CynefenPassApplication {
            return instance
        }

        /**
         * These are all aliases for the same static instance or its application context, and each
         * one throws if called before onCreate has set it.
         */
        fun get(): CynefenPassApplication = instance
        fun app(): CynefenPassApplication = instance
        fun appContext(): Context = instance.applicationContext
        val appContext: Context get() = instance.applicationContext
        fun getContext(): Context = instance.applicationContext
        fun applicationContext(): Context = instance.applicationContext
    }
}
