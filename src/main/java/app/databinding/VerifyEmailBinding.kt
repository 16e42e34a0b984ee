/*
 * Binds the email-verification layout to a VerifyEmailViewModel: four LiveData values from the
 * view model drive which buttons are visible, the progress bar and the message text, and button
 * clicks are forwarded to view-model methods. Each LiveData owns a change bit, and there are
 * further bits for a new view model and a full invalidation. Setters and LiveData callbacks set
 * bits under a lock and request a rebind, and executeBindings clears the bits and updates only the
 * affected views. The message text is chosen from the verified flag and the account status and
 * filled with the masked email.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.viewModelScope
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.cynefen.pass.BR
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.VerifyEmailViewModel
import callback.ClickListener
import kotlinx.coroutines.launch
import app.account.AccountStatus

/**
 * The bindings array comes from mapBindings in the secondary constructor; slot 12 is one of the
 * views listed in sViewsWithIds, and slots 0 and 7 are read again in init.
 */
class VerifyEmailBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View?,
    bindings: Array<Any?>
) : VerifyEmailBindingBase(
    bindingComponent, view,
    bindings[2] as AppCompatButton,
    bindings[4] as AppCompatButton,
    bindings[5] as AppCompatButton,
    bindings[3] as AppCompatButton,
    bindings[6] as ContentLoadingProgressBar,
    bindings[8] as AppCompatTextView,
    bindings[12] as AppCompatTextView,
    bindings[1] as TextView
), ClickListener.ClickCallback {
    /**
     * Bits are 0x1 mutableVerified, 0x2 mutableVerificationStatus, 0x4 mutableMaskedEmail, 0x8
     * mutableIsResending, 0x10 a new view model and 0x20 a full invalidation. The starting -1 is
     * replaced through invalidateAll in init, and all access is under synchronized(this).
     */
    @JvmField
    var mDirtyFlags: Long = -1

    /**
     * Bit 0x10 is in every view-updating mask (0x37, 0x31, 0x30, 0x38), so a new view model
     * re-registers all four LiveData values and redraws every bound view except the listeners.
     */
    override fun setViewModel(viewModel: VerifyEmailViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    /**
     * Assigning 0x20 is enough because every mask includes it; it is also the only bit that
     * attaches the click listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 verified, 1 status, 2 masked
     * email, 3 resending. Unknown slots return false and cause no rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelMutableVerified(`object` as androidx.lifecycle.LiveData<Boolean>, fieldId)
            }
            1 -> {
                return onChangeViewModelMutableVerificationStatus(`object` as androidx.lifecycle.LiveData<AccountStatus>, fieldId)
            }
            2 -> {
                return onChangeViewModelMutableMaskedEmail(`object` as androidx.lifecycle.LiveData<String>, fieldId)
            }
            3 -> {
                return onChangeViewModelMutableIsResending(`object` as androidx.lifecycle.LiveData<Boolean>, fieldId)
            }
        }
        return false
    }

    /**
     * Marks 0x1 only for a whole-object change (BR._all); executeBindings re-reads the value
     * itself.
     */
    private fun onChangeViewModelMutableVerified(viewModelMutableVerified: androidx.lifecycle.LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Same pattern, marking bit 0x2.
     */
    private fun onChangeViewModelMutableVerificationStatus(viewModelMutableVerificationStatus: androidx.lifecycle.LiveData<AccountStatus>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Same pattern, marking bit 0x4.
     */
    private fun onChangeViewModelMutableMaskedEmail(viewModelMutableMaskedEmail: androidx.lifecycle.LiveData<String>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Same pattern, marking bit 0x8.
     */
    private fun onChangeViewModelMutableIsResending(viewModelMutableIsResending: androidx.lifecycle.LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var viewModelMutableVerifiedViewGONEViewVISIBLE = 0
        var viewModelMutableVerifiedGetValue = false
        var viewModelMutableVerifiedViewVISIBLEViewGONE = 0
        var viewModelFirebaseIdText: String? = null
        var viewModelMutableIsResendingGetValue: Boolean
        var viewModelMutableVerificationStatusGetValue: AccountStatus? = null
        var viewModelMutableMaskedEmailGetValue: String? = null
        var viewModelMutableIsResendingGetValueViewVISIBLEViewGONE = 0
        var dirtyFlags: Long
        // Copy and clear happen under the lock, so a LiveData change landing mid-pass sets new
        // bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        if (dirtyFlags and 0x3fL != 0L) {
            // 0x37 joins verified, status, masked email, view model and full invalidation. All
            // three values are re-registered and read together even when only one changed; with no
            // view model all three unregister and read as null.
            if (dirtyFlags and 0x37L != 0L) {
                val viewModelMutableVerified: androidx.lifecycle.LiveData<Boolean>?
                val viewModelMutableVerificationStatus: androidx.lifecycle.LiveData<AccountStatus?>?
                val viewModelMutableMaskedEmail: androidx.lifecycle.LiveData<String?>?
                if (viewModel != null) {
                    viewModelMutableVerified = viewModel.mutableVerified
                    viewModelMutableVerificationStatus = viewModel.mutableVerificationStatus
                    viewModelMutableMaskedEmail = viewModel.mutableMaskedEmail
                } else {
                    viewModelMutableVerified = null
                    viewModelMutableVerificationStatus = null
                    viewModelMutableMaskedEmail = null
                }
                updateLiveDataRegistration(0, viewModelMutableVerified)
                updateLiveDataRegistration(1, viewModelMutableVerificationStatus)
                updateLiveDataRegistration(2, viewModelMutableMaskedEmail)
                val viewModelMutableVerifiedGetValue2: Boolean? = viewModelMutableVerified?.getValue()
                viewModelMutableVerificationStatusGetValue = viewModelMutableVerificationStatus?.getValue()
                viewModelMutableMaskedEmailGetValue = viewModelMutableMaskedEmail?.getValue()
                // A null verified value unboxes to false, which shows change email and check and
                // hides skip and resend.
                viewModelMutableVerifiedGetValue = ViewDataBinding.safeUnbox(viewModelMutableVerifiedGetValue2)
                if (dirtyFlags and 0x31L != 0L) {
                    if (viewModelMutableVerifiedGetValue) {
                        dirtyFlags = dirtyFlags or 0x80L
                        dirtyFlags = dirtyFlags or 0x800L
                    } else {
                        dirtyFlags = dirtyFlags or 0x40L
                        dirtyFlags = dirtyFlags or 0x400L
                    }
                }
                // 0x31 narrows to verified, view model or all. Example: verified true makes skip
                // and resend VISIBLE and change email and check GONE; false swaps them.
                if (dirtyFlags and 0x31L != 0L) {
                    if (viewModelMutableVerifiedGetValue) {
                        viewModelMutableVerifiedViewVISIBLEViewGONE = View.VISIBLE
                    } else {
                        viewModelMutableVerifiedViewVISIBLEViewGONE = View.GONE
                    }
                    if (viewModelMutableVerifiedGetValue) {
                        viewModelMutableVerifiedViewGONEViewVISIBLE = View.GONE
                    } else {
                        viewModelMutableVerifiedViewGONEViewVISIBLE = View.VISIBLE
                    }
                }
            }
            if (dirtyFlags and 0x30L != 0L) {
                // String concatenation writes a null view model or null id as the text null after
                // the prefix.
                viewModelFirebaseIdText = "Firebase ID: " + (if (viewModel != null) viewModel.firebaseId else null)
            }
            // 0x38 is resending, view model or all. Example: if only mutableIsResending changes,
            // dirtyFlags is 0x8, so only this branch and the progress-bar update run.
            if (dirtyFlags and 0x38L != 0L) {
                val viewModelMutableIsResending: androidx.lifecycle.LiveData<Boolean?>? = if (viewModel != null) {
                    viewModel.mutableIsResending
                } else {
                    null
                }
                updateLiveDataRegistration(3, viewModelMutableIsResending)
                // A null LiveData or value unboxes to false, which leaves the progress bar GONE.
                viewModelMutableIsResendingGetValue = ViewDataBinding.safeUnbox(viewModelMutableIsResending?.getValue())
                if (dirtyFlags and 0x38L != 0L) {
                    if (viewModelMutableIsResendingGetValue) {
                        dirtyFlags = dirtyFlags or 0x200L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100L
                    }
                }

                if (viewModelMutableIsResendingGetValue) {
                    viewModelMutableIsResendingGetValueViewVISIBLEViewGONE = View.VISIBLE
                } else {
                    viewModelMutableIsResendingGetValueViewVISIBLEViewGONE = View.GONE
                }
            }
        }
        // Listeners are attached only on a full invalidation; they read viewModel at click time,
        // so a later setViewModel needs no reattachment.
        if (dirtyFlags and 0x20L != 0L) {
            this.skipButton.setOnClickListener(this.mCallbackSkip)
            this.resendButton.setOnClickListener(this.mCallbackResend)
            this.changeEmailButton.setOnClickListener(this.mCallbackChangeEmail)
            this.checkButton.setOnClickListener(this.mCallbackCheck)
            this.mIvBottomIcon.setOnClickListener(this.mCallbackClose)
        }
        if (dirtyFlags and 0x31L != 0L) {
            this.skipButton.setVisibility(viewModelMutableVerifiedViewVISIBLEViewGONE)
            this.resendButton.setVisibility(viewModelMutableVerifiedViewVISIBLEViewGONE)
            this.changeEmailButton.setVisibility(viewModelMutableVerifiedViewGONEViewVISIBLE)
            this.checkButton.setVisibility(viewModelMutableVerifiedViewGONEViewVISIBLE)
        }
        if (dirtyFlags and 0x38L != 0L) {
            this.progressBar.setVisibility(viewModelMutableIsResendingGetValueViewVISIBLEViewGONE)
        }
        if (dirtyFlags and 0x30L != 0L) {
            TextViewBindingAdapter.setText(this.firebaseIdText, viewModelFirebaseIdText)
        }
        // Uses the same mask as the branch that read the three values, so the verified flag,
        // status and email used here are current.
        if (dirtyFlags and 0x37L != 0L) {
            val messageView: TextView = this.messageText
            val maskedEmail = viewModelMutableMaskedEmailGetValue ?: ""
            // The message depends on the verified flag first, then on the account status
            val string: String = if (viewModelMutableVerifiedGetValue) {
                // Strings are resolved through the application instance, not through the view's
                // resources; a missing masked email is formatted as an empty string.
                CynefenPassApplication.getInstance()
                    .getString(R.string.verify_email_screen_message, maskedEmail)
            } else if (viewModelMutableVerificationStatusGetValue == AccountStatus.NOT_VERIFIED) {
                CynefenPassApplication.getInstance()
                    .getString(R.string.verify_email_screen_message_first_time, maskedEmail)
            } else {
                // When not verified, any status other than NOT_VERIFIED, including null, falls
                // through to the second-time message.
                CynefenPassApplication.getInstance()
                    .getString(R.string.verify_email_screen_message_second_time, maskedEmail)
            }
            messageView.setText(string)
        }
    }
    /**
     * The bottom icon has no base-class field; init takes it from slot 7 of the bindings array.
     */
    @JvmField
    val mIvBottomIcon: ImageView
    /**
     * Each callback carries the source id that onClick switches on, as assigned in init.
     */
    @JvmField
    val mCallbackResend: ClickListener
    @JvmField
    val mCallbackSkip: ClickListener
    @JvmField
    val mCallbackChangeEmail: ClickListener
    @JvmField
    val mCallbackCheck: ClickListener
    @JvmField
    val mCallbackClose: ClickListener

    /**
     * Source ids are set in init. Check (2) checks the address, resend (3) resends the mail. Skip
     * (1) and the bottom icon (5) both call skipAccountVerification. Change email (4) logs out.
     */
    override fun onClick(view: View, sourceId: Int) {
        when (sourceId) {
            1 -> {
                val currentViewModel: VerifyEmailViewModel? = viewModel
                if (currentViewModel != null) {
                    currentViewModel.skipAccountVerification()
                }
            }
            2 -> {
                val viewModel: VerifyEmailViewModel? = viewModel
                if (viewModel != null) {
                    viewModel.checkEmailVerified()
                }
            }
            3 -> {
                val currentViewModel: VerifyEmailViewModel? = viewModel
                if (currentViewModel != null) {
                    currentViewModel.resendVerificationEmail()
                }
            }
            4 -> {
                val currentViewModel: VerifyEmailViewModel? = viewModel
                if (currentViewModel != null) {
                    // logout is launched in the view model's scope, so it is cancelled with the
                    // view model; the other actions are called directly on the clicking thread.
                    currentViewModel.viewModelScope.launch { currentViewModel.logout() }
                }
            }
            5 -> {
                val viewModel: VerifyEmailViewModel? = viewModel
                if (viewModel != null) {
                    viewModel.skipAccountVerification()
                }
            }
        }
    }

    companion object {
        // Views without binding expressions, mapped to their index in the bindings array
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        /**
         * Filled once at class load. These four views have no binding expressions and take slots 9
         * to 12, which is why mapBindings needs 13 slots.
         */
        init {
            sViewsWithIds.put(R.id.llContainer, 9)
            sViewsWithIds.put(R.id.ivLogoIcon, 10)
            sViewsWithIds.put(R.id.ivLogo, 11)
            sViewsWithIds.put(R.id.tvSupport, 12)
        }
    }
    /**
     * mapBindings fills a 13-slot array from layout tags and sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, sViewsWithIds))

    /**
     * Callbacks are created first, then tags are cleared on each bound view and on the root in
     * slot 0. The root view is tagged with this binding so the binding can be found from the view,
     * and invalidateAll runs last to schedule the first full pass.
     */
    init {
        mCallbackResend = ClickListener(this, 3)
        mCallbackSkip = ClickListener(this, 1)
        mCallbackChangeEmail = ClickListener(this, 4)
        mCallbackCheck = ClickListener(this, 2)
        mCallbackClose = ClickListener(this, 5)
        this.skipButton.setTag(null)
        this.resendButton.setTag(null)
        this.changeEmailButton.setTag(null)
        this.checkButton.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.mIvBottomIcon = bindings[7] as ImageView
        this.mIvBottomIcon.setTag(null)
        this.progressBar.setTag(null)
        this.firebaseIdText.setTag(null)
        this.messageText.setTag(null)
        view!!.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

}
