/*
 * Runs a single widget-triggered door unlock in the background and mirrors each stage of it into
 * the home-screen widget's stored door list. The work first checks that the widget may be used and
 * reads the door, widget and widget-type keys from its input. It then finds the door's access
 * point in the stored user data and checks the location and Bluetooth permissions that access
 * point needs. If any is missing, it opens the routing activity to request it; otherwise it
 * follows the repository's access-point flow. It shows PROCESSING, then the outcome, and after
 * three seconds sets DEFAULT again.
 */
package com.cynefen.pass.widgetcompose

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.models.DoorState
import com.cynefen.pass.models.HomeScreenElteTraUIModel
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Site
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.pass.ui.activities.RoutingActivity
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint
import logging.AppLogger
import app.modules.WidgetEntryPoint
import app.pass.util.PassBridge
import app.repository.OnAirPassRepository
import app.usecase.doors.AddDoorUseCase
import app.usecase.doors.OpenElteTraTypeTracker
import app.widget.HomeScreenGlanceWidget
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlin.time.Duration.Companion.seconds
import app.model.AccessPointRole
import app.state.AccessPointState
import app.widgetsize.WidgetSize
import app.widgetstate.ElteTraStateDefinition as DoorWidgetStateDefinition
import widgetclient.WidgetClient as SessionStore

/**
 * Each run handles one door on one widget, identified by the input data keys read in doWork.
 */
class WidgetUnlockDoorWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * The collaborators below are resolved from the application-level Hilt component when the
     * worker is constructed.
     */
    private val entryPoint: WidgetEntryPoint =
        EntryPointAccessors.fromApplication(appContext.applicationContext, WidgetEntryPoint::class.java)

    private val accessPointRepository: OnAirPassRepository = entryPoint.getCommunicateAccessPointRepository()
    private val sessionStore: SessionStore = entryPoint.getWidgetClient()
    private val widgetSizeManager: OpenElteTraTypeTracker = entryPoint.getWidgetBindingUseCase()
    private val emailVerifier: AddDoorUseCase = entryPoint.getAddDoorUseCase()

    override suspend fun doWork(): Result {
        // When the check fails, the run ends with success and an explanatory message in the output
        // data, and the widget is never set to PROCESSING.
        if (!emailVerifier.canInteractWithWidget()) {
            AppLogger.onError(Exception("Can not interact with widget -> email not verified"))
            return Result.success(workDataOf("GlanceIdKey" to "Can not interact with widget -> email not verified"))
        }

        // A missing key fails the run before any widget update, so no widget is left in
        // PROCESSING.
        val doorId = inputData.getString("DoorIdKey")
            ?: return Result.failure()

        val glanceId = inputData.getString("GlanceIdKey")
            ?: return Result.failure()
        val widget = inputData.getString("WidgetTypeKey")
            ?: return Result.failure()

        // Every later path ends by setting a state other than PROCESSING for this door.
        updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.PROCESSING)

        val json = Json
        val userDataJson = json.encodeToString(UserData.serializer(), UserData())
        // If the key is absent, the default is an encoded empty UserData, which has no credentials
        // to search, so the lookup below yields null.
        val storedData = sessionStore.encryptedSharedPreferences.getPreferences().getString("FIREBASE_USER_DATA_KEY", userDataJson)
        val accessPoint: CynefenSelectedAccessPoint? = storedData?.let { storedJson ->
            val userData = json.decodeFromString(UserData.serializer(), storedJson)
            var foundAp: CynefenSelectedAccessPoint? = null
            // The loop visits every credential, so when several credentials hold the door, the
            // last one visited sets foundAp.
            userData.credentials.values.forEach { credential: Credential ->
                // Within one credential only the first site holding the door is used
                credential.sites?.values?.any { site: Site ->
                    val door = site.doors?.values?.find { door: Door -> "${door.id}" == doorId }
                    if (door != null) {
                        foundAp = PassBridge.toSelectedAccessPoint(door, site.id, credential)
                    }
                    door != null
                }
            }
            foundAp
        }

        if (accessPoint == null) {
            // Undoes the PROCESSING state set above, because the door is not in the stored data.
            updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.DEFAULT)
            return Result.failure()
        }

        val hasReaderUid = !accessPoint.readerUid.isNullOrEmpty()
        val hasTrustedNetwork = accessPoint.isHasTrustedNetwork

        val permissionIntent: Intent =
            Intent(appContext, RoutingActivity::class.java).apply {
                // Clear-task and clear-top make the routing activity start fresh. New-task is
                // needed because the worker starts it from a non-activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                action = "WIDGET_DOOR_PERMISSIONS"
            }
        // Location is checked for trusted networks, and for reader doors below API 31
        val needsLocationPermission = hasTrustedNetwork || (hasReaderUid && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        val needsLocationPermissionGranted = if (needsLocationPermission) {
            // From API 29 the unlock runs without a visible activity, so background location is
            // checked; older versions check fine location.
            val locationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            } else {
                Manifest.permission.ACCESS_FINE_LOCATION
            }
            ContextCompat.checkSelfPermission(CynefenPassApplication.instance, locationPermission) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        val needsBluetoothPermissionGranted = if (hasReaderUid) {
            CynefenPassApplication.instance.hasBluetoothPermission()
        } else {
            true
        }
        // The extra names what is missing. For example, location granted and Bluetooth denied
        // gives "BLUETOOTH", and both denied gives "LOCATION_AND_BLUETOOTH". A door needing
        // neither counts both as granted.
        val allPermissionsGranted = when {
            needsLocationPermissionGranted && needsBluetoothPermissionGranted -> {
                true
            }

            needsLocationPermissionGranted -> {
                permissionIntent.putExtra("WIDGET_PERMISSIONS_REQUESTED_KEY", "BLUETOOTH")
                appContext.startActivity(permissionIntent)
                false
            }

            needsBluetoothPermissionGranted -> {
                permissionIntent.putExtra("WIDGET_PERMISSIONS_REQUESTED_KEY", "LOCATION")
                appContext.startActivity(permissionIntent)
                false
            }

            else -> {
                permissionIntent.putExtra("WIDGET_PERMISSIONS_REQUESTED_KEY", "LOCATION_AND_BLUETOOTH")
                appContext.startActivity(permissionIntent)
                false
            }
        }

        if (allPermissionsGranted) {
            // The block returns null only if 30 seconds pass before the flow ends. When collect
            // finishes normally, the result is Unit, so the fallback below runs only on timeout.
            withTimeoutOrNull(30.seconds.inWholeMilliseconds) {
                accessPointRepository.observeAccessPoint(
                    accessPoint,
                    AccessPointRole.WIDGET,
                    null
                )
                    .transformWhile {
                        // Every state is passed on. Collection stops right after the first state
                        // that is not PROCESSING, so that final state still reaches the when
                        // below.
                        emit(it)
                        it.accessPointState == AccessPointState.PROCESSING
                    }
                    .collect { result ->
                        when (result.accessPointState) {
                            AccessPointState.PROCESSING -> {
                                updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.PROCESSING)
                            }

                            AccessPointState.FAILED -> {
                                updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.FAILED)
                            }

                            AccessPointState.SUCCESSFUL -> {
                                updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.UNLOCKED)
                                // Only the four known type strings are logged; any other value
                                // skips logging.
                                val size = when (widget) {
                                    "MEDIUM" -> WidgetSize.MEDIUM
                                    "MAGIC" -> WidgetSize.MAGIC
                                    "SMALL" -> WidgetSize.SMALL
                                    "LARGE" -> WidgetSize.LARGE
                                    else -> null
                                }
                                if (size != null) {
                                    widgetSizeManager.logOpenElteTraType(size)
                                }
                            }

                            // The door id is handed to the routing activity so the unlock can
                            // continue in the app. The listener is then told not to continue, and
                            // the widget stays in PROCESSING until the reset after the delay.
                            AccessPointState.TIMED_OUT -> {
                                val unlockIntent = Intent(appContext, RoutingActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    action = "WIDGET_UNLOCK_ACTION"
                                }
                                unlockIntent.putExtra("UNLOCK_NAVIGATION_ACCESS_POINT", doorId)
                                appContext.startActivity(unlockIntent)
                                result.shouldContinueListener?.onShouldContinue(false)
                            }

                            else -> {
                                // Any other access-point state is shown as a failure.
                                updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.FAILED)
                            }
                        }
                    }
            } ?: run {
                // Reached when the 30-second limit expires while the flow is still reporting
                // PROCESSING.
                updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.FAILED)
            }
        } else {
            updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.FAILED)
        }

        // Keeps the outcome visible on the widget for three seconds before it goes back to
        // DEFAULT.
        delay(3.seconds)

        updateWidget(doorId, appContext, glanceId = glanceId, doorState = DoorState.DEFAULT)

        return Result.success()
    }

    /**
     * Changes the state of only the door with this id in the stored list of one widget, then
     * redraws the widgets.
     */
    private suspend fun updateWidget(
        doorId: String,
        context: Context,
        glanceId: String,
        doorState: DoorState
    ) {
        val glanceManager = GlanceAppWidgetManager(context)

        val appWidgetId = try {
            // Only the digits are kept, so "id=42" becomes 42. With no digits, toInt throws, and
            // the catch returns without updating.
            val appWidgetIdInt = glanceId.filter { it.isDigit() }.toInt()
            glanceManager.getGlanceIdBy(appWidgetIdInt)
        } catch (e: Exception) {
            // When the id cannot be parsed or has no matching glance id, the update is skipped
            // silently, so failed updates do not stop the unlock run.
            return
        }

        // Every entry whose id matches gets the new state; all other doors are copied unchanged.
        updateAppWidgetState(
            context,
            DoorWidgetStateDefinition,
            appWidgetId
        ) { storedList: List<HomeScreenElteTraUIModel> ->
            storedList.map { door ->
                if (door.id == doorId) door.copy(state = doorState) else door
            }
        }
        // Refresh every glance widget so it draws the new state
        eltetra.ElteTra().updateAll(context)
        widget.glance.ElteTra().updateAll(context)
        HomeScreenGlanceWidget().updateAll(context)
    }
}
