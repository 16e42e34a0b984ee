/*
 * Handles a tap on the Magic Button widget. It checks the Bluetooth and location permissions. If
 * either is missing, it opens RoutingActivity with a fixed action and an extra naming what to
 * request. Once both are granted, it instead queues a single unlock worker and passes it the
 * tapped widget's id.
 */
package com.cynefen.pass.widgetcompose.magicbutton

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.glance.GlanceId
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.action.ActionParameters
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.ui.activities.RoutingActivity

class MagicButtonUnlockAction : ActionCallback {
    @SuppressLint("UnsafeOptInUsageError")
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Built up front but launched only when a permission is missing.
        val intent = Intent(context, RoutingActivity::class.java)
        // NEW_TASK is required to start an activity from a non-activity context such as a widget
        // callback; CLEAR_TASK also clears any existing task first.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.action = "WIDGET_MAGIC_BUTTON_PERMISSIONS"

        val instance = CynefenPassApplication.getInstance()
        val hasBluetoothPermission = instance.hasBluetoothPermission()
        // On API 31+ location counts as granted without a check. Below that, API 29–30 checks
        // background location and older versions check fine location; for example, API 30 needs
        // ACCESS_BACKGROUND_LOCATION.
        val hasLocationPermissions =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || CynefenPassApplication.getInstance()
                .let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContextCompat.checkSelfPermission(
                            it,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    } else {
                        ContextCompat.checkSelfPermission(
                            it,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    }
                }
        val hasLocation = hasLocationPermissions

        // Both missing gives "LOCATION_AND_BLUETOOTH"; otherwise only the single missing
        // permission is named.
        if (!hasLocation && !hasBluetoothPermission) {
            intent.putExtra("WIDGET_PERMISSIONS_REQUESTED_KEY", "LOCATION_AND_BLUETOOTH")
            context.startActivity(intent)
        } else if (!hasLocation) {
            intent.putExtra("WIDGET_PERMISSIONS_REQUESTED_KEY", "LOCATION")
            context.startActivity(intent)
        } else if (!hasBluetoothPermission) {
            intent.putExtra("WIDGET_PERMISSIONS_REQUESTED_KEY", "BLUETOOTH")
            context.startActivity(intent)
        } else {
            val workManager = WorkManager.getInstance(context)
            // The GlanceId is passed as its string form, since the worker's input Data holds only
            // primitive values and strings.
            val data = hashMapOf<String, String>(
                "GlanceIdKey" to glanceId.toString(),
            )
            val worker =
                OneTimeWorkRequestBuilder<MagicButtonWidgetUnlockWorker>().setInputData(
                    Data.Builder().putAll(data as Map<String, Any>).build()
                ).build()
            // With KEEP, a tap while an unlock of this name is still pending or running is dropped
            // rather than queued.
            workManager.enqueueUniqueWork(
                "MagicButtonWidgetUnlockWorker",
                ExistingWorkPolicy.KEEP,
                worker
            )
        }
    }
}
