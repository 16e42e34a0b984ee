/*
 * Binds the smart-home forgot-password form: it mirrors the view model's email LiveData into
 * emailEdit, shows submitEvents as emailLayout's error, and sends typing, reset-button and
 * root-layout taps back to the view model. Typed text is trimmed into email, which marks bit 0x2
 * and schedules a pass that writes it back. An error string in submitEvents marks 0x1 and shows on
 * the layout. The reset button checks the email format and the isLoading flag before launching
 * smartHomeResetPassword, so taps while loading do nothing.
 */
package app.databinding

import kotlinx.coroutines.launch

import android.text.Editable
import android.text.TextUtils
import android.util.Patterns
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import callback.ClickListener
import callback.AfterTextChangedListener
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.SmartHomeForgotPasswordViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.smartHomeResetPassword

class SmartHomeForgotPasswordBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : SmartHomeForgotPasswordBinding(
    bindingComponent,
    root,
    bindings[3] as MaterialButton?,
    bindings[2] as TextInputEditText?,
    bindings[1] as TextInputLayout?,
    bindings[7] as AppCompatImageView?,
), ClickListener.ClickCallback, AfterTextChangedListener.Listener {
    /**
     * Bits are 0x1 submitEvents changed, 0x2 email changed, 0x4 view model set and 0x8 full
     * rebind; the starting -1 is replaced when init calls invalidateAll.
     */
    @JvmField
    var dirtyFlags: Long = -1

    @JvmField
    val mboundView0: ConstraintLayout

    /**
     * Built with id 1 and attached to mboundView0, the root layout.
     */
    @JvmField
    val backClickListener: ClickListener

    /**
     * Id 2 reports through afterTextChanged, which is why onClick has no case 2.
     */
    @JvmField
    val emailTextWatcher: AfterTextChangedListener

    @JvmField
    val sendClickListener: ClickListener

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 12, null, sViewsWithIds),
    )

    init {
        // Views that are only looked up by id, not bound
        bindings[4] as Guideline?
        bindings[6] as Guideline?
        bindings[5] as Guideline?
        bindings[8] as AppCompatImageView?
        bindings[9] as AppCompatImageView?
        bindings[11] as TextView?
        bindings[10] as TextView?
        resetButton.tag = null
        emailEdit.tag = null
        emailLayout.tag = null
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.tag = null
        root.setTag(R.id.dataBinding, this)
        backClickListener = ClickListener(this, 1)
        emailTextWatcher = AfterTextChangedListener(this, 2)
        sendClickListener = ClickListener(this, 3)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x8 is part of masks 0xf, 0xd and 0xe, so it refreshes everything, and on its own it
            // attaches the listeners.
            dirtyFlags = 0x8L
        }
        requestRebind()
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * localFieldId 0 is submitEvents and 1 is email, matching updateLiveDataRegistration below;
     * only fieldId 0 marks a bit.
     */
    public override fun onFieldChange(
        localFieldId: Int, `object`: Any?,
        fieldId: Int,
    ): Boolean {
        when (localFieldId) {
            0 -> {
                `object` as LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                `object` as LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    override fun setViewModel(viewModel: SmartHomeForgotPasswordViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(34)
        super.requestRebind()
    }

    public override fun executeBindings() {
        val flags: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val viewModel = this.viewModel
        var emailText: String? = null
        var emailError: String? = null
        // 0xd means full rebind, view model set or submitEvents changed, and 0xe is the same with
        // email in place of submitEvents; a typed edit sets only 0x2, so email is re-read and
        // submitEvents is left alone.
        if ((flags and 0xfL) != 0L) {
            if ((flags and 0xdL) != 0L) {
                val submitEvents = viewModel?.submitEvents
                updateLiveDataRegistration(0, submitEvents)
                emailError = submitEvents?.value
            }
            if ((flags and 0xeL) != 0L) {
                val email = viewModel?.email
                updateLiveDataRegistration(1, email)
                emailText = email?.value
            }
        }
        if ((flags and 0x8L) != 0L) {
            this.resetButton.setOnClickListener(sendClickListener)
            // Only the after-text-changed callback is installed; the before-text and on-text slots
            // stay null.
            TextViewBindingAdapter.setTextWatcher(emailEdit, null, null, emailTextWatcher, null)
            mboundView0.setOnClickListener(backClickListener)
        }
        if ((flags and 0xeL) != 0L) {
            TextViewBindingAdapter.setText(this.emailEdit, emailText)
        }
        if ((flags and 0xdL) != 0L) {
            // A null error, which is also the value when there is no view model, clears the error
            // on the layout.
            this.emailLayout.setError(emailError)
        }
    }

    override fun afterTextChanged(sourceId: Int, editable: Editable) {
        val viewModel = this.viewModel
        if (viewModel != null) {
            val email = viewModel.email
            email.value = editable.toString().trim { it <= ' ' }
            // An empty or malformed address leaves any error already showing in place.
            val trimmedEmail = email.value ?: ""
            // A valid address clears the previous error
            if (!TextUtils.isEmpty(trimmedEmail) && Patterns.EMAIL_ADDRESS.matcher(trimmedEmail).matches()) {
                viewModel.submitEvents.value = null
            }
        }
    }

    override fun onClick(
        view: View,
        sourceId: Int,
    ) {
        // sourceId 1 is the root layout's listener and 3 is the reset button's.
        when (sourceId) {
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    // Posting Unit signals observers of errorEvent; this binding does not observe
                    // it itself.
                    viewModel.errorEvent.value = Unit
                }
            }
            3 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val isLoading = viewModel.isLoading
                    // Equivalent to the value not being true: null and false both allow a submit,
                    // while true ignores the tap.
                    if (isLoading.value == null || isLoading.value != true) {
                        val email = viewModel.email.value ?: ""
                        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            // isLoading is set before launch, so a second tap arriving before the
                            // coroutine runs is already blocked.
                            isLoading.value = true
                            viewModel.viewModelScope.launch { viewModel.smartHomeResetPassword(email) }
                        } else {
                            // The message goes to submitEvents, which marks bit 0x1 and shows on
                            // emailLayout; for example "abc" fails the pattern and shows the
                            // missing-email text.
                            viewModel.submitEvents.value = CynefenPassApplication.getContext()
                                .getString(R.string.login_error_missing_email)
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        /**
         * Slots 4–11 come from these ids, and slot 7 is also passed to the superclass constructor.
         */
        init {
            sViewsWithIds.put(R.id.guidelineHorizontal, 4)
            sViewsWithIds.put(R.id.guidelineVerticalStart, 5)
            sViewsWithIds.put(R.id.guidelineVerticalEnd, 6)
            sViewsWithIds.put(R.id.ivBackButton, 7)
            sViewsWithIds.put(R.id.ivCynefenIcon, 8)
            sViewsWithIds.put(R.id.ivCynefenTextLogo, 9)
            sViewsWithIds.put(R.id.tvPleaseEnterEmail, 10)
            sViewsWithIds.put(R.id.tvEmail, 11)
        }
    }
}
