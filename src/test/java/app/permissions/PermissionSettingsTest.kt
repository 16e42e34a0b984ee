/*
 * Starts the full application through the test Launcher, signs in a verified user, marks Bluetooth
 * and location as already asked, and opens Main with the widget's permission intent. With no grant
 * given, Main shows the Bluetooth dialog and then the location dialog, and each OK is checked by
 * the settings intent it starts. Launcher.freshProcess resets the process before each test. After
 * each test, any crash the Launcher recorded fails it, with the joined stack traces as the failure
 * message.
 */
package app.permissions

import android.content.DialogInterface
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.push.firebase.EncryptedSharedPreferencesStore
import app.start.Launcher
import app.start.ShadowCynefenOnair
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import testsupport.settle

/**
 * The permission dialogs a door widget opens through the app (its permission intent reaches Main
 * from the launcher's activity): with Bluetooth and location refused for good, each dialog's OK
 * opens the app's page in the system settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, instrumentedPackages = ["retrofit2"], shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class, ShadowCynefenOnair::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PermissionSettingsTest : WithServers() {
    @Before
    fun freshProcess() = Launcher.freshProcess()

    @After
    fun noCrash() = assertEquals("", Launcher.crashes.joinToString("\n") { it.stackTraceToString() })

    /**
     * Dismissed dialogs stay in the shown list, so the last one still showing is the one on
     * screen.
     */
    private fun latestAlert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun okOnAPermissionDialogOpensTheAppsSettings() {
        Launcher.startProcess()
        Launcher.signIn("widget@example.com", verified = true)
        // Asked before and refused: the system will not ask again
        EncryptedSharedPreferencesStore.getPrefs()!!.edit()
            .putBoolean("WAS_BLUETOOTH_PERMISSION_ASKED", true)
            .putBoolean("WAS_LOCATION_PERMISSION_ASKED", true)
            .commit()
        // The action and extra name the widget's request for both location and Bluetooth.
        val widgetIntent = Launcher.launchIntent(null).setAction("WIDGET_DOOR_PERMISSIONS")
            .putExtra("WIDGET_PERMISSIONS_REQUESTED_KEY", "LOCATION_AND_BLUETOOTH")
        val main = Launcher.launch(widgetIntent).activity
        // The settings page is addressed by a package: URI for this app, the form
        // ACTION_APPLICATION_DETAILS_SETTINGS takes.
        val appSettings = Uri.fromParts("package", main.packageName, null)

        val bluetooth = latestAlert()
        assertEquals(main.getString(R.string.bluetooth_permission_required_to_open_ble_doors), bluetooth.message())
        bluetooth.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // settle lets the click's work finish before the started activity is read.
        settle()
        // nextStartedActivity takes the intent off the shadow's queue, so the later call sees only
        // what the location dialog starts.
        val first = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, first.action)
        assertEquals(appSettings, first.data)

        // Location comes next, and its OK opens the same page
        val location = latestAlert()
        // A different dialog object, so the Bluetooth dialog was followed by a new one rather than
        // shown again.
        assertNotSame(bluetooth, location)
        assertEquals(main.getString(R.string.precise_location_permisison_request_message), location.message())
        location.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val second = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, second.action)
        // Both dialogs lead to the same page, since both permissions live on the app's own
        // settings screen.
        assertEquals(appSettings, second.data)
    }
}
