/*
 * Queues two one-time WorkManager jobs, each under a fixed unique name. ExistingWorkPolicy.KEEP
 * makes a repeated call a no-op for any name whose job is still pending or running.
 */
package widget.glance

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.cynefen.pass.widgetcompose.WidgetFetchDoorsWorker
import com.cynefen.pass.widgetcompose.magicbutton.MagicButtonCheckBluetoothDoorsWorker

class WidgetWorkScheduler(private val context: Context) : WidgetInteractor {

    override fun enqueueWork() {
        WorkManager.getInstance(context).enqueueUniqueWork(
            "WidgetFetchDoorsWorker",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(WidgetFetchDoorsWorker::class.java).build()
        )

        // This request does not depend on the first one, and WorkManager may run the two in any
        // order.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "MagicButtonCheckBluetoothDoorsWorker",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(MagicButtonCheckBluetoothDoorsWorker::class.java).build()
        )
    }
}
