/*
 * Turns four view-model flows into UI actions: opening the thermostat settings screen for a
 * clicked smart-home device, showing a warning dialog, rebuilding the tab titles, and showing
 * unlock snackbars. All four run as child coroutines of one whenStarted block on the view
 * lifecycle. They pause together when the view drops below started and are cancelled when it is
 * destroyed. Each uses collectLatest, so a new emission cancels any unfinished handling of the
 * previous one.
 */
package app.ui.fragments

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.whenStarted
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.HomeViewModel.MagicButtonState
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.replaceFragment
import caltelor.CalteLorFragment

// Collects the home screen's event flows while the view lifecycle is at least started
class HomeEventFlowsCollector(private val fragment: HomeFragment) {
    /**
     * The block stays open while any launched collector is still running, so this call stays
     * suspended for that long.
     */
    suspend fun collect() {
        fragment.viewLifecycleOwner.whenStarted {

            launch {
                // The cast requires the fragment to be hosted in MainActivity; any other host
                // makes it throw a ClassCastException on the first click.
                fragment.accessPointsViewModel().smartHomeClicks.collectLatest { smartHomeDevice ->
                    val mainActivity: MainActivity = fragment.activity as MainActivity

                    // putSerializable accepts only Serializable values, so the emitted device type
                    // must implement Serializable to reach the new fragment under this key.
                    val args = Bundle().apply {
                        putSerializable("SMART_HOME_THERMOSTAT_SETTINGS_DEVICE", smartHomeDevice)
                    }
                    val calteLorFragment = CalteLorFragment()
                    calteLorFragment.arguments = args

                    mainActivity.replaceFragment(calteLorFragment, "CalteLorFragment")
                }
            }

            launch {
                fragment.homeViewModel().homeScreenWarnings.collectLatest { homeScreenWarnings ->
                    if (homeScreenWarnings.shouldShow) {
                        val mainActivity = fragment.requireActivity()
                        // No dialog is built for an activity that is finishing or destroyed,
                        // because it has no usable window to attach to.
                        if (!mainActivity.isFinishing && !mainActivity.isDestroyed) {
                            val customDialog = Dialog(mainActivity)
                            customDialog.setContentView(R.layout.dialog_homescreen_alert_warnings)
                            customDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            if (customDialog.isShowing) customDialog.dismiss()
                            // The lookups are nullable, so a layout without one of these ids
                            // leaves that text or click handler unset instead of throwing.
                            val titleTextView: TextView? = customDialog.findViewById(R.id.tvWarningTitle)
                            val detailsTextView: TextView? = customDialog.findViewById(R.id.tvWarningContent)
                            val acknowledgeButton: TextView? = customDialog.findViewById(R.id.btnAcknowledge)

                            titleTextView?.text = homeScreenWarnings.warningTitle
                            detailsTextView?.text = homeScreenWarnings.warningContent
                            acknowledgeButton?.setOnClickListener {
                                customDialog.dismiss()
                            }

                            customDialog.show()
                        }

                        // The flag is cleared even when the dialog was skipped for a dying
                        // activity, so that warning is dropped rather than kept for later.
                        fragment.homeViewModel().homeScreenWarningsState.update {
                            it.copy(shouldShow = false)
                        }
                    }
                }
            }

            launch {
                // The mediator lives outside the collector so each new search text can detach the
                // previous one before a new one is attached to the same TabLayout and ViewPager.
                var mediator: TabLayoutMediator? = null
                fragment.accessPointsViewModel().searchText.collectLatest { title ->
                    mediator?.detach()
                    val tabLayout = fragment.tabLayout
                    mediator = TabLayoutMediator(tabLayout, fragment.viewPager) { tab, tabPosition ->
                        if (tab.position == tabLayout.selectedTabPosition) {
                            tab.text = if (tabPosition == 0)
                                "${fragment.getString(R.string.sites)} ${fragment.accessPointsViewModel().siteFilters.value.count()}"
                            else
                                "${fragment.getString(R.string.home_nav_routines)} ${
                                    fragment.accessPointsViewModel().filteredAggregatedRoutines.value.count()
                                }"
                        }
                    }.apply { attach() }
                }
            }

            launch {
                // Each snackbar is anchored to the sites layout, with a white background and the
                // black227 message color. The binding!! throws if the view binding is null when
                // this runs.
                val makeSnackbar: (String, Int) -> Snackbar = { text, duration ->
                    Snackbar.make(fragment.binding!!.sitesBinding.root, text, duration).run {
                        view.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), R.color.white))

                        val textColor = ContextCompat.getColor(fragment.requireContext(), R.color.black227)
                        ((view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(textColor)

                        this
                    }
                }

                val homeViewModel = fragment.homeViewModel()

                val unlockingStringRes = R.string.access_point_unlocking
                // The three snackbars are created once per collector start, so every state change
                // below shows or dismisses the same instances.
                val snackbarUnlocking = makeSnackbar(fragment.getString(unlockingStringRes), BaseTransientBottomBar.LENGTH_INDEFINITE)

                val unlockedStringRes = R.string.access_point_unlocked
                val snackbarUnlocked = makeSnackbar(fragment.getString(unlockedStringRes), BaseTransientBottomBar.LENGTH_LONG)

                val failUnlockStringRes = R.string.widget_door_fail_unlock
                val snackbarFailUnlock = makeSnackbar(fragment.getString(failUnlockStringRes), BaseTransientBottomBar.LENGTH_LONG)

                // Failed swaps the unlocking snackbar for the failure one, and Processing only
                // adds the unlocking one. Default dismisses all three, and states not listed are
                // ignored.
                homeViewModel.magicButtonStateFlow.collectLatest { status ->
                    when (status) {
                        MagicButtonState.Default -> {
                            snackbarUnlocking.dismiss()
                            snackbarFailUnlock.dismiss()
                            snackbarUnlocked.dismiss()
                        }
                        MagicButtonState.Failed -> {
                            snackbarUnlocking.dismiss()
                            snackbarFailUnlock.show()
                        }
                        MagicButtonState.Processing -> {
                            snackbarUnlocking.show()
                        }
                        is MagicButtonState.Success -> {
                            snackbarUnlocking.dismiss()

                            val unlockedStringRes2 = R.string.widget_snackbar_unlocked_message
                            // The reused unlocked snackbar's message is overwritten before each
                            // show, so it always names the door from the latest Success state.
                            val snackbarText = fragment.getString(unlockedStringRes2, status.doorName)
                            ((snackbarUnlocked.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.text = snackbarText
                            snackbarUnlocked.show()
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
