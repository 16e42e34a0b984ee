/*
 * Shows an incoming call from a JSON notification passed in the intent, and rings and vibrates
 * until the user answers, declines or the call times out. onCreate decodes the notification into
 * both this activity and its view model, adds the incoming-call fragment with the door name on
 * first creation, then starts the ringtone and a looping vibration unless the call fragment is
 * already shown. answerCall swaps in the call fragment, decline logs an analytics event and opens
 * RoutingActivity, and onResume and onPause start and cancel a 60-second timeout. Every exit path
 * goes through stopRingAndVibration.
 */
package com.cynefen.pass.features.meldatro.presentation

import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.call.HiltActivityBase
import app.call.AcceptCallAction
import app.call.IncomingCallFragment
import app.call.MeldaTroFragment
import app.meldatro.webrtc.VoipNotification
import com.cynefen.pass.ui.activities.RoutingActivity
import firebase.AnalyticsReporter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.Request

class IncomingCallActivity : HiltActivityBase() {

    /**
     * Assigned only in onResume while the incoming screen is shown; answerCall cancels it without
     * checking, so it relies on onResume having run first.
     */
    private lateinit var timeoutJob: Job
    val viewModel: IncomingCallViewModel by viewModels()
    private var voipNotification: VoipNotification? = null
    private var voipNotificationJson: String? = null

    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null
    private var vibratorManager: VibratorManager? = null
    lateinit var cynefenFirebaseAnalytics: AnalyticsReporter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.getStringExtra("VOIP_NOTIFICATION")?.let {
            voipNotificationJson = it
        }

        // Without the extra, the view model's lateinit fields stay unset and voipNotification
        // stays null, so the fragment gets a null door name.
        voipNotificationJson?.let { json ->
            viewModel.voipNotificationJson = json
            viewModel.voipNotification = Json.decodeFromString<VoipNotification>(json)
        }

        voipNotification = voipNotificationJson?.let { Json.decodeFromString<VoipNotification>(it) }

        // After recreation the fragment manager restores whichever fragment was showing, so adding
        // here again would stack a second one.
        if (savedInstanceState == null) {
            val args = Bundle().apply { putString("doorName", voipNotification?.doorName) }

            val fragment = IncomingCallFragment()
            fragment.arguments = Bundle()
            // This replaces the empty Bundle set on the line above.
            fragment.arguments = args

            supportFragmentManager.commit {
                add(android.R.id.content, fragment)
            }
        }

        // Exactly one of the two fields is set, and stopRingAndVibration picks the same one by the
        // same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
        } else vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        // Waveform of 0 ms wait, 1000 ms on, 1000 ms off; repeat index 0 loops from the start
        // until the vibrator is cancelled.
        val vibrationEffect1: VibrationEffect =
            VibrationEffect.createWaveform(longArrayOf(0, 1000, 1000), 0)

        // An answered call restored after recreation must not ring again.
        if (supportFragmentManager.findFragmentById(android.R.id.content) is MeldaTroFragment) return
        val notificationUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        ringtone = RingtoneManager.getRingtone(applicationContext, notificationUri)

        ringtone?.play()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibrator = vibratorManager?.defaultVibrator
            vibrator?.vibrate(vibrationEffect1)
        } else vibrator?.vibrate(vibrationEffect1)


    }


    internal fun decline() {
        stopRingAndVibration()

        val analyticsBundle = Bundle().apply {
            putString("Status", "Success")
        }

        cynefenFirebaseAnalytics.logEvent(analyticsBundle, "BDSCallDecline")

        val intent = Intent(this, RoutingActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The answer button: the ring, vibration and ring timeout stop, and the call screen replaces the
     * incoming-call screen; its view model sets the call up from the notification stored here. A
     * signalling URL the socket client cannot open ends the call instead.
     */
    internal fun answerCall() {
        stopRingAndVibration()
        // Stops the 60-second timer from sending the user to the home screen during the call.
        timeoutJob.cancel()
        // A missing notification gives an empty string, which OkHttp's url() rejects, so control
        // takes the early return below.
        val url = voipNotification?.presignedUrl.orEmpty()
        if (runCatching { Request.Builder().url(url) }.isFailure) return AcceptCallAction(url, this)()
        // Reaching this line means the extra existed, because a missing one fails the URL check
        // above, so the lateinit JSON is set.
        viewModel.saveMeldaTroStreamUrlUseCase.repository.save(viewModel.voipNotificationJson)
        // Replace, not add, so only the call fragment remains; onCreate and onResume check for it.
        supportFragmentManager.commit { replace(android.R.id.content, MeldaTroFragment()) }
    }

    /**
     * Ends the call: the call screen closes with the activity (its view model closes the socket and
     * the peer connection).
     */
    internal fun finishCall() {
        stopRingAndVibration()
        finish()
    }

    /**
     * Shared by answer, decline, finish and onDestroy.
     */
    internal fun stopRingAndVibration() {
        ringtone?.stop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) vibratorManager?.defaultVibrator?.cancel() else vibrator?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also covers finishing through the timeout, which does not stop the ring itself.
        stopRingAndVibration()
    }


    /**
     * onResume skips assigning timeoutJob once the call is answered, so it may be unassigned here.
     */
    override fun onPause() {
        super.onPause()
        if (::timeoutJob.isInitialized) timeoutJob.cancel()
    }

    override fun onResume() {
        super.onResume()
        // An answered call no longer rings, so it has no ring timeout.
        if (supportFragmentManager.findFragmentById(android.R.id.content) is MeldaTroFragment) return

        // Restarted on every resume and cancelled on every pause, so the full 60000 ms counts
        // again each time the screen returns to the foreground.
        timeoutJob = lifecycleScope.launch {
            delay(60000)
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }
}
