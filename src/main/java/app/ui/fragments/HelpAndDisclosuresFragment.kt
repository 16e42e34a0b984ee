package app.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.ui.activities.OnBoardingActivity
import com.cynefen.pass.viewmodels.HelpAndDisclosuresViewModel
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import app.databinding.HelpAndDisclosuresBinding
import app.ui.views.MultiClickListener
import app.push.firebase.AuthRepository
import errors.ui.ErrorsScreenFragment
import smarthome.tutorial.SmartHomeTutorialStartFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Help and disclosures screen, reacting to the events of [HelpAndDisclosuresViewModel]
 * while the fragment is resumed
 */
@AndroidEntryPoint
class HelpAndDisclosuresFragment : HiltNavFragment() {

    /**
     * Encrypted preferences holding the smart home tokens
     */
    @Inject
    lateinit var encryptedSharedPreferences: AuthRepository

    /**
     * View model variable uses the *by viewModels()* delegate is
     * HelpAndDisclosuresViewModel, responsible for managing and persisting
     * fragment-level states where it scoped to the host Fragment and is
     * unavailable until fully attached
     */
    internal val helpViewModel by viewModels<HelpAndDisclosuresViewModel>()

    /**
     * openTermsObserver - handles [HelpAndDisclosuresViewModel.termsOfServiceEvent]
     * in the fragment's lifecycle scope
     */
    private val openTermsObserver = Observer<Unit> {
        lifecycleScope.launch {
            privacyStatementChangedCoroutine(this@HelpAndDisclosuresFragment)
        }
    }

    /**
     * openPrivacyObserver - opens the list of open source licenses
     */
    private val openPrivacyObserver = Observer<Unit> {
        // The cast throws ClassCastException if the host is not MainActivity.
        with(activity as MainActivity) {
            startActivity(Intent(this, OssLicensesMenuActivity::class.java))
        }
    }

    /**
     * openSupportObserver - handles [HelpAndDisclosuresViewModel.openSupportEvent]
     * in the fragment's lifecycle scope
     */
    private val openSupportObserver = Observer<Unit> {
        lifecycleScope.launch {
            helpCenterChangedCoroutine(this@HelpAndDisclosuresFragment)
        }
    }
    /**
     * openContactUsObserver - handles [HelpAndDisclosuresViewModel.contactUsEvent]
     * in the fragment's lifecycle scope
     */
    private val openContactUsObserver = Observer<Unit> {
        lifecycleScope.launch {
            TermsOfUseCoroutine(this@HelpAndDisclosuresFragment).collectTermsOfUse()
        }

    }
    /**
     * Navigates back
     */
    private val backPressedObserver = Observer<Unit> {
        activity?.onBackPressed()
    }

    /**
     * Shows the share feedback screen
     */
    private val shareFeedbackObserver = Observer<Unit> {
        with(activity as MainActivity) {
            // Added on the back stack under its tag, so back returns here.
            addFragment(fragment = ShareFeedbackFragment().apply { arguments = Bundle() }, tag = "ShareFeedbackFragment", addToBackStack = true)
        }
    }

    /**
     * Opens the smart home onboarding when signed in, otherwise the smart home tutorial
     */
    private val launchSmartHomeOnBoarding = Observer<Boolean> { isFirebaseSignedIn ->
        if(isFirebaseSignedIn){
            // Both tokens must be present; if either is missing, onboarding starts without the
            // pass flag.
            val isHaveFirebaseAuth = encryptedSharedPreferences.getPreferences().let {
                it.contains("SMART_HOME_AUTHENTICATION_TOKEN") && it.contains(
                    "SMART_HOME_FIREBASE_TOKEN")
            }
            val intent = Intent(requireContext(), OnBoardingActivity::class.java).apply {
                putExtra("IS_ONBOARDING_SMARTHOME_WITH_PASS", isHaveFirebaseAuth)
            }
            startActivity(intent)
            // Finishes the host activity so that back from onboarding does not return here.
            activity?.finish()
        }else{
            with(activity as MainActivity) {
                // Reuses an existing tutorial fragment by its tag instead of adding a second copy.
                val fragment = supportFragmentManager.findFragmentByTag("SmartHomeTutorialStartPage")
                if (fragment == null) {
                    addFragment(fragment = SmartHomeTutorialStartFragment(), tag = "SmartHomeTutorialStartPage")
                } else {
                    val tag = fragment.tag
                    // A fragment found by tag always has that tag, so this guard only satisfies
                    // the nullable type.
                    if (tag != null) {
                        showExistingFragment(fragment, tag)
                    }
                }

            }
        }
    }

    /**
     * onCreateView annotated with data Binding i.e. binding is fragment-specific class which
     * implemented with *fragment_help_and_disclosures.xml*
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        val binder: HelpAndDisclosuresBinding = HelpAndDisclosuresBinding.inflate(inflater,
            container, false)
        // Runs before viewModel and lifecycleOwner are assigned, so expressions bound to them are
        // evaluated on the next frame.
        binder.executePendingBindings()
        binder.viewModel = helpViewModel
        binder.setViewModel(helpViewModel)
        // Uses the fragment, not viewLifecycleOwner, as owner, so observers in the layout outlive
        // a destroyed view until the fragment itself is destroyed.
        binder.lifecycleOwner = this
        // The support button's click is handled by a multi-click listener (as the verify-email
        // screen's hidden menu is): a single tap is the binding's own click (the terms of use), a
        // double tap shows the disclosures button, a triple tap the error log.
        binder.supportButton.setOnClickListener(object : MultiClickListener(){
            override fun onDoubleClick() {
                binder.disclosuresButton.visibility = View.VISIBLE
            }

            override fun onSingleClick() {
                helpViewModel.contactUsEvent.value = Unit
            }

            override fun onTripleClick() {
                with(activity as MainActivity) {
                    // Adds the error screen only when none with this tag exists; otherwise the
                    // existing one is replaced under its own tag.
                    val fragment = supportFragmentManager.findFragmentByTag("ErrorsScreenFragment")
                    if (fragment == null) {
                        addFragment(ErrorsScreenFragment().apply { arguments = Bundle() }, "ErrorsScreenFragment")
                    } else {
                        val tag = fragment.tag
                        if (tag != null) {
                            showExistingFragment(fragment, tag)
                        }
                    }
                }
            }

        })
     return binder.root
    }


    /**
     * onPause() - removeObserver LiveData objects
     */
    override fun onPause() {
        super.onPause()
        with(helpViewModel){
            termsOfServiceEvent.removeObserver(openTermsObserver)
            openSupportEvent.removeObserver(openSupportObserver)
            // licensesEvent drives the share feedback screen, not the licenses list.
            licensesEvent.removeObserver(shareFeedbackObserver)
            contactUsEvent.removeObserver(openContactUsObserver)
            restartAppEvent.removeObserver(backPressedObserver)
            restartButtonVisible.removeObserver(launchSmartHomeOnBoarding)
        }
    }

    /**
     * onResume() - observe LiveData objects
     */
    override fun onResume() {
        super.onResume()
        with(helpViewModel){
            termsOfServiceEvent.observe(this@HelpAndDisclosuresFragment, openTermsObserver)
            // privacyPolicyEvent is observed here but is absent from onPause, so its observer
            // stays attached until the fragment is destroyed.
            privacyPolicyEvent.observe(this@HelpAndDisclosuresFragment, openPrivacyObserver)
            openSupportEvent.observe(this@HelpAndDisclosuresFragment, openSupportObserver)
            licensesEvent.observe(this@HelpAndDisclosuresFragment, shareFeedbackObserver)
            contactUsEvent.observe(this@HelpAndDisclosuresFragment, openContactUsObserver)
            restartAppEvent.observe(this@HelpAndDisclosuresFragment, backPressedObserver)
            // The Boolean from restartButtonVisible picks between onboarding and the tutorial.
            restartButtonVisible.observe(this@HelpAndDisclosuresFragment, launchSmartHomeOnBoarding)
        }
    }

}
