package testsupport

import android.app.Application
import android.content.Context
import android.os.Looper
import app.push.firebase.DataStoreWidgetImpl
import app.push.firebase.EncryptedSharedPreferencesStore
import app.push.firebase.FirebaseService
import app.repository.SmartHomeDeviceRepository
import app.unlock2.WidgetRepositoryImpl
import app.usecase.doors.ClearAllWidgetDataUseCase
import com.google.gson.Gson
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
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

    /** Fresh Firebase apps and stores, and the app's Firebase session with both regions, US active. */
    fun firebaseService(): FirebaseService {
        FirebaseApp.clearInstancesForTest()
        EncryptedSharedPreferencesStore.sharedPreferences = app.getSharedPreferences("test_app_preferences", Context.MODE_PRIVATE)
        return FirebaseService(app, GetFirebaseOptionsUseCase(app), SharedRegionPreferences()).apply {
            initializeEurope(false)
            initializeUnitedStates()
        }
    }

    /**
     * Runs [block] off the main thread while the main looper keeps running, as on a device:
     * task listeners the code adds are called there.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> run(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!result.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        return result.getCompleted()
    }
}
