/*
 * Binds a RegisterViewModel to an email entry screen that switches between the input form and a
 * confirmation state. emailSent picks which views show and which subtitle appears. inputErrorType
 * controls the input's red border, focus and hint. email fills the confirmation subtitle. Text
 * typed into the input flows back through afterTextChanged. That writes email and resets
 * inputErrorType, and those observed values then mark bits for the next executeBindings pass. The
 * invalidateAll in init must run first so the initial pass installs the text watcher.
 */
package app.databinding

import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.cynefen.pass.BR
import androidx.lifecycle.MutableLiveData
import adapters.BindingAdapters
import callback.AfterTextChangedListener
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.RegisterViewModel
import com.google.android.material.button.MaterialButton

/**
 * The casts pick views by slot. Slots 8 to 11 come from VIEW_ID_MAP, the rest from layout tags.
 */
class RegisterBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : RegisterBinding(bindingComponent, root,
    bindings[6] as MaterialButton?,
    bindings[4] as EditText?,
    bindings[8] as AppCompatImageView?,
    bindings[3] as LinearLayout?,
    bindings[2] as TextView?,
    bindings[1] as TextView?,
    bindings[5] as TextView?,
    bindings[7] as TextView?
), AfterTextChangedListener.Listener {
    /**
     * Starts at -1, but invalidateAll in init sets 0x10. Bits 0x20 and up are only ever set on
     * executeBindings' local copy.
     */
    @JvmField
    var mDirtyFlags: Long = -1
    /**
     * Text-watcher adapter that calls afterTextChanged with index 1.
     */
    @JvmField
    val mCallback: AfterTextChangedListener
    /**
     * mapBindings fills 12 slots, and this layout has no included layouts.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View): this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_ID_MAP))
    
    init {
        // views without a field of their own are still type-checked
        bindings[11] as ImageView?
        bindings[10] as ImageView?
        bindings[9] as LinearLayout?
        this.registerButton.setTag(null)
        this.emailInput.setTag(null)
        this.formLayout.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.titleText.setTag(null)
        this.subtitleText.setTag(null)
        this.hintText.setTag(null)
        this.footerText.setTag(null)
        // Lets the binding be looked up from its root view.
        root.setTag(R.id.dataBinding, this)
        // listeners
        mCallback = AfterTextChangedListener(this, 1)
        // A full rebind is needed so the first pass installs the text watcher.
        invalidateAll()
    }
    
    override fun afterTextChanged(index: Int, text: Editable) {
        // localize variables for thread safety
        // viewModel
        val viewModel = this.viewModel
        // viewModel != null
        var viewModelJavaLangObjectNull = false
        if ((viewModel) != (null)) {
            viewModelJavaLangObjectNull = true
        }
        if (viewModelJavaLangObjectNull) {
            // Stores the typed text and sets inputErrorType to -1. That value is nonzero, so the
            // next pass removes the red border and hides hintText. The index argument is ignored.
            viewModel!!.email.setValue(text.toString()); viewModel.inputErrorType.setValue(-1)
        }
    }
    
    protected override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // viewModel
        val viewModel = this.viewModel
        var footerVisibility = 0
        var emailInputBackground: Drawable? = null
        var emailInvalid = false
        var formVisibility = 0
        var hintVisibility = 0
        var viewModelCanContinueWithEmail = false
        
        // Bits: 0x1 emailSent, 0x2 inputErrorType, 0x4 email, 0x8
        // new view model, 0x10 full rebind. 0x1f is their union.
        if ((dirtyFlags and 0x1fL) != 0L) {
            // 0x1d adds the email bit 0x4 to this group because the email-sent subtitle quotes the
            // email. So a change to the email alone still re-reads emailSent.
            val continueFlags = dirtyFlags and 0x1dL
            if (continueFlags != 0L) {
                val canContinueWithEmail = viewModel?.emailSent
                updateLiveDataRegistration(0, canContinueWithEmail)
                // A null value or a missing view model counts as false, which shows the form.
                viewModelCanContinueWithEmail = ViewDataBinding.safeUnbox(canContinueWithEmail?.value)
                if (continueFlags != 0L) {
                    // bit 0x40 requests the email-sent text below
                    dirtyFlags = if (viewModelCanContinueWithEmail) {
                        dirtyFlags or 0x40L
                    } else {
                        dirtyFlags or 0x20L
                    }
                }
                if ((dirtyFlags and 0x19L) != 0L) {
                    dirtyFlags = if (viewModelCanContinueWithEmail) {
                        dirtyFlags or 0x1000L or 0x4000L
                    } else {
                        dirtyFlags or 0x800L or 0x2000L
                    }
                }
                // Worked case: emailSent true hides registerButton, formLayout and titleText (8)
                // and shows footerText (0). False does the reverse.
                if ((dirtyFlags and 0x19L) != 0L) {
                    footerVisibility = if (viewModelCanContinueWithEmail) 0 else 8
                    formVisibility = if (viewModelCanContinueWithEmail) 8 else 0
                }
            }
            val lengthFlags = dirtyFlags and 0x1aL
            if (lengthFlags != 0L) {
                val viewModelEmailMaxLengthAllowedCharLength = viewModel?.inputErrorType
                // Starts as invalid, and only a nonzero inputErrorType clears it. A null value,
                // which also happens with no view model, or a 0 leaves the error state on.
                emailInvalid = true
                updateLiveDataRegistration(1, viewModelEmailMaxLengthAllowedCharLength)
                val length = viewModelEmailMaxLengthAllowedCharLength?.value
                if ((length ?: 0) != 0) {
                    emailInvalid = false
                }
                if (lengthFlags != 0L) {
                    dirtyFlags = if (emailInvalid) {
                        dirtyFlags or 0x100L or 0x400L
                    } else {
                        dirtyFlags or 0x80L or 0x200L
                    }
                }
                hintVisibility = if (emailInvalid) 0 else 8
                // The error state also requests focus on the input further down.
                emailInputBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.emailInput.context,
                        if (emailInvalid) R.drawable.invalid_input_red_border else R.drawable.magic_button_rounded_corner)
            }
        }
        var emailSentText: String? = null
        // Reached only when emailSent was true in this pass. That is also the only time email is
        // observed through local field 2. The current email value is the format argument.
        if ((dirtyFlags and 0x40L) != 0L) {
            val viewModelEmailText = viewModel?.email
            updateLiveDataRegistration(2, viewModelEmailText)
            val emailText = viewModelEmailText?.value
            emailSentText = this.subtitleText.resources.getString(R.string.sign_up_screen_forgot_password_email_sent, emailText)
        }
        val subtitleFlags = dirtyFlags and 0x1dL
        // When the mask is not set, the subtitle setter further down is skipped, so the null here
        // never reaches the view.
        val subtitle = if (subtitleFlags != 0L) {
            if (viewModelCanContinueWithEmail) emailSentText
            else this.subtitleText.resources.getString(R.string.sign_up_screen_forgot_password_alert_message)
        } else {
            null
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            this.registerButton.visibility = formVisibility
            this.formLayout.visibility = formVisibility
            this.titleText.visibility = formVisibility
            this.footerText.visibility = footerVisibility
        }
        if ((dirtyFlags and 0x1aL) != 0L) {
            this.emailInput.setBackground(emailInputBackground)
            BindingAdapters.setRequestFocus(this.emailInput, emailInvalid)
            this.hintText.visibility = hintVisibility
        }
        if ((dirtyFlags and 0x10L) != 0L) {
            // The watcher is installed only on a full rebind. The before and on-change callbacks
            // are null.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, mCallback, null)
        }
        if (subtitleFlags != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle)
        }
    }
    override fun invalidateAll() {
            synchronized(this) {
                    mDirtyFlags = 0x10L
            }
             requestRebind();
    }
    /**
     * With no included bindings, only this binding's own flags count.
     */
    override fun hasPendingBindings(): Boolean {
            synchronized(this) {
                    if (mDirtyFlags != 0L) {
                        return true
                    }
                    return false
            }
    }
    /**
     * Ids match the registrations: 0 emailSent, 1 inputErrorType, 2 email. Unknown ids report no
     * change.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
    
                    return onChangeViewModelCanContinueWithEmail(`object` as MutableLiveData<*>?, fieldId)
                }
            1 -> {
    
                    return onChangeViewModelEmailMaxLengthAllowedCharLength(`object` as MutableLiveData<*>?, fieldId)
                }
            2 -> {
    
                    return onChangeViewModelEmailText(`object` as MutableLiveData<*>?, fieldId)
                }
        }
        return false
    }
    private fun onChangeViewModelCanContinueWithEmail(ViewModelCanContinueWithEmail: MutableLiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            // Only whole-object notifications mark the bit. Other field ids return false and
            // request no rebind.
            BR._all -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeViewModelEmailMaxLengthAllowedCharLength(ViewModelEmailMaxLengthAllowedCharLength: MutableLiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            BR._all -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeViewModelEmailText(ViewModelEmailText: MutableLiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            BR._all -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }
    public override fun setViewModel(ViewModel: RegisterViewModel?) {
            this.viewModel = ViewModel
            synchronized(this) {
                    // 0x8 is in all three masks, 0x1d, 0x19 and 0x1a, so every group is
                    // recomputed.
                    mDirtyFlags = mDirtyFlags or 0x8L
            }
            notifyPropertyChanged(34);
            super.requestRebind();
    }
    companion object {
        @JvmField
        val VIEW_ID_MAP: SparseIntArray? = SparseIntArray();
        init {
            // Views found by id instead of a binding tag, with the slots read by the casts in
            // init.
            VIEW_ID_MAP!!.put(R.id.ivBackButton, 8)
            VIEW_ID_MAP!!.put(R.id.llContainer, 9)
            VIEW_ID_MAP!!.put(R.id.ivLogoIcon, 10)
            VIEW_ID_MAP!!.put(R.id.ivLogo, 11)
        }
    }
}
