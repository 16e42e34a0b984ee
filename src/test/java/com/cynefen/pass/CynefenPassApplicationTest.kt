/*
 * Lets Robolectric create the app's real Application lazily, on first access, after @Before has
 * run. It then checks that the component injected its fields before onCreate and that onCreate
 * completed. Completion shows in three places: the static instance, the default notification
 * channel, and the logger sinks.
 */
package com.cynefen.pass

import android.app.NotificationManager
import android.content.Context
import app.callbacks.MessageCallback
import app.callbacks.ThrowableCallback
import app.push.firebase.EncryptedSharedPreferencesStore
import com.google.firebase.FirebaseApp
import logging.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import region.FirebaseRegion

/**
 * The app's Application, created and started by Robolectric as Android starts it.
 *
 * Not yet in the normal test run (its name does not end in Test): the application component is
 * still out of the build (it waits on the widget chain's WidgetWorkScheduler), so the component
 * supplier cannot build it. Once it is in (BaseApplication's supplier builds ApplicationComponent, the
 * manifest names the Application, unit tests keep a plain Application through robolectric.properties)
 * this is to be renamed CynefenPassApplicationTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CynefenPassApplicationTest {

    /** A fresh process: no Firebase apps and no preference store left by earlier tests. */
    @Before
    fun freshProcess() {
        // Firebase app instances and the static preference store outlive a test inside the JVM.
        // Both are cleared here so that the lazily created application starts from nothing.
        FirebaseApp.clearInstancesForTest()
        EncryptedSharedPreferencesStore.sharedPreferences = null
    }

    @Test
    fun startsWithItsGraphInjectedAndRunsOnCreateToTheEnd() {
        // With LazyLoad ON, this first access is what creates the application and runs its
        // onCreate.
        val app = RuntimeEnvironment.getApplication() as CynefenPassApplication

        // The five fields the component injects before onCreate.
        assertNotNull(app.encryptedSharedPreferences)
        assertNotNull(app.configureSmarthomeServiceUseCase)
        assertNotNull(app.setupCynefenLoggerUseCase)
        assertNotNull(app.switchFirebaseAndOnairUrlsBasedOnRegionUseCase)
        // No region stored: the default one, the United States.
        assertEquals(FirebaseRegion.FIREBASE_UNITED_STATES, app.cynefenFirebaseService.region())

        // onCreate ran to its last line: the instance, the notification channel and the logger sinks.
        assertSame(app, CynefenPassApplication.get())
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel exists only if onCreate got as far as registering it under the id from
        // resources.
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.default_notification_channel_id)))
        // Both sinks are checked by type, so any MessageCallback or ThrowableCallback passes.
        assertTrue(AppLogger.debugSink is MessageCallback)
        assertTrue(AppLogger.errorSink is ThrowableCallback)
    }
}
