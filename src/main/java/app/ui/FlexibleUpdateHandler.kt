/*
 * Callback in the (Any?) -> Unit shape, matching SuccessCallbackListener's callback, that inspects
 * an AppUpdateInfo. It launches the IMMEDIATE update flow only when an update is available and
 * that type is allowed.
 */
package app.ui

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class FlexibleUpdateHandler(private val appUpdateManager: AppUpdateManager, val activity: Activity) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Unchecked cast: a null or non-AppUpdateInfo argument throws.
        val info = p1 as AppUpdateInfo
        if(info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())
        ) {
            val options =
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            // 100 is the request code the activity's onActivityResult receives for this flow.
            appUpdateManager.startUpdateFlowForResult(info, activity, options, 100);
        }
    }

}
