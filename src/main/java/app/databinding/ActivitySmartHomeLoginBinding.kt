/*
 * Connects the smart-home login layout to a SmartHomeLoginViewModel in both directions. Four
 * LiveData values from the model (email error, password, email, password error) are observed under
 * local field ids 0–3. A change to one of them sets one bit in mDirtyFlags, and executeBindings
 * later takes the whole mask, re-reads only the affected values and writes them to the views.
 * Input goes the other way: the ClickListener and AfterTextChangedListener objects built in init
 * call onClick and afterTextChanged with a source id, and those methods write into the view model.
 * init ends with invalidateAll so that the first binding pass attaches every listener and the
 * footer text.
 */
package app.databinding

import adapters.BindingAdapters
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.util.Patterns
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LiveData
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import callback.ClickListener
import callback.AfterTextChangedListener
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.SmartHomeLoginViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.accesspoints.flows.SingleEventLiveData
import app.accesspoints.flows.smartHomeLogin

class ActivitySmartHomeLoginBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : SmartHomeLoginBinding(
    component,
    view,
    os[6] as MaterialButton,
    os[3] as TextInputEditText,
    os[2] as TextInputLayout,
    os[5] as TextInputEditText,
    os[4] as TextInputLayout,
    os[8] as AppCompatImageView,
    os[7] as MaterialButton,
    os[16] as TextView,
    os[1] as TextView
), AfterTextChangedListener.Listener, ClickListener.ClickCallback {
    /**
     * These listener objects are created once in init and attached only in the 0x20 pass of
     * executeBindings; the id each one carries selects the branch in onClick or afterTextChanged.
     */
    val passwordTextWatcherImpl: AfterTextChangedListener
    val rootClickListenerImpl: ClickListener
    val forgotPasswordClickListenerImpl: ClickListener
    val loginClickListenerImpl: ClickListener
    val emailTextWatcherImpl: AfterTextChangedListener
    val rootLayout: ConstraintLayout
    /**
     * Bit map: 0x1 email error, 0x2 password, 0x4 email, 0x8 password error, 0x10 view model
     * replaced, 0x20 full invalidation; it starts at -1 but init's invalidateAll overwrites it
     * with 0x20 before any pass runs.
     */
    var mDirtyFlags: Long = -1

    init {
        // Views that are only mapped by id; the casts still check their types
        os[9] as Guideline
        os[11] as Guideline
        os[10] as Guideline
        os[12] as AppCompatImageView
        os[13] as AppCompatImageView
        os[14] as TextView
        os[15] as TextView
        loginButton.setTag(null)
        emailEdit.setTag(null)
        emailLayout.setTag(null)
        passwordEdit.setTag(null)
        passwordLayout.setTag(null)
        forgotButton.setTag(null)
        rootLayout = os[0] as ConstraintLayout
        rootLayout.setTag(null)
        footerText.setTag(null)
        // Storing the binding on the root view under R.id.dataBinding lets code holding only the
        // view look this binding up.
        view.setTag(R.id.dataBinding, this)
        // Ids are 1 root, 2 email, 3 password, 4 login, 5 forgot password; changing one means
        // changing the matching when branch too.
        passwordTextWatcherImpl =
            AfterTextChangedListener(this, 3)
        rootClickListenerImpl = ClickListener(this, 1)
        forgotPasswordClickListenerImpl =
            ClickListener(this, 5)
        loginClickListenerImpl = ClickListener(this, 4)
        emailTextWatcherImpl =
            AfterTextChangedListener(this, 2)
        invalidateAll()
    }

    /**
     * The array size 17 must cover the highest slot used, 16, which sViewsWithIds gives to
     * tvForgotPassword.
     */
    constructor(
        component: DataBindingComponent?,
        view: View
    ) : this(
        component,
        view,
        ViewDataBinding.mapBindings(
            component, view, 17, null, sViewsWithIds
        )
    ) {
    }

    /**
     * This sets the mask to exactly 0x20 rather than OR-ing it in; nothing is lost because every
     * value mask in executeBindings includes 0x20, so the next pass refreshes everything.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any pending bit, including the -1 start value, counts as pending.
            return mDirtyFlags != 0L
        }
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration in executeBindings (0 email
     * error, 1 password, 2 email, 3 password error); unknown ids return false and set no bit.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?,
        localFieldObjId: Int
    ): Boolean {
        return when (localFieldId) {
            0 -> onChangeEmailError(
                obj as LiveData<*>?,
                localFieldObjId
            )

            1 -> onChangeViewModelPassword(
                obj as LiveData<*>?,
                localFieldObjId
            )

            2 -> onChangeViewModelEmail(
                obj as LiveData<*>?,
                localFieldObjId
            )

            3 -> onChangeViewModelPasswordError(
                obj as LiveData<*>?,
                localFieldObjId
            )

            else -> false
        }
    }

    /**
     * Only localFieldObjId 0 marks the field dirty; any other id leaves mDirtyFlags unchanged and
     * returns false.
     */
    private fun onChangeEmailError(
        ViewModelEmailError: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    /**
     * Sets bit 0x4, which routes the next pass through the 0x34 read and write blocks.
     */
    private fun onChangeViewModelEmail(
        ViewModelEmail: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 4L
                }
                return true
            }
        }
        return false
    }

    /**
     * Sets bit 0x2, which the 0x32 blocks test.
     */
    private fun onChangeViewModelPassword(
        ViewModelPassword: LiveData<*>?, fieldId: Int
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 2L
                }
                return true
            }
        }
        return false
    }

    /**
     * Sets bit 0x8, which the 0x38 blocks test.
     */
    private fun onChangeViewModelPasswordError(
        ViewModelPasswordError: LiveData<*>?, fieldId: Int
    ): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 8L
                }
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x10 is part of all four value masks (0x31, 0x32, 0x34, 0x38), so a new model causes
     * every LiveData to be re-read and re-registered on the next pass.
     */
    override fun setViewModel(viewModel: SmartHomeLoginViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    override fun executeBindings() {
        var emailErrorGetValue: String? = null
        var viewModelEmailGetValue: String? = null
        var viewModelPasswordErrorGetValue: String? = null
        var viewModelPasswordGetValue: String? = null
        // The mask is copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for another pass instead of being wiped.
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val viewModel = this.viewModel
        // 0x3f covers every bit, so any pending change enters this read phase.
        if (dirtyFlags and 0x3fL != 0L) {
            // Example: only the email error changed, so the flags are 0x1; 0x1 and 0x31 is
            // nonzero, so this block runs, while the 0x32, 0x34 and 0x38 blocks are skipped.
            if (dirtyFlags and 0x31L != 0L) {
                var emailError: SingleEventLiveData<*>? = null
                if (viewModel != null) {
                    emailError = viewModel.emailError
                }
                // Registration under id 0 is what sends later changes of this LiveData to
                // onFieldChange with localFieldId 0; with no view model, null is registered and
                // the value stays null.
                updateLiveDataRegistration(0, emailError)
                if (emailError != null) {
                    emailErrorGetValue = emailError.value as String?
                }
            }
            if (dirtyFlags and 0x32L != 0L) {
                val viewModelPassword = viewModel?.password
                updateLiveDataRegistration(1, viewModelPassword)
                if (viewModelPassword != null) {
                    viewModelPasswordGetValue = viewModelPassword.value
                }
            }
            if (dirtyFlags and 0x34L != 0L) {
                val viewModelEmail = viewModel?.email
                updateLiveDataRegistration(2, viewModelEmail)
                if (viewModelEmail != null) {
                    viewModelEmailGetValue = viewModelEmail.value
                }
            }
            if (dirtyFlags and 0x38L != 0L) {
                var viewModelPasswordError: SingleEventLiveData<*>? = null
                if (viewModel != null) {
                    viewModelPasswordError = viewModel.passwordError
                }
                updateLiveDataRegistration(3, viewModelPasswordError)
                if (viewModelPasswordError != null) {
                    viewModelPasswordErrorGetValue = (viewModelPasswordError.value as String?)
                }
            }
        }
        // Only invalidateAll sets 0x20, so listeners and the footer text are set up once per full
        // invalidation, not on every value change.
        if (dirtyFlags and 0x20L != 0L) {
            loginButton.setOnClickListener(loginClickListenerImpl)
            BindingAdapters.setTextWatcher(
                emailEdit,
                emailTextWatcherImpl
            )
            BindingAdapters.setTextWatcher(
                passwordEdit,
                passwordTextWatcherImpl
            )
            forgotButton.setOnClickListener(forgotPasswordClickListenerImpl)
            rootLayout.setOnClickListener(rootClickListenerImpl)
            // The footer string resource is parsed as HTML, so markup inside it shows as styled
            // text.
            BindingAdapters.setText(
                footerText, Html.fromHtml(
                    footerText.getResources().getString(R.string.smart_home_login_to_your_account)
                )
            )
        }
        if (dirtyFlags and 0x34L != 0L) {
            BindingAdapters.setText(
                emailEdit, viewModelEmailGetValue
            )
        }
        // A null value here clears the error shown on the layout.
        if (dirtyFlags and 0x31L != 0L) {
            emailLayout.setError(emailErrorGetValue)
        }
        if (dirtyFlags and 0x32L != 0L) {
            BindingAdapters.setText(
                passwordEdit, viewModelPasswordGetValue
            )
        }
        if (dirtyFlags and 0x38L != 0L) {
            passwordLayout.setError(viewModelPasswordErrorGetValue)
        }
    }

    /**
     * sourceId is the id passed to a ClickListener in init; ids 2 and 3 belong to text watchers
     * and never reach this method.
     */
    override fun onClick(callbackArg0: View?, sourceId: Int) {
        var viewModel: SmartHomeLoginViewModel?
        when (sourceId) {
            1 -> {
                viewModel = this.viewModel
                if (viewModel != null) {
                    // A click on the root layout emits successEvents; a forgot-password click (id
                    // 5) emits errorEvents.
                    viewModel.successEvents.value = Unit
                }
            }

            4 -> {
                viewModel = this.viewModel
                if (viewModel != null) {
                    val loadingState = viewModel.loadingState
                    // Login clicks are ignored while loadingState holds true; a null value counts
                    // as not loading.
                    if (loadingState.value == null || loadingState.value != true) {
                        var viewModelEmailGetValue: String? =
                            viewModel.email.value
                        // Null field values become "", so the emptiness checks below treat them as
                        // missing.
                        if (viewModelEmailGetValue == null) {
                            viewModelEmailGetValue = ""
                        }
                        var viewModelPasswordGetValue: String? =
                            viewModel.password.value
                        if (viewModelPasswordGetValue == null) {
                            viewModelPasswordGetValue = ""
                        }
                        // The email is checked first: if it is empty or fails
                        // Patterns.EMAIL_ADDRESS, only emailError is set and the password is not
                        // looked at.
                        if (!TextUtils.isEmpty(viewModelEmailGetValue) && Patterns.EMAIL_ADDRESS.matcher(
                                viewModelEmailGetValue
                            ).matches()
                        ) {
                            // A valid email with an empty password sets passwordError and starts
                            // no login.
                            if (TextUtils.isEmpty(viewModelPasswordGetValue)) {
                                val passwordError = viewModel.passwordError
                                passwordError.value =
                                    CynefenPassApplication.Companion.getInstance()
                                        .getString(R.string.login_error_missing_password)
                            } else {
                                // isLoading is set to true before the coroutine starts;
                                // smartHomeLogin runs in viewModelScope, so it is cancelled with
                                // the view model.
                                viewModel.isLoading.value = true
                                // Copying into non-null vals gives the coroutine lambda fixed
                                // String values.
                                val loginEmail: String = viewModelEmailGetValue
                                val loginPassword: String = viewModelPasswordGetValue
                                viewModel.viewModelScope.launch { viewModel.smartHomeLogin(loginEmail, loginPassword) }
                            }
                        } else {
                            val emailErrorValue = viewModel.emailError
                            emailErrorValue.value =
                                CynefenPassApplication.Companion.getInstance()
                                    .getString(R.string.login_error_missing_email)
                        }
                    }
                }
            }

            5 -> {
                viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.errorEvents.value = Unit
                }
            }
        }
    }

    /**
     * callbackArg 2 is the email field and 3 is the password field, matching the AfterTextChangedListener
     * ids in init.
     */
    override fun afterTextChanged(callbackArg: Int, callbackText: Editable) {
        var viewModel: SmartHomeLoginViewModel?
        when (callbackArg) {
            2 -> {
                viewModel = this.viewModel
                if (viewModel != null) {
                    val viewModelEmail = viewModel.email
                    val text: String = callbackText.toString()
                    viewModelEmail.value = text.trim { it <= ' ' }
                    var viewModelEmailGetValue: String? = viewModelEmail.value
                    if (viewModelEmailGetValue == null) {
                        viewModelEmailGetValue = ""
                    }
                    // A valid email only clears an existing error; invalid typing never sets one,
                    // because errors are raised only by the login click.
                    if (!TextUtils.isEmpty(viewModelEmailGetValue) &&
                        Patterns.EMAIL_ADDRESS.matcher(viewModelEmailGetValue).matches()
                    ) {
                        viewModel.emailError.value = null
                    }
                }
            }

            3 -> {
                viewModel = this.viewModel
                if (viewModel != null) {
                    val viewModelPassword = viewModel.password
                    val text: String = callbackText.toString()
                    // The password is trimmed too, so input of only spaces becomes "" and does not
                    // clear passwordError.
                    viewModelPassword.value = text.trim { it <= ' ' }
                    var viewModelPasswordGetValue: String? = viewModelPassword.value
                    if (viewModelPasswordGetValue == null) {
                        viewModelPasswordGetValue = ""
                    }
                    if (!TextUtils.isEmpty(viewModelPasswordGetValue)) {
                        viewModel.passwordError.value = null
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This maps view ids to array slots 8–16 for mapBindings; each slot must match the casts
         * in the constructor and init.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.ivBackButton, 8)
            sViewsWithIds.put(R.id.guidelineHorizontal, 9)
            sViewsWithIds.put(R.id.guidelineVerticalStart, 10)
            sViewsWithIds.put(R.id.guidelineVerticalEnd, 11)
            sViewsWithIds.put(R.id.ivCynefenIcon, 12)
            sViewsWithIds.put(R.id.ivCynefenTextLogo, 13)
            sViewsWithIds.put(R.id.tvEmail, 14)
            sViewsWithIds.put(R.id.tvPassword, 15)
            sViewsWithIds.put(R.id.tvForgotPassword, 16)
        }
    }
}
