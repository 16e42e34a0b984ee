/*
 * Binds the call view model's LiveData to the screen's views for the view's lifetime and turns
 * taps into view model calls. The remote renderer is set up with the model's EGL context before
 * any track is attached to it and released when the view goes. Hanging up raises a flag, and its
 * first true value makes the host IncomingCallActivity finish the call.
 */
package app.call

import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.unlock.UnlockStatus
import com.cynefen.pass.R
import com.cynefen.pass.features.meldatro.presentation.IncomingCallActivity
import com.cynefen.pass.features.meldatro.presentation.MeldaTroViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.webrtc.SurfaceViewRenderer
import state.CallState

/**
 * The call screen an answered call opens. Its view model sets the call up (signalling socket, peer
 * connection, audio, remote video); the screen shows the remote video, a spinner while the call is
 * loading and the door unlock's result, with mute, unlock and hang-up buttons.
 */
class MeldaTroFragment : HiltFragmentWrapper() {

    /**
     * viewModels() scopes the model to this fragment, so it survives configuration changes but not
     * the fragment's removal.
     */
    val viewModel: MeldaTroViewModel by viewModels()

    /** The microphone's mute state, which the mute button flips. */
    val microphoneMuted get() = viewModel.micMuted

    /** Set when the user hangs up; the call then ends. */
    private val callEnded = MutableStateFlow(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_meldatro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val remoteVideo = view.findViewById<SurfaceViewRenderer>(R.id.remote_video)
        // Has to run before any track adds this renderer as a sink; null means no renderer events
        // are reported.
        remoteVideo.init(viewModel.eglBase.eglBaseContext, null)
        // A null track attaches nothing; each new track adds the same renderer as its sink.
        viewModel.videoTrack.observe(viewLifecycleOwner) { it?.addSink(remoteVideo) }

        val spinner = view.findViewById<View>(R.id.loading_spinner)
        viewModel.callState.observe(viewLifecycleOwner) { spinner.visibility = if (it == CallState.LOADING) View.VISIBLE else View.GONE }

        val status = view.findViewById<TextView>(R.id.unlock_status)
        viewModel.unlockStatus.observe(viewLifecycleOwner) {
            // DEFAULT hides the label, and SUCCESS and FAILURE set their own texts; the background
            // takes one colour for SUCCESS and the other for every other value, DEFAULT included.
            status.visibility = if (it == UnlockStatus.DEFAULT) View.GONE else View.VISIBLE
            if (it == UnlockStatus.SUCCESS) status.setText(R.string.access_point_unlocked)
            if (it == UnlockStatus.FAILURE) status.setText(R.string.access_point_failed_unlock)
            status.setBackgroundResource(if (it == UnlockStatus.SUCCESS) R.color.color_42D895 else R.color.color_F15349)
        }
        viewModel.singleEvents.observe(viewLifecycleOwner) { ToastShower(this)(it) }

        val mute = view.findViewById<Button>(R.id.mute_button)
        val audioManager = requireContext().getSystemService(AudioManager::class.java)
        // The observed value goes to the system AudioManager, which mutes the device's microphone
        // as a whole, and the button label follows it.
        viewModel.isMicMuted.observe(viewLifecycleOwner) { muted ->
            audioManager.isMicrophoneMute = muted
            mute.setText(if (muted) R.string.call_unmute else R.string.call_mute)
        }
        // Flips microphoneMuted; a null value counts as not muted, so the first tap mutes.
        mute.setOnClickListener { microphoneMuted.value = microphoneMuted.value != true }

        view.findViewById<View>(R.id.unlock_button).setOnClickListener {
            // Runs in viewModelScope rather than the view's scope, so an unlock already under way
            // carries on if the view is destroyed.
            viewModel.viewModelScope.launch { UnlockDoorCoroutine(viewModel, viewModel.voipNotification.accessPointId).run() }
        }

        val hangUp = ResetStateAction(this, callEnded)
        view.findViewById<View>(R.id.hang_up_button).setOnClickListener { hangUp() }
        // first { it } suspends until callEnded turns true, and the view's lifecycleScope cancels
        // the wait when the view goes. The cast throws if the host is not IncomingCallActivity.
        viewLifecycleOwner.lifecycleScope.launch {
            callEnded.first { it }
            (requireActivity() as IncomingCallActivity).finishCall()
        }
    }

    override fun onDestroyView() {
        // Frees the renderer's EGL resources while the view still exists, before super tears it
        // down.
        requireView().findViewById<SurfaceViewRenderer>(R.id.remote_video).release()
        super.onDestroyView()
    }
}
