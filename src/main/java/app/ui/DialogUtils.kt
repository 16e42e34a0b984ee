/*
 * Builds and shows the app's alert dialogs, and each builder first checks that the activity is
 * neither finishing nor destroyed. Several builders share the single currentDialog slot. When the
 * dialog held there is still showing, they overwrite its title and message instead of stacking a
 * second dialog; otherwise they build, show and store a new one. PositiveClickListener empties the
 * slot after running its action, so the next call builds afresh. The location, edit-name,
 * minimum-version and redeem-error dialogs neither read nor write currentDialog.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.text.InputType
import android.text.SpannableStringBuilder
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.AppAlertUIModel
import com.cynefen.pass.models.RedeemPassErrorModel
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.ui.activities.RegisterActivity
import com.cynefen.sdk.CynefenLog
import com.google.android.material.button.MaterialButton
import app.coroutines.AppUtils
import app.ui.fragments.DialogClickListener
import app.handlers.DialogClickListener as HandlerDialogClickListener
import app.handlers.ActiveDialogClickListener
import app.handlers.MainDialogClickListener
import app.handlers.CancelActionClickListener
import app.handlers.DialogActionClickListener as UpdatePrivacyPolicyAcceptedDateUseCase
import guestlist.ui.DialogClickListener as IAgreeClickListener

object DialogUtils {
    /**
     * Shared slot read through isShowing, so a dismissed dialog left here is simply replaced on
     * the next call. JvmField exposes it to Java callers as a plain static field.
     */
    @JvmField var currentDialog: AlertDialog? = null
    
    /**
     * One-button, non-cancelable dialog whose OK button hands the callback a to
     * DialogClickListener.
     */
    @JvmStatic
    fun showTitledDialog(a: () -> Unit, d: String, f: String, activity: RegisterActivity) {
        if(!isActivityAlive(activity)) return;
        // In the visible branch only the text is replaced; the buttons and listeners the showing
        // dialog was built with stay, so a is not attached here.
        if (currentDialog?.isShowing == true) {
            currentDialog?.setTitle(d)
            currentDialog?.setMessage(f)
        } else {
            // show() both displays the dialog and returns it, so the slot holds the instance now
            // on screen.
            currentDialog =
                AlertDialog.Builder(activity).setTitle(d).setMessage(f).setCancelable(false)
                    .setPositiveButton(
                        activity.getString(R.string.ok_key), DialogClickListener(a, 1)
                    ).show()
        }
    }

    /**
     * The strings s and s1 label the positive and negative buttons. The positive path goes through
     * PositiveClickListener, which also empties currentDialog after running positiveAction.
     */
    @JvmStatic
    fun showTwoButtonDialog(
        d: String,
        f: String,
        activity: Activity,
        s: String,
        s1: String,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ) {
        if(!isActivityAlive(activity)) return;
        // Same in-place text update as above; positiveAction and negativeAction are only wired
        // when a new dialog is built.
        if (currentDialog?.isShowing == true) {
            currentDialog?.setTitle(d)
            currentDialog?.setMessage(f)
        } else {
            currentDialog =
                AlertDialog.Builder(activity).setTitle(d).setMessage(f).setCancelable(false)
                    .setPositiveButton(
                        s, PositiveClickListener(positiveAction)
                    )
                    .setNegativeButton(
                        s1,
                        MainDialogClickListener(
                            negativeAction,
                            1
                        )
                    )
                    .show()
        }
    }

    /**
     * Built fresh on every call without consulting or storing currentDialog. The title, message
     * and positive label come from the application context, and the positive handler is given the
     * activity itself.
     */
    @JvmStatic
    fun showLocationPermissionDialog(
        activity: FragmentActivity
    ) {
        if(!isActivityAlive(activity)) return;

        // apply configures the builder in place, and create() builds the dialog without showing
        // it, so show() is called separately below.
        val alertDialog = AlertDialog.Builder(activity).apply {
            setTitle(
                CynefenPassApplication.appContext().getString(R.string.location_permission_access_point_header)
            )
            setMessage(
                CynefenPassApplication.appContext().getString(R.string.location_permission_access_point_content)
            )
            setCancelable(false)
            setPositiveButton(
                CynefenPassApplication.appContext().getString(R.string.smart_home_thermostat_settings_settings_button),
                UpdatePrivacyPolicyAcceptedDateUseCase(
                    activity,
                    2
                )
            )
            setNegativeButton(
                activity.getString(R.string.CancelKey), ClearDialogOnClick()
            )
        }.create()
        alertDialog.show()
    }

    /**
     * AppUtils.errorTitleAndMessage turns s into a pair, with the title first and the message
     * second. If the shared dialog is up, its text is swapped and its existing OK listener is
     * kept.
     */
    @JvmStatic
    fun showOkDialog(action: () -> Unit, s: String, activity: FragmentActivity) {
        if(!isActivityAlive(activity)) return;
        val k1 = AppUtils.errorTitleAndMessage(activity, s)
        val title = k1.first
        val message = k1.second
        val isVisible = currentDialog?.isShowing == true
        if (isVisible) {
            currentDialog?.setTitle(title)
            currentDialog?.setMessage(message)
        } else {
                currentDialog =
                    AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(
                            activity.getString(R.string.ok_key), ActiveDialogClickListener(action, 1)
                        ).show()

        }
    }

    /**
     * Not stored in currentDialog, so it can appear alongside a shared dialog. The message repeats
     * the current name after the localized "current" label.
     */
    @JvmStatic
    fun showEditNameDialog(saveAction: (String) -> Unit, currentName: String, activity: FragmentActivity) {
        if(!isActivityAlive(activity)) return;
        val dialogBuilder = AlertDialog.Builder(activity)
        val title = CynefenPassApplication.appContext().getString(R.string.edit_door_name_alert_title)

        // The field is created in code from the activity. SaveClickListener keeps a reference to
        // it and reads its text only when Save is pressed, so whatever is typed at that moment is
        // saved.
        val input = EditText(activity)
        input.hint = currentName
        input.inputType = InputType.TYPE_CLASS_TEXT
        // EditText's text property is typed as Editable, so currentName is wrapped in a
        // SpannableStringBuilder to prefill the field; the hint only shows if the user clears it.
        input.text = SpannableStringBuilder(currentName)
        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage("${CynefenPassApplication.appContext().getString(R.string.current)}: $currentName")
        // Insets the input by 50 on the left and right, with none on the top or bottom.
        dialogBuilder.setView(input, 50, 0, 50, 0)

        // if the dialog is cancelable
        dialogBuilder.setCancelable(false)

        // listener for Cancel button
        dialogBuilder.setNegativeButton(
            CynefenPassApplication.appContext().getText(R.string.CancelKey),
            CancelOnClick()
        )

        // listener for Save button
        dialogBuilder.setPositiveButton(
            CynefenPassApplication.appContext().getString(R.string.SaveKey),
            SaveClickListener(saveAction, input)
        )

        // create alert dialog
        val alertDialog = dialogBuilder.create()

        // show alert dialog
        alertDialog.show()
    }

    /**
     * Builds only when no shared dialog is showing. Unlike the other shared dialogs it never
     * rewrites one already up, so if another dialog is visible this call does nothing.
     */
    @JvmStatic
    fun showFacilitySafetyDialog(
        agreeAction: () -> Unit,
        cancelAction: () -> Unit,
        doorName: String,
        activity: FragmentActivity
    ) {
        if(!isActivityAlive(activity)) return;

        if (currentDialog?.isShowing != true) {
            val alertDialog = AlertDialog.Builder(activity).apply {
                setTitle(
                    CynefenPassApplication.appContext().getString(R.string.facility_safety_message_title)
                )
                setMessage(
                    CynefenPassApplication.appContext().getString(R.string.facility_safety_message_description, doorName)
                )
                setCancelable(false)
                setPositiveButton(
                    CynefenPassApplication.appContext().getString(R.string.IAgreeKey),
                    IAgreeClickListener(agreeAction, 1)
                )
                setNegativeButton(
                    CynefenPassApplication.appContext().getString(R.string.CancelKey),
                    CancelActionClickListener(cancelAction, 1)
                )
            }.show()
            // Stored after show() so that later shared-dialog calls treat this as the active
            // dialog.
            currentDialog = alertDialog
        }
    }

    /**
     * Derives the title and message from error, then updates or creates the shared dialog with a
     * single OK button.
     */
    @JvmStatic
    fun showErrorDialog(activity: Activity, error: String) {
        if(!isActivityAlive(activity)) return;

        val k1 = AppUtils.errorTitleAndMessage(activity, error)
        var isNetworkAvailable = NetworkUtils.isNetworkAvailable(activity)
        val k2 = k1.first
        val k3 = k1.second
        // Exact, case-sensitive match on the derived title. For example, offline with the title
        // "Network Error" returns with no dialog, while online with the same title shows one.
        if(!isNetworkAvailable && k2.equals("Network Error")) return
        var isVisible: Boolean;
        // Both the visibility read and the build or update below catch IllegalArgumentException,
        // log it and return without rethrowing.
        try {
            isVisible = currentDialog?.isShowing == true;
        } catch (e: IllegalArgumentException) {
            CynefenLog.e("Error creating alert dialog", e)
            return
        }

        try {
            if (isVisible) {
                currentDialog?.setTitle(k2)
                currentDialog?.setMessage(k3)
            } else {
                    currentDialog = AlertDialog.Builder(activity).setTitle(k2).setMessage(k3)
                        .setCancelable(false)
                        .setPositiveButton(
                            activity.getString(R.string.ok_key), CancelAndClearOnClick()
                        ).show()

            }
        } catch (e: IllegalArgumentException) {
            CynefenLog.e("Error creating alert dialog", e)
        }
    }

    /**
     * Full-screen plain Dialog with a custom layout, never placed in currentDialog. The close icon
     * runs a and then dismisses; the main button hands a and the dialog to
     * HandlerDialogClickListener.
     */
    @JvmStatic
    fun showMinimumVersionDialog(activity: MainActivity, appAlertUIModel: AppAlertUIModel, a: () -> Unit) {
        if(!isActivityAlive(activity)) return;

        val alertDialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        alertDialog.setContentView(R.layout.dialog_minimum_version_required)
        alertDialog.setCancelable(false)
        // These non-null casts throw if an id is missing from the layout, unlike the nullable
        // casts in the redeem-error dialog.
        val titleView = alertDialog.findViewById(R.id.tvMinOsTitle) as TextView
        val alertMessage = alertDialog.findViewById(R.id.tvMinimumVersionInformation) as TextView
        val alertButton = alertDialog.findViewById(R.id.btnGotIt) as MaterialButton
        val crossIcon = alertDialog.findViewById(R.id.ivCloseIcon) as ImageView
        alertMessage.text = appAlertUIModel.message
        titleView.text = appAlertUIModel.title
        alertButton.text = appAlertUIModel.buttonTitle
        alertButton.setOnClickListener(HandlerDialogClickListener(a,alertDialog))
        crossIcon.setOnClickListener(AlertDismissClickListener(a, alertDialog))
        alertDialog.show()
    }

    /**
     * Cancelable full-screen dialog built fresh on each call. Lookups use nullable casts and ?.,
     * so a missing view is skipped instead of failing. The invite-code button reports true to the
     * callback and then dismisses the dialog.
     */
    @JvmStatic
    fun showRedeemPassErrorDialog(activity: FragmentActivity, model: RedeemPassErrorModel, enterInviteCodeClicked: (Boolean) -> Unit) {
        if(!isActivityAlive(activity)) return;

        val redeemPassErrorDialog = Dialog(activity, R.style.FullscreenDialogWithAnimations)
        redeemPassErrorDialog.setContentView(R.layout.fragment_redeem_pass_error)
        redeemPassErrorDialog.setCancelable(true)
        if (redeemPassErrorDialog.isShowing) return
        val tvErrorLabel = redeemPassErrorDialog.findViewById(R.id.tvErrorLabel) as TextView?
        val tvMessageHeader = redeemPassErrorDialog.findViewById(R.id.tvMessageHeader) as TextView?
        val tvMessageBody = redeemPassErrorDialog.findViewById(R.id.tvMessageBody) as TextView?
        val btnEnterInviteCode =
            redeemPassErrorDialog.findViewById(R.id.btnEnterInviteCode) as MaterialButton?
        tvErrorLabel?.text = model.labelText
        tvMessageHeader?.text = model.headerMessage
        tvMessageBody?.text = model.bodyMessage
        btnEnterInviteCode?.setOnClickListener(
            InviteCodeClickListener(
                enterInviteCodeClicked,
                redeemPassErrorDialog
            )
        )
        redeemPassErrorDialog.show()

    }

    /**
     * True only for a non-null activity that is neither finishing nor destroyed; null falls
     * through the elvis to false. Every show method returns early when this is false.
     */
    @JvmStatic
    fun isActivityAlive(activity: Activity?) = activity?.let { !it.isFinishing && !activity.isDestroyed } ?: false
}
