/*
 * Works out whether the signed-in user can reach any Bluetooth door and shows that on every Magic
 * Button widget. doWork reads the stored user data as JSON from encrypted preferences and walks
 * credentials, then sites, then doors, looking for a reader UUID. The resulting flag goes to
 * updateMagicWidgetState, which writes it into each widget's Glance state and then redraws, so the
 * widget UI reads it from hasBluetoothDoorsKey.
 */
package com.cynefen.pass.widgetcompose.magicbutton

import android.content.Context
import dagger.hilt.EntryPoints
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.cynefen.pass.services.pelravo.models.UserData
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.magicbutton.MagicButtonWidget
import app.modules.WidgetEntryPoint

class MagicButtonCheckBluetoothDoorsWorker(
    val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    /**
     * Resolved once, when the worker is constructed, from the application context.
     */
    val appEntryPoint =
        EntryPoints.get(context.applicationContext, WidgetEntryPoint::class.java)
    val credentialRepository = appEntryPoint.getEncryptedSharedPreferences()

    override suspend fun doWork(): Result {

        // Used when the key is absent, so the decode below parses a default UserData rather than
        // failing on a missing value.
        val defaultString = Json.encodeToString<UserData>(UserData())
        val userDataString = credentialRepository.encryptedSharedPreferences
            .getString("FIREBASE_USER_DATA_KEY", defaultString)

        var hasBluetoothDoors = false
        if (userDataString != null) {
            val userData = Json.decodeFromString<UserData>(userDataString)

            credentialLoop@ for (userCredential in userData.credentials.values) {


                // This `continue` runs in the credential loop's body, so a credential with null
                // sites is skipped.
                for (userSite in userCredential.sites?.values ?: continue) {

                    // Here `continue` targets the site loop: a site with null doors is skipped.
                    for (userDoor in userSite.doors?.values ?: continue) {
                        if (userDoor.bluetoothReader?.readerUuid != null) {
                            hasBluetoothDoors = true
                            // One door with a reader UUID is enough for this credential; scanning
                            // moves on to the next credential, and the flag is never reset to
                            // false.
                            continue@credentialLoop
                        }
                    }
                }

            }
        }

        updateMagicWidgetState(context, hasBluetoothDoors)
        return Result.success()
    }

    suspend fun updateMagicWidgetState(context: Context, hasBluetoothDoors: Boolean) {
        val manager = GlanceAppWidgetManager(context)
        val glanceIds = manager.getGlanceIds(MagicButtonWidget::class.java)
        // updateAll sits inside the loop, so every widget is redrawn once per widget instance;
        // with 3 widgets it runs 3 times.
        glanceIds.forEach { glanceId ->
            updateAppWidgetState(context, glanceId) { prefs ->
                prefs[MagicButtonWidget.hasBluetoothDoorsKey] = hasBluetoothDoors
            }
            MagicButtonWidget.updateAll(context)
        }
    }
}
