/*
 * Click handler that calls completeUpdate to install an already downloaded update, then runs the
 * updateDownloaded callback.
 */
package app.ui

import android.view.View
import com.google.android.play.core.appupdate.AppUpdateManager

class UpdateDownloadedClickListener(
    private val appUpdateManager: AppUpdateManager,
    private val updateDownloaded: () -> Unit
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        appUpdateManager.completeUpdate()
        updateDownloaded.invoke()
    }

}
