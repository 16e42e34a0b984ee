/*
 * Receives Firebase push messages and acts on each by its parsed type. Lockdown alerts become a
 * system notification that opens RoutingActivity. VoIP calls open IncomingCallActivity only when a
 * feature flag allows it. Cancel messages close a matching open call screen. New registration
 * tokens go straight to the push notification service.
 */
package com.cynefen.pass.services

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.push.firebase.PelraVoServiceUseCases
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity
import com.cynefen.pass.models.LockdownNotification
import com.cynefen.pass.models.NotificationType
import com.cynefen.pass.ui.activities.RoutingActivity
import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.AndroidEntryPoint

import app.access.FeatureFlagMeldaTroUseCase as FeatureFlagTwoWayAVUseCase

import firebase.AnalyticsReporter
import app.push.firebase.PushNotificationService

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import kotlinx.serialization.json.Json

import logging.AppLogger

import notification.PushMessageParser as BrivoAnalyticsLogger

import app.meldatro.webrtc.VoipNotification

/**
 * Hilt fills the lateinit fields below; reading one before injection throws
 * UninitializedPropertyAccessException.
 */
@AndroidEntryPoint
class CynefenFirebaseMessagingService : PelraVoServiceUseCases() {

    @Inject
    lateinit var pushNotificationService: PushNotificationService

    /**
     * Called as a function on each RemoteMessage to turn it into a NotificationType subtype.
     */
    @Inject
    lateinit var buildNotificationUseCase: BrivoAnalyticsLogger

    @Inject
    lateinit var featureFlagMeldaTroUseCase: FeatureFlagTwoWayAVUseCase

    @Inject
    lateinit var cynefenFirebaseAnalytics: AnalyticsReporter

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only the lockdown branch assigns this, so it stays null for every other type.
        var lockdownNotification: LockdownNotification? = null
        AppLogger.debug("From: ${remoteMessage.from}")

        if (remoteMessage.data.isNotEmpty()) {
            AppLogger.debug("Message data payload: " + remoteMessage.data)
        }

        remoteMessage.notification?.let {
            AppLogger.debug("Message Notification Body: ${it.body}")
        }

        // Every later step works from the subtype returned here, and the raw message is not read
        // again.
        val notification = buildNotificationUseCase(remoteMessage)

        when (notification) {
            is NotificationType.Lockdown -> {
                lockdownNotification = notification.lockdownNotification

                AppLogger.log("DISPLAY LOCKDOWN NOTIFICATION", "Lockdown")

                // A lockdown with a null or empty title or message is logged above but posts no
                // notification.
                if (!lockdownNotification?.title.isNullOrEmpty() && !lockdownNotification?.message.isNullOrEmpty()) {
                    val intent = Intent(this, RoutingActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Request code 0 with no update flag makes every lockdown tap reuse the same
                    // RoutingActivity intent, and FLAG_IMMUTABLE is needed because Android 12 and
                    // later reject a PendingIntent without a mutability flag.
                    val pendingIntent = PendingIntent.getActivity(
                        this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )

                    // The channel id must match a registered channel for the notification to show
                    // on Android 8 and later, where the channel rather than PRIORITY_MAX sets
                    // importance.
                    val builder: NotificationCompat.Builder =
                        NotificationCompat.Builder(this, "24a0bd91-27cd-4e95-a8ac-efb0b001545b")
                            .setSmallIcon(R.mipmap.ic_launcher_round)
                            .setContentTitle(lockdownNotification.title)
                            .setContentText(lockdownNotification.message)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setColor(
                                androidx.core.content.ContextCompat.getColor(
                                    this,
                                    R.color.cynefenListItemColor
                                )
                            )
                            .setContentIntent(pendingIntent)

                    // Get an instance of the NotificationManager service
                    val notificationManager = NotificationManagerCompat.from(this)

                    //Sanitize the timestamp to fit in an integer
                    val nTime = SystemClock.currentThreadTimeMillis().toInt()

                    //Pushes the notification
                    notificationManager.notify(nTime, builder.build())


                }
            }
            is NotificationType.Voip -> {
                // The receipt event carries a second-resolution local timestamp and is logged
                // before the flag check, so it fires even when the call is dropped.
                val dateTime = LocalDateTime.now()
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                val formattedDateTime = dateTime.format(formatter)
                cynefenFirebaseAnalytics.logEvent(Bundle().apply { putString("Timestamp", formattedDateTime) }, "BDSNotificationReceived")
                AppLogger.log("Getting feature flag for TwoWay Audio Video", "FeatureFlag")
                val meldaTroFlag = featureFlagMeldaTroUseCase()
                if (meldaTroFlag) {
                    cynefenFirebaseAnalytics.logEvent(Bundle().apply { putString("Status", "Success") }, "BDSNotificationReceived")
                    val voipNotification = notification.voipNotification
                    val intent = Intent(this, IncomingCallActivity::class.java)
                    // The call data travels as a JSON string under this extra key, so the
                    // receiving screen must decode it with the same serializer.
                    intent.putExtra("VOIP_NOTIFICATION", Json.encodeToString(VoipNotification.serializer(), voipNotification))
                    // NEW_TASK is required because a service context has no task to start an
                    // activity into.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    AppLogger.log("Voip notification received but MeldaTro feature flag is off", "Notifications")
                }
            }
            is NotificationType.CancelVoip -> {
                val accessPointId = notification.cancelVoipNotification.accessPointId
                // If the current activity is null or any other screen, the type check fails and
                // the cancel is ignored.
                val activity = CynefenPassApplication.instance.currentActivity
                // Close the incoming call screen only when it belongs to the cancelled access point
                if (activity is IncomingCallActivity) {
                    if (accessPointId == activity.viewModel.voipNotification.accessPointId) {
                        activity.finish()
                    }
                }
            }
            is NotificationType.UnknownNotification -> {
                AppLogger.log("Unknown notification type: ${notification.message}", "Notifications")
            }
        }
    }

    override fun onNewToken(token: String) {
        // Firebase calls this when the registration token is issued or rotated, and the token is
        // passed on unchanged.
        pushNotificationService.onNewToken(token)
    }
}
