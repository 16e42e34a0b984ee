/*
 * Builds pieces of the app's data layer for tests that run without the Application's graph. These
 * are a fresh Firebase session, a smart-home sign-in against a stub server, a widget clean-up use
 * case and a repository that fails if touched. run and onMain execute suspend code while the test
 * thread pumps the main looper, so callbacks posted to the main thread are delivered. Both give up
 * after 20 seconds of wall time.
 */
package testsupport

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.core.content.edit
import app.push.firebase.DataStoreWidgetImpl
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseService
import app.repository.SmartHomeDeviceRepository
import app.unlock2.WidgetRepositoryImpl
import app.usecase.doors.ClearAllWidgetDataUseCase
import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.listen
import com.cynefen.sdk.model.CynefenConfiguration
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.AuthResponse
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import com.cynefen.stubs.smarthome.SmartHomeServer
import com.google.gson.Gson
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.SharedRegionPreferences
import usecase.firebase.GetFirebaseOptionsUseCase
import widget.glance.WidgetInteractor

/** Test support for the data layer: the app's Firebase session on fresh Firebase apps. */
object DataLayer {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The smart-home device list, for paths that do not reach it: any call fails the test. */
    val noSmartHome = java.lang.reflect.Proxy.newProxyInstance(
        SmartHomeDeviceRepository::class.java.classLoader, arrayOf(SmartHomeDeviceRepository::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as SmartHomeDeviceRepository

    /** The widget data clean-up the session runs at sign-out, with no widget work scheduled. */
    fun clearWidgets() = ClearAllWidgetDataUseCase(
        WidgetRepositoryImpl(DataStoreWidgetImpl(app), Gson()),
        object : WidgetInteractor { override fun enqueueWork() {} },
    )

    /**
     * Signs [email] in to the smart-home replacement [server] through the SDK, and stores the tokens
     * where the smart-home sign-in stores them.
     */
    fun smartHomeSignedIn(server: SmartHomeServer, email: String, password: String): EncryptedSharedPreferencesStore {
        // Installed before the SDK is initialised with its own storage turned on.
        AndroidKeyStoreStandIn.install()
        CynefenSDK.getInstance().init(app, CynefenConfiguration("client", "secret", useSDKStorage = true))
        val sdk = CynefenSDKSmartHome.getInstance()!!
        // The refresh function returns its second argument unchanged, handing back the refresh
        // token it is given.
        sdk.init(CynefenSDKSmartHomeConfiguration(server.url(), true) { _, refresh -> refresh }, object : CynefenSdkActivityDelegate {
            override fun log(message: String) {}
            override fun error(error: CynefenError, throwable: Throwable) {}
        })
        val login = Await<AuthResponse>()
        // Blocks the test until the login listener answers, then takes the tokens from its result.
        sdk.login(email, password, listen<ICynefenSDKSmartHome.IOnSHAuthListener>(login))
        val tokens = login.ok()
        // A new store on the app. The token keys written here are the ones the guest-access test
        // removes to undo the sign-in.
        return EncryptedSharedPreferencesStore(app).apply {
            securePrefs().edit {
                putString("SMART_HOME_AUTHENTICATION_TOKEN", tokens.token)
                putString("SMART_HOME_REFRESH_TOKEN", tokens.refreshToken)
            }
        }
    }

    /** Fresh Firebase apps and stores, and the app's Firebase session with both regions, US active. */
    fun firebaseService(): FirebaseService {
        // Clears existing Firebase apps, so both regions can be initialised again under their own
        // names.
        FirebaseApp.clearInstancesForTest()
        // A plain private preferences file is assigned to the store's static field before the
        // service is built, in place of the encrypted one.
        EncryptedSharedPreferencesStore.sharedPreferences = app.getSharedPreferences("test_app_preferences", Context.MODE_PRIVATE)
        return FirebaseService(app, GetFirebaseOptionsUseCase(app), SharedRegionPreferences()).apply {
            initializeEurope(false)
            initializeUnitedStates()
        }
    }

    /**
     * Runs a view model's suspend call in its own scope (on the main thread, where its LiveData is
     * written) while the main looper keeps running, until it ends.
     */
    fun onMain(scope: CoroutineScope, block: suspend () -> Unit) {
        // The job runs on the scope's own dispatcher. For a view model's scope that is the main
        // thread, so the job only advances as the loop below idles the looper.
        val job = scope.launch { block() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
    }

    /**
     * Runs [block] off the main thread while the main looper keeps running, as on a device:
     * task listeners the code adds are called there.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> run(block: suspend () -> T): T {
        // A new IO scope on each call: the block runs on a worker thread, and the test thread
        // stays free to pump the main looper.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!result.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        // getCompleted rethrows the block's exception, so a failure inside the block reaches the
        // test.
        return result.getCompleted()
    }
}
