/*
 * Exercises the Bluetooth and location permission requests on a bare AppCompatActivity, answering
 * the system prompt and the app's alert dialogs by hand. Each request is a suspend call started on
 * the activity's scope. It runs until it waits on a prompt or dialog, and its result is read back
 * after the answer is given. The "asked before" flags live in a fresh plain preferences file
 * installed as the encrypted store, so every test starts as a first request.
 */
package app.permissions

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.push.firebase.EncryptedSharedPreferencesStore
import com.cynefen.pass.R
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionRequestsTest {

    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        EncryptedSharedPreferencesStore.sharedPreferences =
            app.getSharedPreferences("permissions-test", Context.MODE_PRIVATE).also { it.edit().clear().commit() }
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before create, so the alert dialogs the requests show inflate with the
        // app's theme.
        controller.get().setTheme(R.style.Theme_CynefenPass)
        // Activity result launchers must be registered before the activity reaches STARTED, so it
        // stays only created until beforeStart has built the request.
        activity = controller.create().get()
    }

    /** The requests register their result launchers while the activity is only created; results reach them once it runs. */
    private fun <R> beforeStart(make: () -> R): R = make().also { controller.start().resume() }

    /** Runs a suspend request on the activity's scope and lets the main looper settle. */
    private fun <T> request(block: suspend () -> T): () -> T? {
        // done separates a finished call from one still suspended. The getter returns null for the
        // latter, so assertEquals(false, ...) fails if the request never completed.
        var result: T? = null
        var done = false
        activity.lifecycleScope.launch { result = block(); done = true }
        // The first idle runs the request up to the prompt or dialog it suspends on, so the test
        // can answer it.
        shadowOf(Looper.getMainLooper()).idle()
        // The getter idles again so the continuation after the answer runs before the result is
        // read.
        return { shadowOf(Looper.getMainLooper()).idle(); if (done) result else null }
    }

    /** Answers the system permission prompt the launcher opened, as the user would. */
    private fun answerSystemPrompt(granted: Boolean) {
        val asked = shadowOf(activity).lastRequestedPermission
        // Every requested permission gets the same answer, one entry per name in the request.
        val grants = IntArray(asked.requestedPermissions.size) {
            if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // Passing the recorded request code routes the answer to the launcher that asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants)
    }

    private fun latestAlert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun bluetoothAlreadyGrantedAnswersTrueWithoutAsking() {
        // With both permissions granted beforehand, the request returns true at once and the
        // shadow records no request.
        shadowOf(activity).grantPermissions(*BluetoothPermissionRequest.bluetoothPermissions())
        val bluetooth = beforeStart { BluetoothPermissionRequest(activity) }
        val result = request { bluetooth.requestBluetoothPermissions() }

        assertEquals(true, result())
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun bluetoothFirstDenialAsksTheSystemThenASecondDenialIsPermanentAndLeadsToSettings() {
        val bluetooth = beforeStart { BluetoothPermissionRequest(activity) }
        val first = request { bluetooth.requestBluetoothPermissions() }
        // A first denial goes straight to the system prompt, for both Bluetooth permissions.
        assertEquals(
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        )
        answerSystemPrompt(granted = false)
        assertEquals(false, first())
        // The denial is remembered, which turns the next request into the settings path.
        assertTrue(EncryptedSharedPreferencesStore.getPrefs()!!.getBoolean("WAS_BLUETOOTH_PERMISSION_ASKED", false))

        // Asked before, still denied and no rationale: the system will not ask again, so the user
        // is told to go to the settings instead.
        val firstPrompt = shadowOf(activity).lastRequestedPermission
        val second = request { bluetooth.requestBluetoothPermissions() }
        val dialog = latestAlert()
        assertEquals(
            activity.getString(R.string.bluetooth_permission_required_to_open_ble_doors),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(false, second())
        // The same recorded request object shows that the second call never reached the system
        // prompt.
        assertSame(firstPrompt, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun anInterruptedLocationRequestGrantsNothing() {
        val location = beforeStart { LocationPermissionRequest(activity) }
        val result = request { location.requestFineAndCoarseLocation() }
        // The system answers an interrupted request with no permissions and no results.
        val asked = shadowOf(activity).lastRequestedPermission
        // An empty grant array must read as false, not as every requested permission granted.
        activity.onRequestPermissionsResult(asked.requestCode, arrayOf(), IntArray(0))
        assertEquals(false, result())
    }

    @Test
    fun cancellingTheFirstBackgroundLocationRationaleDoesNotCountAsAsked() {
        val location = beforeStart { LocationPermissionRequest(activity) }
        val first = request { location.requestBackgroundLocation() }
        val dialog: Dialog = latestAlert()
        // The first rationale can be cancelled; cancelling asks nothing of the system.
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(false, first())
        // No system request is recorded after the cancel.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertFalse(EncryptedSharedPreferencesStore.getPrefs()!!.getBoolean("WAS_BACKGROUND_LOCATION_PERMISSION_ASKED", false))

        // So the next call is again a first request: its rationale still offers cancel, and OK
        // goes on to the system prompt, after which the request counts as asked.
        val second = request { location.requestBackgroundLocation() }
        val again = latestAlert()
        // A new dialog is shown, not the cancelled one brought back.
        assertTrue(again !== dialog)
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the OK click launch the system prompt before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the background permission is asked, on its own.
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        answerSystemPrompt(granted = true)
        assertEquals(true, second())
        // Answering the system prompt is what sets the asked flag.
        assertTrue(EncryptedSharedPreferencesStore.getPrefs()!!.getBoolean("WAS_BACKGROUND_LOCATION_PERMISSION_ASKED", false))
    }
}
