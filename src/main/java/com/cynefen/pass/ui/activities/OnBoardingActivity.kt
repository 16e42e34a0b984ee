/*
 * Hosts the onboarding flow. On creation it reads a stored flag saying whether onboarding came
 * from the smart home flow, clears it, and adds an OnboardingParentFragment that gets the flag as
 * an argument. Back steps that fragment's view pager back a page, asks before leaving from the
 * first page, or defers to SmartHomeParentFragment's own paging. Finishing or skipping onboarding
 * records that it need not be shown again, then opens MainActivity with a deep link intent built
 * from this activity's intent.
 */
package com.cynefen.pass.ui.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.handlers.OnBoardingActivityBase
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.OnboardingViewModel
import app.databinding.OnBoardingNavBinding
import app.ui.DialogUtils
import navigation.getCurrentFragment
import kotlin.properties.Delegates
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.onboarding.OnboardingParentFragment
import smarthome.tutorial.SmartHomeParentFragment
import app.push.firebase.AuthRepository

class OnBoardingActivity : OnBoardingActivityBase() {
    private val viewModel: OnboardingViewModel by viewModels()
    lateinit var encryptedSharedPreferences: AuthRepository

    private var onBoardingFromSmartHome: Boolean by Delegates.notNull()

    /**
     * When the current fragment is neither onboarding type, Back does nothing.
     */
    override fun onBackPressed() {
        val currentFragment = getCurrentFragment(this)

        if (currentFragment is OnboardingParentFragment) {
            val currentPosition = currentFragment.binding!!.viewPager.currentItem
            // Example: on page 2, Back shows page 1; on page 0, it asks for confirmation before
            // leaving.
            if (currentPosition > 0) {
                currentFragment.binding!!.viewPager.currentItem = currentPosition - 1
            } else {
                AlertDialog.Builder(this@OnBoardingActivity)
                    .setMessage((getString(R.string.main_screen_are_you_sure_you_want_to_exit)))
                    .setCancelable(false).setPositiveButton(
                        (getString(R.string.YesKey))
                    ) { _, _ -> super.onBackPressed() }.setNegativeButton(
                        (R.string.NoKey), null
                    ).show()
            }
        } else if (currentFragment is SmartHomeParentFragment) {
            // Back leaves the activity only when the smart home fragment reports it has no earlier
            // page.
            if (!currentFragment.goToPreviousPageIfPossible()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Stores SHOW_ONBOARDING_KEY as false with apply, which writes asynchronously. It then opens
     * MainActivity flagged as coming from the tutorial and finishes this activity, so Back cannot
     * return here.
     */
    fun completeOnboarding() {
        val prefs = encryptedSharedPreferences.getPreferences()
        val editor = prefs.edit()
        editor.putBoolean("SHOW_ONBOARDING_KEY", false)
        editor.apply()
        val i = createDeepLinkIntent(MainActivity::class.java, intent)
        i.putExtra("NAVIGATED_FROM_TUTORIAL", true)
        startActivity(i)
        finish()
    }

    /** The exit confirmation's "Yes": leaves onboarding as Back would. */
    fun onConfirmClicked() {
        super.onBackPressed()
    }

    /**
     * Skips the rest of onboarding: the onboarding screens are taken off and the user goes on to
     * the main screen as when onboarding is completed.
     */
    fun removeAllFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.remove(it) }
        // commitAllowingStateLoss lets the removal go ahead even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss()
        completeOnboarding()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<OnBoardingNavBinding>(
            this,
            R.layout.activity_onboarding
        )

        // Read whether onboarding was started from the smart home flow
        viewModel.encryptedSharedPreferences.getPreferences().also { pref ->
            onBoardingFromSmartHome =
                pref.getBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS", false)
        }

        lifecycleScope.launch {
            // The flag is reset so it only affects one launch; when it was set, the fragment is
            // added after a 500 ms pause.
            if (onBoardingFromSmartHome) {
                val prefs = viewModel.encryptedSharedPreferences.getPreferences()
                val editor = prefs.edit()
                editor.putBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS", false)
                editor.apply()
                delay(500)
            }
            val transaction = supportFragmentManager.beginTransaction()
            val args = Bundle()
            args.putBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS", onBoardingFromSmartHome)
            val onboardingFragment = OnboardingParentFragment()
            onboardingFragment.arguments = args
            transaction.add(binding.fragmentContainer.id, onboardingFragment)
            transaction.commit()
        }

        binding.executePendingBindings()
        binding.lifecycleOwner = this
    }

    override fun onDestroy() {
        // A dialog held by DialogUtils is dismissed and cleared only if its owner activity is
        // neither finishing nor destroyed; otherwise the reference is kept. The base onDestroy
        // runs in both cases.
        if (DialogUtils.currentDialog != null && DialogUtils.currentDialog?.ownerActivity?.isFinishing == false && DialogUtils.currentDialog?.ownerActivity?.isDestroyed == false) {
            DialogUtils.currentDialog?.dismiss()
            DialogUtils.currentDialog = null
            super.onDestroy()
        } else {
            super.onDestroy()
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
