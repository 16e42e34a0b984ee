/*
 * Shows a non-cancelable progress dialog over an activity and closes it either on request or after
 * five seconds, whichever comes first.
 */
package app.thermostat

import android.app.Activity
import android.app.AlertDialog
import android.os.CountDownTimer
import android.view.LayoutInflater
import app.databinding.ProgressLayoutBinding
import com.cynefen.pass.R

class LoadingDialogController(private val activity: Activity) {
    private var dialog: AlertDialog? = null
    private var countDownTimer: CountDownTimer? = null

    fun showDialog() {
        // Skips when the activity is finishing or destroyed, since its window can no longer host a
        // dialog.
        if (activity.isFinishing || activity.isDestroyed) return
        // A second call while the dialog is showing does nothing and does not restart the timer.
        if (dialog == null || !dialog!!.isShowing) {
            val builder = AlertDialog.Builder(activity, R.style.LoadingDialog)
            val inflater = LayoutInflater.from(activity)
            val binding :ProgressLayoutBinding = ProgressLayoutBinding.inflate(inflater)
            builder.setView(binding.root)
            builder.setCancelable(false)
            dialog = builder.create()
            dialog?.show()

            // Dismisses the dialog automatically after five seconds.
            countDownTimer = object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    if (dialog?.isShowing == true) {
                        dismissDialog()
                    }
                }
            }.start()
        }
    }

    fun dismissDialog() {
        // Cancelled before the activity check, so the timer stops even when the dialog is not
        // dismissed.
        countDownTimer?.cancel()
        if (activity.isFinishing || activity.isDestroyed) return
        dialog?.dismiss()
        dialog = null
    }
}
