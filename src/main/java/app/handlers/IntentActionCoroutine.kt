/*
 * Acts on the intent that started MainActivity, two seconds after being called. Widget permission
 * actions go to handlePermissionState, and then a deep-link pass redemption or a widget unlock is
 * dispatched. Redemption is guarded by the view model's redeemInProgress flag and branches on
 * sign-in state, region and local authentication support. Widget unlocks suspend in homeShown
 * until a HomeFragment has a view. The three handled actions set onBoardingCompleted and return,
 * while any other action falls through to reloadPasses.
 */
package app.handlers

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication
import app.accesspoints.flows.deepLinkRedeemCoroutine
import app.accesspoints.flows.MainBiometricAuthCallback
import app.ui.fragments.HomeFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import navigation.NavigationAction
import navigation.NavigationEvent
import region.FirebaseRegion as Region
import kotlin.time.DurationUnit
import kotlin.time.toDuration

suspend fun MainActivity.checkForIntentAction() {
    // Wait a moment before acting on the launch intent
    delay(2.toDuration(DurationUnit.SECONDS))

    val currentFragment = currentFragment()
    if (intent.action == "WIDGET_MAGIC_BUTTON_PERMISSIONS") {
        // When fromKey returns null nothing is requested; both widget permission actions take this
        // same path.
        NavigationEvent.fromKey(intent.getStringExtra("WIDGET_PERMISSIONS_REQUESTED_KEY"))?.let {
            handlePermissionState(it)
        }
    }

    if (intent.action == "WIDGET_DOOR_PERMISSIONS") {
        NavigationEvent.fromKey(intent.getStringExtra("WIDGET_PERMISSIONS_REQUESTED_KEY"))?.let {
            handlePermissionState(it)
        }
    }

    val viewModel = this.viewModel
    when (intent.action) {
        "DEEP_LINK_REDEEM_PASS_ACTION" -> {
            var success = false
            viewModel.isLoggedInView.value = true
            val extras = intent.extras
            // Both extras must exist; if either is missing nothing is redeemed, yet the branch
            // still returns below.
            if (extras != null && extras.containsKey("PASS_EMAIL") && extras.containsKey("PASS_CODE")) {
                // getStringExtra gives null for an absent extra, and toString turns that into the
                // text "null".
                val passEmail = intent.getStringExtra("PASS_EMAIL").toString()
                val passCode = intent.getStringExtra("PASS_CODE").toString()
                val linkHost = intent.getStringExtra("host").toString()
                // Null counts as idle, and the flag is raised before any redeem work, so a second
                // redeem intent is ignored while it stays true; only the wrong-region path lowers
                // it here.
                if (viewModel.redeemInProgress.value == null || viewModel.redeemInProgress.value == false) {
                    viewModel.redeemInProgress.value = true
                    val cynefenFirebaseService = viewModel.cynefenFirebaseService
                    if (cynefenFirebaseService.isUserSignedIn()) {
                        val region = cynefenFirebaseService.region()
                        // The signed-in session's region must match the region named by the link
                        // host; on mismatch both message fields get the same wrong-region text and
                        // the flag is cleared.
                        if (region != Region.fromCode(
                                linkHost
                            )
                        ) {
                            viewModel.redeemInProgress.value = false
                            viewModel.redeemSuccessMessage.value =
                                viewModel.context.getString(R.string.redeem_pass_wrong_region_message)
                            viewModel.redeemErrorMessage.value =
                                viewModel.context.getString(R.string.redeem_pass_wrong_region_message)
                        } else {
                            // Local authentication (for a signed-in, non-anonymous user, as the manual redeem checks) runs only on Android 11 (API R) and above;
                            // otherwise the pass is redeemed directly.
                            if (cynefenFirebaseService.isNonAnonymousUser() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // canAuthenticate reports to MainBiometricAuthCallback, which is
                                // handed the view model, email and code.
                                CynefenSDKLocalAuthentication.getInstance().let { instance ->
                                    instance.canAuthenticate(
                                        MainBiometricAuthCallback(
                                            instance,
                                            this,
                                            viewModel,
                                            passEmail,
                                            passCode
                                        )
                                    )
                                }
                            } else {
                                viewModel.redeemPass(passEmail, passCode)
                            }
                        }
                    } else {
                        // Signed-out users are handled by deepLinkRedeemCoroutine in
                        // viewModelScope, which runs without this function waiting for it.
                        viewModel.viewModelScope.launch { deepLinkRedeemCoroutine(viewModel, linkHost, passEmail, passCode) }
                    }
                }
            }
            success = true
            if (success) {
                // Every redeem intent returns here, whether or not a redemption started, so
                // reloadPasses is skipped for it.
                onBoardingCompleted = true
                return
            }
        }
        "WIDGET_UNLOCK_ACTION" -> {
            // Widget unlocks need HomeFragment on screen, so they wait until it is up.
            val currentFragment = homeShown()
            if (currentFragment is HomeFragment) {
                // The access point id is passed as read; an absent extra becomes "null".
                val accessPoint = intent.getStringExtra("UNLOCK_NAVIGATION_ACCESS_POINT").toString()
                currentFragment.navigate(NavigationAction.Unlock(accessPoint))
                onBoardingCompleted = true
                return
            }
        }
        "WIDGET_MAGIC_BUTTON_UNLOCK_ACTION" -> {
            val currentFragment = homeShown()
            if (currentFragment is HomeFragment) {
                currentFragment.navigate(NavigationAction.MagicButtonUnlock)
                onBoardingCompleted = true
                return
            }
        }
        else -> {}
    }

    // Reached for the widget permission actions and for any action not matched above.
    viewModel.reloadPasses()
}

/**
 * Home once its view is up: the screen the user's passes lead to comes only after they have loaded,
 * which may take longer than the wait above.
 */
private suspend fun MainActivity.homeShown(): HomeFragment =
    (currentFragment() as? HomeFragment)?.takeIf { it.view != null } ?: suspendCancellableCoroutine { cont ->
        val callbacks = object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, v: android.view.View, savedInstanceState: android.os.Bundle?) {
                // Other fragments are ignored and the callback stays registered.
                if (f !is HomeFragment) return
                // Unregistering before resume keeps the callback from firing again, since resuming
                // a continuation twice throws IllegalStateException.
                fm.unregisterFragmentLifecycleCallbacks(this)
                cont.resume(f)
            }
        }
        // false means not recursive, so only fragments of the activity's own manager are observed,
        // not those in child fragment managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
        // If the caller is cancelled while waiting, the callback is removed so it neither lingers
        // nor resumes a cancelled continuation.
        cont.invokeOnCancellation { supportFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks) }
    }
