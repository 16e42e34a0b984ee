/*
 * Test support that resets process-wide state left by earlier tests and reaches into the app's
 * generated dependency graph. freshProcess must run before the Application is made. It clears
 * shared state and installs a crash handler and a click checker, both of which add to crashes;
 * noCrash then fails a test on the first one recorded. viewModel builds a view model through a new
 * view-model component after making sure WorkManager is initialised. The top-level helpers pump
 * the main looper while a test waits, either in real time or by advancing the looper's clock.
 */
package testsupport

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.ActivityRetainedComponentImpl
import app.di.ApplicationComponent
import app.di.ViewModelCImpl
import app.ui.DialogUtils
import app.widgetstate.ElteTraStateDefinition
import app.push.firebase.EncryptedSharedPreferencesStore
import com.cynefen.pass.CynefenPassApplication
import com.google.firebase.FirebaseApp
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app's own graph: the Application the manifest names (test classes run with
 * `@Config(application = CynefenPassApplication::class)` and `@LazyApplication(ON)`), its
 * application component, and the view models as the screens' view-model factory builds them.
 */
object AppGraph {
    /** A fresh process before the Application is made: no Firebase apps, preference store or logger sinks of an earlier test. */
    fun freshProcess() {
        // The crash list lives for the whole process, so it is emptied first; otherwise an earlier
        // test's failure would fail this one.
        crashes.clear()
        // Without a handler of the process's own, Crashlytics ends the JVM on an uncaught exception;
        // Firebase sessions' client, which Robolectric binds to a null binder, may throw on its own
        // thread (the harness's, not the app's). Any other is kept: [noCrash] fails the test on it.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            if (e.stackTrace.none { it.className.startsWith("com.google.firebase.sessions.SessionLifecycleClient") }) crashes += e
        }
        // Removes every Firebase app an earlier test initialised, so initialisation starts from
        // none.
        FirebaseApp.clearInstancesForTest()
        // Drops the static preferences an earlier test assigned to the store.
        EncryptedSharedPreferencesStore.sharedPreferences = null
        logging.AppLogger.debugSink = {}
        logging.AppLogger.errorSink = {}
        // The alert an earlier test left showing (the dialog helpers update a showing one rather than show another).
        DialogUtils.currentDialog = null
        PlayStore.reset()
        online()
        // A tap no user could make (on a view of a window that is 0 px wide or high, or not shown) fails the test as a crash would.
        org.robolectric.shadows.ShadowView.addGlobalPerformClickListener { v ->
            if (v.isAttachedToWindow && (v.width == 0 || v.height == 0 || !v.isShown)) crashes += AssertionError("tapped ${v.javaClass.simpleName} ${(v as? android.widget.TextView)?.text ?: ""} at ${v.width}x${v.height} px, shown: ${v.isShown}")
        }
        // The widgets' state stores, which Glance and the door widgets keep per widget key for the process's life.
        (staticField(androidx.glance.state.GlanceState::class.java, "dataStores").get(null) as MutableMap<*, *>).clear()
        (staticField(ElteTraStateDefinition::class.java, "stores").get(null) as MutableMap<*, *>).clear()
        // The widgets' preference stores, which their delegates keep bound to the first Application's files for the process's life.
        for ((file, delegate) in listOf("app.push.firebase.DataStoreWidgetKtKt" to "dataStoreImpl\$delegate", "app.magicbutton.MagicButtonWidgetDataStoreKt" to "dataStore\$delegate"))
            // Nulls the INSTANCE field held by each delegate object, so the store it kept bound is
            // let go.
            staticField(Class.forName(file), delegate).get(null).let { staticField(it.javaClass, "INSTANCE").set(it, null) }
        // and the stores of earlier runs, which hold their files (an earlier run's leftover work may open its own file anew).
        Class.forName("androidx.datastore.core.FileStorage").let { storage -> synchronized(staticField(storage, "activeFilesLock").get(null)) { (staticField(storage, "activeFiles").get(null) as MutableSet<*>).clear() } }
        // In the view-model tests' own sandbox (the one that instruments retrofit2), Retrofit as on Android
        val platform = Class.forName("retrofit2.Platform", false, AppGraph::class.java.classLoader)
        // The marker interface is added by Robolectric's bytecode instrumentation, so its presence
        // tells whether this sandbox instruments retrofit2.
        if (platform.interfaces.any { it.name == "org.robolectric.internal.bytecode.ShadowedObject" }) retrofitCallbacksOnMainThread()
    }

    /**
     * A phone in use is online: its active network (Robolectric's mobile one, which has no internet
     * until told) has internet. Robolectric keeps the network state in static fields, reset after each
     * test, so this holds before the Application is made; a test may still turn the network off.
     */
    fun online() {
        // Robolectric's capabilities start empty; internet is added before they are attached to
        // the mobile network.
        val internet = ShadowNetworkCapabilities.newInstance()
        org.robolectric.Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        ShadowConnectivityManager().setNetworkCapabilities(ShadowNetwork.newInstance(ConnectivityManager.TYPE_MOBILE), internet)
    }

    /**
     * Retrofit delivers an enqueued call's callback on Android's main thread (it picks that when
     * the VM is Dalvik) and on OkHttp's thread elsewhere; the smart-home SDK's callbacks write
     * LiveData, as on the main thread. So Retrofit is set up as on Android, once per sandbox, in
     * the sandbox the view-model tests take (`@Config(instrumentedPackages = ["retrofit2"])`), by
     * [freshProcess] before the first Application there is made; other sandboxes keep it as it is.
     */
    fun retrofitCallbacksOnMainThread() {
        val vm = System.getProperty("java.vm.name")
        // The platform class is expected to read this property when it initialises, so the lookup
        // below runs with Dalvik reported and the real value is restored afterwards.
        System.setProperty("java.vm.name", "Dalvik")
        try {
            val platform = Class.forName("retrofit2.Platform")
            val executor = platform.getDeclaredField("callbackExecutor").apply { isAccessible = true }.get(null)
            // A null executor means the class had already been initialised as on a JVM before this
            // ran, which cannot be redone in the same sandbox.
            checkNotNull(executor) { "Retrofit in this sandbox was set up before the graph, as on a JVM" }
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /**
     * WorkManager for [app], as a fresh process starts it: androidx.startup ran its initializer once
     * in this JVM and keeps it as run, so an earlier run's WorkManager (whose workers would run for
     * that run's Application) is replaced.
     */
    fun workManagerFor(app: android.app.Application) {
        val current = androidx.work.impl.WorkManagerImpl.getInstance()
        // Same Application: nothing needs replacing.
        if (current?.applicationContext === app) return
        // The earlier instance's work is cancelled before it is dropped, so its workers do not run
        // for the old Application.
        current?.cancelAllWork()
        // Both static instance fields are cleared, because initialize refuses to run while an
        // instance is already set.
        for (field in listOf("sDefaultInstance", "sDelegatedInstance")) staticField(androidx.work.impl.WorkManagerImpl::class.java, field).set(null, null)
        androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
    }

    /**
     * Reflection helper. The field is made accessible and returned, and callers pass null as the
     * instance because these fields are static.
     */
    private fun staticField(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

    /**
     * A synchronized list, because the exception handler and the click listener may add from any
     * thread while the test thread reads.
     */
    val crashes: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    /** For a test's end: no thread of the app died of an uncaught exception. */
    fun noCrash() {
        // Only the first recorded crash is thrown, as the assertion's cause; any later ones are
        // not reported.
        crashes.firstOrNull()?.let { throw AssertionError("uncaught on an app thread: $it", it) }
    }

    val app: CynefenPassApplication get() = RuntimeEnvironment.getApplication() as CynefenPassApplication

    /**
     * Cast to the generated component type, which fails if the Application is not the one the
     * manifest names.
     */
    val component: ApplicationComponent get() = app.generatedComponent() as ApplicationComponent

    /** The view model of class [type], built by the view-model component as a screen asks for it. */
    fun <T : ViewModel> viewModel(type: Class<T>): T {
        workManagerAsInTheMergedManifest()
        // The map is keyed by view-model class; a class the component does not provide gives a
        // named error and not a null.
        val provider = viewModelComponent().hiltViewModelMap[type]
            ?: error("the view-model component builds no ${type.name}")
        return type.cast(provider.get())
    }

    private fun viewModelComponent(): ViewModelCImpl {
        val c = component
        // A new view-model component on every call, with a new retained component and an empty
        // saved-state handle, so view models are not shared between calls.
        return ViewModelCImpl(c, ActivityRetainedComponentImpl(c), SavedStateHandle())
    }

    /**
     * On a device WorkManager's start-up provider (in the library's manifest, merged into the app's)
     * initializes it before the app runs; Robolectric reads the app's manifest alone.
     */
    private fun workManagerAsInTheMergedManifest() {
        // Android names the app's main process after its package; WorkManager runs work only there.
        app.applicationInfo.processName = app.packageName
        // Guarded because initialize throws when WorkManager is already set up, for instance by
        // workManagerFor.
        if (!androidx.work.WorkManager.isInitialized()) {
            androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        }
    }

    /**
     * Reified shorthand that passes the type argument's class to the method above.
     */
    inline fun <reified T : ViewModel> viewModel(): T = viewModel(T::class.java)
}

/** Keeps the main looper running (where the view models write their state) until [done] holds. */
fun untilMain(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
    // The condition is checked before each pump, so a condition that already holds returns at
    // once; the deadline is counted in wall-clock time.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        // idle runs only what is due now on the main looper; the short sleep gives background
        // threads time to post more work.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Lets the main thread's clock run for [millis] while the app's other threads get real time. */
fun settle(millis: Long = 2_000) {
    // Each step advances the main looper's clock by 100 ms while sleeping only 10 ms in real time,
    // and millis is counted in looper time. For the default 2000 ms, that is twenty steps in about
    // 200 ms of wall time.
    var waited = 0L
    while (waited < millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(10)
        waited += 100
    }
}

/** Lets the main thread's clock run (in steps of 200 ms, see [settle]) until [done] holds. */
fun settleUntil(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
    // Each round is settle(200), which is two 100 ms steps. The timeout is counted in looper time,
    // so the default 20_000 allows 100 rounds before the check fails.
    var waited = 0L
    while (!done()) {
        check(waited < timeoutMs) { "no $what" }
        settle(200)
        waited += 200
    }
}
