/*
 * Runs a widget-triggered unlock in the background and mirrors its progress on every placed
 * MagicButtonWidget. It first checks that the user may interact with the widget. It then decodes
 * the stored user data from encrypted preferences into passes and hands them to the pass
 * repository, whose state flow is collected for at most 30 seconds. Each state change is written
 * into the widgets' Glance preferences through updateMagicWidgetState. Whatever the outcome, the
 * result stays on screen for 4 seconds before the widget is reset to DEFAULT.
 */
package com.cynefen.pass.widgetcompose.magicbutton

import app.usecase.doors.OpenElteTraTypeTracker as Analytics
import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.state.AccessPointState as AccessPointHistoryStatus
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.pass.ui.activities.RoutingActivity
import com.cynefen.sdk.onair.model.CynefenOnairPass
import dagger.hilt.EntryPoints
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import logging.AppLogger
import app.magicbutton.UnlockState as MagicButtonState
import app.magicbutton.MagicButtonWidget
import app.pass.util.toCynefenPass
import app.modules.WidgetEntryPoint
import app.repository.OnAirPassRepository as PassRepository
import widgetclient.WidgetAuthenticator as CredentialStore
import app.model.AccessPointRole
import app.widgetsize.WidgetSize
import kotlin.time.Duration.Companion.seconds

class MagicButtonWidgetUnlockWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * The graph is looked up through the Hilt entry point on the application context when the
     * worker is constructed, so every dependency below is resolved at that point.
     */
    private val dependencies: WidgetEntryPoint = EntryPoints.get(
        appContext.applicationContext,
        WidgetEntryPoint::class.java
    )
    private val passRepository: PassRepository = dependencies.getCommunicateAccessPointRepository()
    private val credentialStore: CredentialStore = dependencies.getWidgetAuthenticator()
    private val analytics: Analytics = dependencies.getWidgetBindingUseCase()
    private val emailVerifier = dependencies.getAddDoorUseCase()

    override suspend fun doWork(): Result {

        // This is the only gate checked before any work. It returns success rather than failure,
        // so WorkManager does not retry, and the message is put in the output data under
        // GlanceIdKey.
        if (!emailVerifier.canInteractWithWidget()) {
            AppLogger.logError(Throwable("Can not interact with widget -> email not verified"))
            return Result.success(
                workDataOf(
                    "GlanceIdKey" to "Can not interact with widget -> email not verified"
                )
            )
        }
        val onAirPasses: List<CynefenOnairPass>?

        val mobilePasses =
            Json.encodeToString(UserData.serializer(), UserData())
                .let { emptyFirebasePass ->
                    credentialStore.encryptedSharedPreferences.getPreferences().getString(
                        "FIREBASE_USER_DATA_KEY",
                        emptyFirebasePass
                    )
                }
        val userData = mobilePasses?.let {
            Json.decodeFromString(
                deserializer = UserData.serializer(),
                string = it
            )
        }
        // This is null when userData or its credentials is null. An empty credentials map gives an
        // empty list, which is not null and so goes on to the unlock.
        onAirPasses = userData?.credentials?.values?.map(Credential::toCynefenPass)

        if (onAirPasses == null) {
            return Result.failure()
        }

        // The work fails without a GlanceIdKey input, before the widget is touched.
        val glanceId =
            inputData.getString("GlanceIdKey") ?: return Result.failure()

        // Every widget switches to PROCESSING with a blank access point name before the repository
        // is asked to unlock.
        appContext.updateMagicWidgetState(
            MagicButtonState.PROCESSING, ""
        )

        // collect returns only when the flow completes, so the result is Unit on completion and
        // null if 30 seconds pass first.
        val sendingAccessResult = withTimeoutOrNull(30.seconds) {
            passRepository.observePasses(onAirPasses, null)
                .collect { state ->
                    when (state.accessPointState) {
                        AccessPointHistoryStatus.PROCESSING -> {
                            // Nothing to do while the unlock is in progress
                        }

                        // Only a successful unlock records the analytics event.
                        AccessPointHistoryStatus.SUCCESSFUL -> {
                            appContext.updateMagicWidgetState(
                                MagicButtonState.SUCCESS, state.accessPointName
                            )
                            analytics.logOpenElteTraType(WidgetSize.MAGIC)
                        }

                        AccessPointHistoryStatus.FAILED -> {
                            appContext.updateMagicWidgetState(
                                MagicButtonState.FAILED, state.accessPointName
                            )
                        }

                        AccessPointHistoryStatus.FACILITY_SAFETY -> {
                            // NEW_TASK is needed to start an activity from a non-activity context.
                            // CLEAR_TASK makes RoutingActivity open in a fresh task, and the
                            // action tells it the launch came from the magic button.
                            val selectedPassIntent =
                                Intent(appContext, RoutingActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    action = "WIDGET_MAGIC_BUTTON_UNLOCK_ACTION"
                                }
                            appContext.startActivity(selectedPassIntent)
                            // Passing false tells the repository's listener not to continue this
                            // attempt after the app has been opened.
                            state.shouldContinueListener?.onShouldContinue(false)
                        }

                        else -> {
                            // Any other state is treated as a failure
                            appContext.updateMagicWidgetState(
                                MagicButtonState.FAILED, ""
                            )
                        }
                    }
                }
        }
        // A timeout writes FAILED over whatever was shown. For example, SUCCESS emitted at 5s on a
        // flow that never completes becomes FAILED at 30s.
        if (sendingAccessResult == null) {
            appContext.updateMagicWidgetState(
                MagicButtonState.FAILED, ""
            )
        }
        // The result stays visible for 4 seconds, then every widget is reset. The work reports
        // success even when the unlock failed.
        delay(4.seconds)
        appContext.updateMagicWidgetState(
            MagicButtonState.DEFAULT, ""
        )
        return Result.success()
    }

    /**
     * Writes the same state to every MagicButtonWidget instance, not only the one that started the
     * work. The state is stored as the enum's name next to the access point name.
     */
    private suspend fun Context.updateMagicWidgetState(
        state: MagicButtonState,
        accessPointName: String
    ) {
        val glanceManager = GlanceAppWidgetManager(this@updateMagicWidgetState)
        val glanceIds = glanceManager.getGlanceIds(MagicButtonWidget::class.java)
        glanceIds.forEach { glanceId ->
            updateAppWidgetState(
                this@updateMagicWidgetState,
                glanceId
            ) { prefs: MutablePreferences ->
                prefs[MagicButtonWidget.unlockStateKey] = state.name
                prefs[MagicButtonWidget.accessPointUnlockedKey] = accessPointName
            }
        }
        // updateAppWidgetState only stores the preferences, so updateAll is needed to redraw the
        // widgets with the new values.
        MagicButtonWidget.updateAll(this@updateMagicWidgetState)
    }
}
