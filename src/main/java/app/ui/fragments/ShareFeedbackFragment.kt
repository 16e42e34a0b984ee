/*
 * Shows the feedback form bound to ShareFeedbackViewModel and reacts to three of its LiveData
 * streams. A sent signal opens a full-screen confirmation with a rising rocket, an error message
 * opens a blocking alert, and a URL event opens the page through MainActivity. Observers are
 * attached in onResume and removed in onPause, so events are handled only while the fragment is
 * resumed.
 */
package app.ui.fragments

import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.databinding.ShareFeedbackBinding
import app.handlers.RoutingDialogClickListener
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.ShareFeedbackViewModel
import com.google.android.material.button.MaterialButton

class ShareFeedbackFragment : HiltFragmentInjectL() {

    private val viewModel: ShareFeedbackViewModel by viewModels()
    /**
     * Both views are assigned inside successObserver just before the animators read them.
     */
    private lateinit var rocket: ImageView
    private lateinit var rocketLines: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ShareFeedbackBinding.inflate(inflater, container, false)

        binding.executePendingBindings()
        binding.viewModel = viewModel
        // A lifecycle owner is needed for the layout's LiveData expressions to update.
        binding.lifecycleOwner = this
        binding.closeIcon.setOnClickListener(DialogClickListener2(this, 1))

        return binding.root
    }

    override fun onPause() {
        super.onPause()

        viewModel.feedbackSent.removeObserver(successObserver)
        viewModel.errorMessage.removeObserver(errorObserver)
        viewModel.privacyUrlEvent.removeObserver(urlObserver)
    }

    override fun onResume() {
        super.onResume()

        viewModel.feedbackSent.observe(this, successObserver)
        viewModel.errorMessage.observe(this, errorObserver)
        viewModel.privacyUrlEvent.observe(this, urlObserver)
    }

    private val successObserver =
        Observer<Unit> {
            Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
                setContentView(R.layout.dialog_feedback_submitted)
                // Back cannot close this dialog, so only its two buttons dismiss it.
                setCancelable(false)

                rocket = findViewById(R.id.ivRocket)
                rocketLines = findViewById(R.id.ivRocketLines)

                val learnMore = findViewById<TextView>(R.id.btnNoThanks)
                val tellMeMore = findViewById<MaterialButton>(R.id.btnTellMeMore)

                // Kind 0 dismisses the dialog, goes back from this screen, then opens the research
                // page.
                tellMeMore.setOnClickListener(DialogClickListener3(this, this@ShareFeedbackFragment, 0))
                learnMore.setOnClickListener(DismissClickListener(this,this@ShareFeedbackFragment))
                show()
            }

            // The rocket rises 200 px and its trail lines rise 250 px. Both accelerate over 600 ms
            // after a 200 ms delay, so the lines end 50 px higher.
            ObjectAnimator.ofFloat(rocket, "translationY", -200F).apply {
                interpolator = AccelerateInterpolator()
                duration = 600
                startDelay = 200
                start()
            }

            ObjectAnimator.ofFloat(rocketLines, "translationY", -250F).apply {
                interpolator = AccelerateInterpolator()
                duration = 600
                startDelay = 200
                start()
            }
        }

    private val errorObserver =
        Observer<String> {
            val dialog = AlertDialog.Builder(requireActivity())
            dialog.apply {
                setTitle(R.string.alert_dialog_error_title)
                setMessage(it)
                // The alert cannot be cancelled, so only the OK button closes it.
                setCancelable(false)
                setPositiveButton(getString(R.string.ok_key), RoutingDialogClickListener(1))
            }
            dialog.show()
        }
    private val urlObserver =
        Observer<String> {
            (activity as MainActivity).openWebPage(it)
        }

    companion object{
        const val INITIAL_VALUE = 0
    }

}
