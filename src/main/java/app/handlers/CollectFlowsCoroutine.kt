/*
 * Turns four view-model flows into UI actions while the activity is at least started:
 * credential-state handling, in-app update prompts, and alerts for minimum OS and rooted devices.
 * collectFlows launches one child coroutine per flow inside whenStarted, so all four run at once
 * and pause when the lifecycle drops below started. Each collector debounces by 250 ms and uses
 * collectLatest, so a newer value cancels work still running for an older one.
 */
package app.handlers

import androidx.lifecycle.whenStarted
import com.cynefen.pass.ui.activities.MainActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.ui.DialogUtils
import app.ui.FlexibleUpdateHandler
import app.ui.ImmediateUpdateHandler
import app.ui.LogErrorFailureListener
import app.ui.LogFailureListener
import java.util.Date

class CollectFlowsCoroutine(private val activity: MainActivity) {

	/**
	 * Suspends the calling coroutine until the started block and all four launched children
	 * finish.
	 */
	suspend fun collectFlows() {
		// Runs the collectors bound to the activity's lifecycle
		activity.whenStarted {
			launch {
				collectLoadingState()
			}
			launch {
				collectAppUpdate()
			}
			launch {
				collectMinimumOsAlert()
			}
			launch {
				collectRootedDeviceAlert()
			}
		}
	}

	private suspend fun collectLoadingState() {
		// Debounce passes only a state that stays unchanged for 250 ms; values emitted at 0 ms and
		// 100 ms yield just the second, at 350 ms.
		activity.viewModel.loadingStateView.debounce(250).collectLatest { state ->
			activity.handleUserCredentialsState(state, activity.showOnboarding)
		}
	}

	private suspend fun collectAppUpdate() {
		activity.viewModel.appUpdateFlow
			.debounce(250)
			.collectLatest { updateViewState ->
				if (updateViewState.shouldShowFlexUpdate) {
					// A fresh update manager is created for each emission and shared with the
					// listener that prompts through it.
					val appUpdateManager =
						AppUpdateManagerFactory.create(activity.applicationContext)
					appUpdateManager.appUpdateInfo
						.addOnSuccessListener(
							ImmediateUpdateHandler(
								activity = activity,
								appUpdateManager = appUpdateManager,
								onAccepted = {
									with(activity.viewModel) {
										_appUpdateState.update {
											it.copy(
												shouldShowFlexUpdate = false,
												shouldShowForceUpdate = false
											)
										}
										// Counts the prompt and stores when it was shown
										// (the store keeps the count as its last check and the time as its installed version)
										val updatePreferences = appUpdateUseCases.flexUpdateHasBeenShownUseCase.appUpdateRepository
										// Adds one to the stored count, then stores the current
										// time in epoch milliseconds.
										updatePreferences.lastCheck = updatePreferences.lastCheck + 1
										updatePreferences.installedVersion = Date().time
									}
								}
							)
						)
						.addOnFailureListener(LogErrorFailureListener())
				} else if (updateViewState.shouldShowForceUpdate) {
					val appUpdateManager =
						AppUpdateManagerFactory.create(activity.applicationContext)
					appUpdateManager.appUpdateInfo
						.addOnSuccessListener(FlexibleUpdateHandler(appUpdateManager, activity))
						.addOnFailureListener(LogFailureListener())
				}
			}
	}

	private suspend fun collectMinimumOsAlert() {
		activity.viewModel.minimumOSAlertFlow.debounce(250).collectLatest { alertViewState ->
			if (alertViewState.shouldShow) {
				// A dialog is shown for each debounced emission whose shouldShow is true; false
				// states show nothing.
				DialogUtils.showMinimumVersionDialog(
					activity,
					alertViewState.appAlertUIModel,
					MinimumOsAlertDismissAction(activity)
				)
			}
		}
	}

	private suspend fun collectRootedDeviceAlert() {
		activity.viewModel.rootedDeviceAlertFlow.debounce(250).collectLatest { alertViewState ->
			if (alertViewState.shouldShow) {
				// Unlike the minimum OS alert, this alert clears the fragment back stack before
				// its dialog appears.
				activity.clearFragmentBackStack()
				DialogUtils.showMinimumVersionDialog(
					activity,
					alertViewState.appAlertUIModel,
					RootedDeviceAlertDismissAction(activity)
				)
			}
		}
	}

}
