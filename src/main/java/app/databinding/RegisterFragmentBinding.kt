/*
 * Keeps the register and sign-in screen in step with a RegisterViewModel in both directions.
 * LiveData changes, setViewModel and invalidateAll each set bits in mDirtyFlags, and
 * executeBindings uses those bits to update only the views whose inputs changed. Text edits come
 * back through afterTextChanged into the view model's LiveData. Taps come through onClick, which
 * checks the input, fires event LiveData, toggles the mode or launches the sign-in, sign-up and
 * privacy policy coroutines. The constructor must assign every listener field before it calls
 * invalidateAll, and each read or write of mDirtyFlags here happens under synchronized(this).
 */
package app.databinding

import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Patterns
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentContainerView
import com.cynefen.pass.BR
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.RegisterViewModel
import com.google.android.material.button.MaterialButton
import app.accesspoints.flows.authenticateCoroutine
import app.accesspoints.flows.PrivacyPolicyJob
import app.accesspoints.flows.registerSignUpCoroutine
import adapters.BindingAdapters
import callback.ClickListener
import callback.AfterTextChangedListener
import region.FirebaseRegion
import logging.AppLogger
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Slot 0 of bindings is the root ScrollView. Slots 1 to 21 hold the views handed to the base
 * class, plus ivBack in slot 17. Slots 22 to 32 hold the views listed in viewsWithIds.
 */
class RegisterFragmentBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : RegisterBindingBase(
      bindingComponent,
      root,
      bindings[18] as AppCompatButton,
      bindings[15] as MaterialButton,
      bindings[14] as MaterialButton,
      bindings[19] as AppCompatButton,
      bindings[20] as AppCompatButton,
      bindings[13] as MaterialButton,
      bindings[7] as EditText,
      bindings[4] as EditText,
      bindings[9] as EditText,
      bindings[1] as AppCompatImageView,
      bindings[3] as ImageView,
      bindings[10] as AppCompatToggleButton,
      bindings[16] as LinearLayout,
      bindings[21] as ContentLoadingProgressBar,
      bindings[6] as TextView,
      bindings[12] as TextView,
      bindings[5] as TextView,
      bindings[8] as TextView,
      bindings[11] as TextView,
      bindings[2] as TextView
      ), AfterTextChangedListener.Listener, ClickListener.ClickCallback {

    /**
     * mapBindings walks the root's view tree and fills a 33-slot array, one slot per index from 0
     * to 32, which the private constructor then casts slot by slot.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 33, null, viewsWithIds)
    )

    companion object {
        // Maps the layout ids of views that have no binding expression to slots 22 to 32, so
        // mapBindings can find them by id.
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            viewsWithIds.put(R.id.activity_wrapper, 22)
            viewsWithIds.put(R.id.glTop, 23)
            viewsWithIds.put(R.id.llContainer, 24)
            viewsWithIds.put(R.id.ivLogoIcon, 25)
            viewsWithIds.put(R.id.ivLogo, 26)
            viewsWithIds.put(R.id.tvEmail, 27)
            viewsWithIds.put(R.id.llEmailContainer, 28)
            viewsWithIds.put(R.id.llConfirmEmailContainer, 29)
            viewsWithIds.put(R.id.nav_host_fragment_sign_up, 30)
            viewsWithIds.put(R.id.tvPassword, 31)
            viewsWithIds.put(R.id.llPasswordContainer, 32)
        }
    }

    /**
     * Starts with every bit set so that nothing counts as clean before the constructor calls invalidateAll().
     */
    var mDirtyFlags: Long = -1

    /**
     * Kept outside the base class. It is assigned from slot 17 and only has its visibility set, to
     * signInOnlyVisibility.
     */
    val ivBack : ImageView
    /**
     * The text listeners carry ids 3, 4 and 5. executeBindings attaches them to
     * confirmPasswordInput, emailInput and passwordInput, and afterTextChanged tells them apart by
     * that id.
     */
    val confirmEmailTextListener: AfterTextChangedListener
    val emailTextListener: AfterTextChangedListener
    /**
     * Each click listener passes its id to onClick. Ids 1, 2, 6, 7, 8, 9 and 10 are attached to
     * views only in the block of executeBindings that runs after invalidateAll.
     */
    val privacyButtonClickListener: ClickListener
    val ivCloseClickListener: ClickListener
    val ivForgotPasswordClickListener: ClickListener
    val registerButtonClickListener: ClickListener
    val signinButtonClickListener: ClickListener
    val signUpButtonClickListener: ClickListener
    val passwordTextListener: AfterTextChangedListener
    val tvSignInClickListener: ClickListener

    init {
        // Views without a binding of their own are only type-checked.
        bindings[22] as ConstraintLayout
        bindings[23] as Guideline
        bindings[26] as ImageView
        bindings[25] as ImageView
        bindings[29] as LinearLayout
        bindings[24] as LinearLayout
        bindings[28] as LinearLayout
        bindings[32] as LinearLayout
        bindings[30] as FragmentContainerView
        bindings[27] as TextView
        bindings[31] as TextView
        // Clears the tag on every bound view, so the only binding tag left is the one set on root
        // below.
        this.createAccountButton.setTag(null)
        this.appleButton.setTag(null)
        this.googleButton.setTag(null)
        this.submitButton.setTag(null)
        this.forgotPasswordButton.setTag(null)
        this.loginButton.setTag(null)
        this.emailInput.setTag(null)
        this.confirmPasswordInput.setTag(null)
        this.passwordInput.setTag(null)
        this.logoImage.setTag(null)
        this.passwordToggleIcon.setTag(null)
        this.showPasswordToggle.setTag(null)
        this.tabContainer.setTag(null)
        (bindings[0] as ScrollView).setTag(null)
        this.ivBack = bindings[17] as ImageView
        this.ivBack.setTag(null)
        this.progressBar.setTag(null)
        this.footerText.setTag(null)
        this.linkText.setTag(null)
        this.errorText.setTag(null)
        this.subtitleText.setTag(null)
        this.titleText.setTag(null)
        this.termsText.setTag(null)
        // Stores this binding on the root view under R.id.dataBinding so that it can be looked up
        // from the view.
        root.setTag(R.id.dataBinding, this)
        // The id given to each listener must match a branch in afterTextChanged or onClick,
        // otherwise the callback does nothing.
        confirmEmailTextListener = AfterTextChangedListener(this, 3)
        emailTextListener = AfterTextChangedListener(this, 4)
        privacyButtonClickListener = ClickListener(this, 10)
        ivCloseClickListener = ClickListener(this, 1)
        ivForgotPasswordClickListener = ClickListener(this, 2)
        registerButtonClickListener = ClickListener(this, 8)
        signinButtonClickListener = ClickListener(this, 7)
        signUpButtonClickListener = ClickListener(this, 9)
        passwordTextListener = AfterTextChangedListener(this, 5)
        tvSignInClickListener = ClickListener(this, 6)
        // Runs last, so the rebind it requests finds every view and listener field already
        // assigned.
        invalidateAll()
    }

    /**
     * Reports true while any dirty bit is set, including the initial -1 and the 0x200 set by
     * invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces every bit with 0x200 alone. Every mask tested in executeBindings contains
            // 0x200, so the next pass recomputes all views and also attaches the listeners.
            this.mDirtyFlags = 512
        }
        requestRebind()
    }

    /**
     * The localFieldId matches the id passed to updateLiveDataRegistration in executeBindings: 0
     * password, 1 email, 2 selectedTab, 3 isLoading, 4 isTermsAccepted, 5 confirmEmail, 6
     * inputErrorType, 7 isPasswordVisible. Any other id reports no change.
     */
    override fun onFieldChange(localFieldId: Int, viewModelObj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelPassword(
                    (viewModelObj as androidx.lifecycle.LiveData<*>?), fieldId)
            1 -> return onChangeViewModelEmail((viewModelObj as androidx.lifecycle.LiveData<*>?), fieldId)
            2 -> return onChangeViewModelSelectedTab(
                    (viewModelObj as androidx.lifecycle.LiveData<*>?), fieldId)
            3 -> return onChangeViewModelIsLoading(
                    (viewModelObj as androidx.lifecycle.LiveData<*>?), fieldId)
            4 -> return onChangeViewModelIsTermsAccepted(
                    (viewModelObj as androidx.lifecycle.LiveData<*>?), fieldId)
            5 -> return onChangeViewModelConfirmEmail(
                    (viewModelObj as androidx.lifecycle.LiveData<*>?), fieldId)
            6 -> return onChangeViewModelInputErrorType(
                    (viewModelObj as androidx.lifecycle.LiveData<*>?), fieldId)
            7 -> return onChangeViewModelIsPasswordVisible(
                    (viewModelObj as androidx.lifecycle.LiveData<*>?), fieldId)
        }
        return false
    }

    /**
     * Only a whole-object change (BR._all) sets a bit. Bit 0x20 is tested only by mask 0x320,
     * which rewrites confirmPasswordInput's text.
     */
    private fun onChangeViewModelConfirmEmail(viewModelConfirmEmail: androidx.lifecycle.LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x20
        }
        return true
    }

    /**
     * Bit 0x2 feeds mask 0x302, which rewrites emailInput's text.
     */
    private fun onChangeViewModelEmail(viewModelEmail: androidx.lifecycle.LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x2
        }
        return true
    }

    /**
     * Bit 0x1 feeds mask 0x301, which rewrites passwordInput's text.
     */
    private fun onChangeViewModelPassword(viewModelPassword: androidx.lifecycle.LiveData<*>?, fieldId: Int):
            Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x1
        }
        return true
    }

    /**
     * Bit 0x40 feeds mask 0x340, which recomputes the three input backgrounds, focus flags and
     * error text visibilities.
     */
    private fun onChangeViewModelInputErrorType(viewModelInputErrorType: androidx.lifecycle.LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x40
        }
        return true
    }

    /**
     * Bit 0x8 feeds mask 0x308, which shows or hides progressBar.
     */
    private fun onChangeViewModelIsLoading(viewModelIsLoading: androidx.lifecycle.LiveData<*>?, fieldId: Int):
            Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x8
        }
        return true
    }

    /**
     * Bit 0x10 feeds mask 0x310, which shows or hides submitButton and tabContainer.
     */
    private fun onChangeViewModelIsTermsAccepted(viewModelIsTermsAccepted: androidx.lifecycle.LiveData<*>?,
            fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x10
        }
        return true
    }

    /**
     * Bit 0x80 feeds masks 0x380 and 0x384, which switch every label and mode-dependent
     * visibility.
     */
    private fun onChangeViewModelIsPasswordVisible(viewModelIsPasswordVisible: androidx.lifecycle.LiveData<*>?,
            fieldId: Int): Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x80
        }
        return true
    }

    /**
     * Bit 0x4 feeds mask 0x384, which recomputes passwordToggleIcon's visibility.
     */
    private fun onChangeViewModelSelectedTab(viewModelSelectedTab: androidx.lifecycle.LiveData<*>?, fieldId: Int):
            Boolean {
        if (fieldId != BR._all) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x4
        }
        return true
    }

    override fun setViewModel(viewModel: RegisterViewModel?) {
        // mViewModel is assigned before the flag is set, so the rebind reads the new model. Bit
        // 0x100 is in every mask, so every LiveData is read and registered again, but the
        // listeners are not attached again.
        this.mViewModel = viewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x100
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    // Pushes the view model state into the views for every dirty flag that is set.
    override fun executeBindings() {
        // Copies the flags and clears them under one lock. Bits set by changes that arrive while
        // this pass runs are kept for the next pass.
        var dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        // With a null view model every LiveData read yields null. Texts then become null, booleans
        // unbox to false and the error type falls back to 0.
        val viewModel = mViewModel
        var emailText: String? = null
        var loadingVisibility = 0
        var confirmEmailText: String? = null
        var tvPasswordErrorVisibility = 0
        var passwordInvalid = false
        var termsVisibility = 0
        var passwordBackground: Drawable? = null
        var confirmEmailInvalid = false
        var tvEmailErrorVisibility = 0
        var privacyPolicyText: Spanned? = null
        var appleButtonText: String? = null
        var signUpOnlyVisibility = 0
        var signInOnlyVisibility = 0
        var passwordText: String? = null
        var googleButtonVisibility = 0
        var confirmEmailBackground: Drawable? = null
        var googleButtonText: String? = null
        var signUpButtonText: String? = null
        var signinButtonText: String? = null
        var emailInvalid = false
        var passwordVisible = false
        var registerButtonText: String? = null
        var tvConfirmEmailErrorVisibility = 0
        var emailBackground: Drawable? = null
        // 0x3ff covers all ten change bits. Everything computed inside this block is skipped when
        // no bit is set.
        if ((dirtyFlags and 0x3ffL) != 0L) {
            if ((dirtyFlags and 0x301L) != 0L) {
                val passwordData = viewModel?.password
                // Registering under id 0 routes later changes of this LiveData back through
                // onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, passwordData)
                passwordText = passwordData?.getValue()
            }
            val googleFlags = dirtyFlags and 0x300L
            if (googleFlags != 0L) {
                // googleButton is shown only when googleServices reports it is available and the
                // region is FIREBASE_UNITED_STATES or NO_REGION_SELECTED. A null view model hides
                // it.
                val showGoogleButton = if (viewModel != null && viewModel.googleServices.isAvailable()) {
                    val firebaseService = viewModel.firebaseService
                    firebaseService.region() == FirebaseRegion.FIREBASE_UNITED_STATES
                            || firebaseService.region() == FirebaseRegion.NO_REGION_SELECTED
                } else {
                    false
                }
                if (googleFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (showGoogleButton) 549755813888L else 274877906944L)
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so an unavailable check removes the button
                // from the layout.
                googleButtonVisibility = if (!showGoogleButton) 8 else 0
            }
            if ((dirtyFlags and 0x302L) != 0L) {
                val emailData = viewModel?.email
                updateLiveDataRegistration(1, emailData)
                emailText = emailData?.getValue()
            }
            val loadingFlags = dirtyFlags and 0x308L
            if (loadingFlags != 0L) {
                val loadingData = viewModel?.isLoading
                updateLiveDataRegistration(3, loadingData)
                // safeUnbox turns a null Boolean into false, so an unset isLoading keeps
                // progressBar gone.
                val loading = safeUnbox(loadingData?.getValue())
                if (loadingFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (loading) 8192L else 4096L)
                }
                loadingVisibility = if (!loading) 8 else 0
            }
            val termsFlags = dirtyFlags and 0x310L
            if (termsFlags != 0L) {
                val termsData = viewModel?.isTermsAccepted
                // Starts at 4, which is View.INVISIBLE. submitButton and tabContainer keep their
                // space but stay hidden until isTermsAccepted is true; null counts as false.
                termsVisibility = 4
                updateLiveDataRegistration(4, termsData)
                val termsAccepted = safeUnbox(termsData?.getValue())
                if (termsFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (termsAccepted) 524288L else 262144L)
                }
                if (termsAccepted) {
                    termsVisibility = 0
                }
            }
            if ((dirtyFlags and 0x320L) != 0L) {
                val confirmEmailData = viewModel?.confirmEmail
                updateLiveDataRegistration(5, confirmEmailData)
                confirmEmailText = confirmEmailData?.getValue()
            }
            val errorFlags = dirtyFlags and 0x340L
            if (errorFlags != 0L) {
                val errorData = viewModel?.inputErrorType
                updateLiveDataRegistration(6, errorData)
                val errorType: Int? = errorData?.getValue()
                // A null error type becomes 0, which selects the confirm-email case. The value -1
                // written by afterTextChanged and onClick matches none of 0, 1 or 2, so all three
                // inputs get the normal background.
                val errorTypeValue = errorType ?: 0
                passwordInvalid = errorTypeValue == 1
                confirmEmailInvalid = errorTypeValue == 0
                emailInvalid = errorTypeValue == 2
                if (errorFlags != 0L) {
                    dirtyFlags = if (passwordInvalid) {
                        dirtyFlags or 0x8000L or 137438953472L
                    } else {
                        dirtyFlags or 0x4000L or 68719476736L
                    }
                }
                if ((dirtyFlags and 0x340L) != 0L) {
                    dirtyFlags = if (confirmEmailInvalid) {
                        dirtyFlags or 0x8000000L or 8796093022208L
                    } else {
                        dirtyFlags or 0x4000000L or 4398046511104L
                    }
                }
                if ((dirtyFlags and 0x340L) != 0L) {
                    dirtyFlags = if (emailInvalid) {
                        dirtyFlags or 0x200000000L or 140737488355328L
                    } else {
                        dirtyFlags or 0x100000000L or 70368744177664L
                    }
                }
                // Each error case shows one text view: 1 shows titleText, 0 shows errorText and 2
                // shows subtitleText. Each goes through the visibility variable computed here.
                tvPasswordErrorVisibility = if (passwordInvalid) 0 else 8
                val passwordContext = passwordInput.context
                passwordBackground = if (passwordInvalid)
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordContext, R.drawable.invalid_input_red_border)
                else androidx.appcompat.content.res.AppCompatResources.getDrawable(passwordContext, R.drawable.magic_button_rounded_corner)
                tvEmailErrorVisibility = if (confirmEmailInvalid) 0 else 8
                val confirmEmailContext = confirmPasswordInput.context
                confirmEmailBackground = if (confirmEmailInvalid)
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(confirmEmailContext, R.drawable.invalid_input_red_border)
                else androidx.appcompat.content.res.AppCompatResources.getDrawable(confirmEmailContext, R.drawable.magic_button_rounded_corner)
                if (emailInvalid) {
                    emailBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(emailInput.context,
                            R.drawable.invalid_input_red_border)
                } else {
                    emailBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(emailInput.context,
                            R.drawable.magic_button_rounded_corner)
                }
                tvConfirmEmailErrorVisibility = if (emailInvalid) 0 else 8
            }
            if ((dirtyFlags and 0x384L) != 0L) {
                val passwordVisibleData = viewModel?.isPasswordVisible
                updateLiveDataRegistration(7, passwordVisibleData)
                // isPasswordVisible decides the mode. True picks the sign-in style strings and
                // signInOnlyVisibility; false picks the sign-up style strings and
                // signUpOnlyVisibility.
                passwordVisible = safeUnbox(passwordVisibleData?.getValue())
                if ((dirtyFlags and 0x380L) != 0L) {
                    dirtyFlags = if (passwordVisible) {
                        dirtyFlags or 0x800L or 0x20000L or 0x200000L or 0x2000000L or 0x20000000L or
                                0x80000000L or 0x800000000L or 2199023255552L
                    } else {
                        dirtyFlags or 0x400L or 0x10000L or 0x100000L or 0x1000000L or 0x10000000L or
                                0x40000000L or 0x400000000L or 1099511627776L
                    }
                }
                // Exactly one of two high bits is set here whenever mask 0x384 is dirty. Only the
                // false branch's bit, 0x100000000000, opens the selectedTab block below.
                if ((dirtyFlags and 0x384L) != 0L) {
                    dirtyFlags = if (passwordVisible) {
                        dirtyFlags or 0x200000000000L
                    } else {
                        dirtyFlags or 0x100000000000L
                    }
                }
                if ((dirtyFlags and 0x380L) != 0L) {
                    if (passwordVisible) {
                        registerButtonText = createAccountButton.resources
                                .getString(R.string.sign_up_screen_register_account)
                    } else {
                        registerButtonText = createAccountButton.resources
                                .getString(R.string.sign_up_screen_already_have_an_account)
                    }
                    // termsText gets styled text by parsing the chosen string resource with
                    // Html.fromHtml.
                    privacyPolicyText = Html.fromHtml(termsText.resources
                            .getString(if (passwordVisible) R.string.sign_up_screen_sign_in
                            else R.string.sign_up_screen_sign_up))
                    if (passwordVisible) {
                        googleButtonText = googleButton.resources.getString(R.string.sign_in_with_google)
                    } else {
                        googleButtonText = googleButton.resources.getString(R.string.sign_up_with_google)
                    }
                    if (passwordVisible) {
                        signUpButtonText = submitButton.resources.getString(R.string.sign_up)
                    } else {
                        signUpButtonText = submitButton.resources.getString(R.string.login)
                    }
                    // When true, ivBack and linkText are shown and emailInput, showPasswordToggle
                    // and footerText are removed. When false, it is the reverse.
                    signInOnlyVisibility = if (passwordVisible) 0 else 8
                    val resources: Resources
                    val appleTextId: Int
                    if (passwordVisible) {
                        resources = appleButton.resources
                        appleTextId = R.string.sign_in_with_apple
                    } else {
                        resources = appleButton.resources
                        appleTextId = R.string.sign_up_with_apple
                    }
                    appleButtonText = resources.getString(appleTextId)
                    if (passwordVisible) {
                        signinButtonText = loginButton.resources
                                .getString(R.string.sign_up_screen_sign_in_button)
                    } else {
                        signinButtonText = loginButton.resources
                                .getString(R.string.sign_up_screen_sign_up_button)
                    }
                    signUpOnlyVisibility = if (passwordVisible) 8 else 0
                }
            }
        }
        var hideForgotPassword = false
        // Reached only when mask 0x384 was dirty and passwordVisible was false.
        if ((dirtyFlags and 0x100000000000L) != 0L) {
            val selectedTab = if (viewModel != null) {
                val tab = viewModel.selectedTab
                val accounts = viewModel.userList.getValue()
                // Sets selectedTab to the size of userList when they differ, before reading it. A
                // null list writes null, which then unboxes to 0.
                if (tab.getValue() != accounts?.size) tab.setValue(accounts?.size)
                tab
            } else {
                null
            }
            updateLiveDataRegistration(2, selectedTab)
            // Example: an empty or null userList gives 0, so hideForgotPassword becomes true and
            // passwordToggleIcon is removed.
            hideForgotPassword = safeUnbox(selectedTab?.getValue()) == 0
        }
        val forgotPasswordFlags = dirtyFlags and 0x384L
        var ivForgotPasswordVisibility = 0
        if (forgotPasswordFlags != 0L) {
            // In the visible-password mode the icon is always hidden, whatever selectedTab holds.
            if (passwordVisible) {
                hideForgotPassword = true
            }
            if (forgotPasswordFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (hideForgotPassword) 8388608L else 4194304L)
            }
            ivForgotPasswordVisibility = if (hideForgotPassword) 8 else 0
        }
        // Bit 0x200 comes only from invalidateAll, so click listeners, text watchers and the
        // privacy button text are attached on that pass alone. appleButton is also set to
        // View.GONE here.
        if ((dirtyFlags and 0x200L) != 0L) {
            createAccountButton.setOnClickListener(this.registerButtonClickListener)
            appleButton.setVisibility(8)
            submitButton.setOnClickListener(this.signUpButtonClickListener)
            forgotPasswordButton.setOnClickListener(this.privacyButtonClickListener)
            TextViewBindingAdapter.setText(this.forgotPasswordButton,
                    Html.fromHtml(forgotPasswordButton.resources.getString(R.string.privacy_button)))
            loginButton.setOnClickListener(this.signinButtonClickListener)
            // Only the afterTextChanged slot of each watcher is filled, so edits reach the view
            // model once the text has changed.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, this.emailTextListener, null)
            TextViewBindingAdapter.setTextWatcher(this.confirmPasswordInput, null, null, this.confirmEmailTextListener, null)
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, this.passwordTextListener, null)
            logoImage.setOnClickListener(this.ivCloseClickListener)
            passwordToggleIcon.setOnClickListener(this.ivForgotPasswordClickListener)
            linkText.setOnClickListener(this.tvSignInClickListener)
        }
        // Applies the mode labels and visibilities computed under mask 0x380. On passes where that
        // mask is clear, the null defaults are never applied.
        if ((dirtyFlags and 0x380L) != 0L) {
            TextViewBindingAdapter.setText(createAccountButton, registerButtonText)
            TextViewBindingAdapter.setText(appleButton, appleButtonText)
            TextViewBindingAdapter.setText(googleButton, googleButtonText)
            TextViewBindingAdapter.setText(submitButton, signUpButtonText)
            TextViewBindingAdapter.setText(loginButton, signinButtonText)
            emailInput.setVisibility(signUpOnlyVisibility)
            showPasswordToggle.setVisibility(signUpOnlyVisibility)
            ivBack.setVisibility(signInOnlyVisibility)
            footerText.setVisibility(signUpOnlyVisibility)
            linkText.setVisibility(signInOnlyVisibility)
            TextViewBindingAdapter.setText(this.termsText, privacyPolicyText)
        }
        if ((dirtyFlags and 0x300L) != 0L) {
            googleButton.setVisibility(googleButtonVisibility)
        }
        if ((dirtyFlags and 0x310L) != 0L) {
            submitButton.setVisibility(termsVisibility)
            tabContainer.setVisibility(termsVisibility)
        }
        // The same three booleans drive each input's border drawable and the focus flag passed to
        // BindingAdapters.setEditTextFocus.
        if ((dirtyFlags and 0x340L) != 0L) {
            emailInput.setBackground(emailBackground)
            BindingAdapters.setEditTextFocus(emailInput, emailInvalid)
            confirmPasswordInput.setBackground(confirmEmailBackground)
            BindingAdapters.setEditTextFocus(confirmPasswordInput, confirmEmailInvalid)
            passwordInput.setBackground(passwordBackground)
            BindingAdapters.setEditTextFocus(passwordInput, passwordInvalid)
            errorText.setVisibility(tvEmailErrorVisibility)
            subtitleText.setVisibility(tvConfirmEmailErrorVisibility)
            titleText.setVisibility(tvPasswordErrorVisibility)
        }
        if ((dirtyFlags and 0x302L) != 0L) {
            // Writes the view model's email into emailInput, which afterTextChanged feeds back
            // into the view model through id 4.
            TextViewBindingAdapter.setText(emailInput, emailText)
        }
        if ((dirtyFlags and 0x320L) != 0L) {
            TextViewBindingAdapter.setText(confirmPasswordInput, confirmEmailText)
        }
        if ((dirtyFlags and 0x301L) != 0L) {
            TextViewBindingAdapter.setText(passwordInput, passwordText)
        }
        // Uses the value computed under mask 0x384 just above: 8 hides the icon, 0 shows it.
        if ((dirtyFlags and 0x384L) != 0L) {
            passwordToggleIcon.setVisibility(ivForgotPasswordVisibility)
        }
        if ((dirtyFlags and 0x308L) != 0L) {
            // progressBar is visible only while isLoading is true.
            progressBar.setVisibility(loadingVisibility)
        }
    }

    // Stores edited text in the view model and clears the current input error.
    override fun afterTextChanged(callbackId: Int, editable: Editable) {
        // -1 is the value executeBindings treats as no error for all three inputs.
        val noInputError = -1
        // Id 3 writes confirmEmail, id 4 writes email and id 5 writes password. Any other id, or a
        // null view model, changes nothing.
        if (callbackId != 3) {
            if (callbackId != 4) {
                if (callbackId == 5) {
                    val viewModel = mViewModel
                    if (viewModel != null) {
                        viewModel.password.setValue(editable.toString())
                        viewModel.inputErrorType.setValue(noInputError)
                    }
                }
            } else {
                val viewModel = mViewModel
                if (viewModel != null) {
                    viewModel.email.setValue(editable.toString())
                    viewModel.inputErrorType.setValue(noInputError)
                }
            }
        } else {
            val viewModel = mViewModel
            if (viewModel != null) {
                viewModel.confirmEmail.setValue(editable.toString())
                viewModel.inputErrorType.setValue(noInputError)
            }
        }
    }

    // Click actions are ignored while a request is in progress.
    override fun onClick(view: View, callbackId: Int) {
        when (callbackId) {
            // Id 1 is bound to logoImage.
            1 -> {
                val viewModel: RegisterViewModel? = mViewModel
                if (viewModel != null) {
                    // The event is logged before the loading check, so it is recorded even when
                    // the tap is then ignored.
                    AppLogger.logEvent("Clicked on Back Icon", "Authentication")
                    val isLoading = viewModel.isLoading
                    if (isLoading.getValue() != null) {
                        if (isLoading.getValue()!!) {
                            return
                        }
                    }
                    // Writing Unit to backEvent is the whole action; what follows depends on
                    // whatever observes that LiveData.
                    viewModel.backEvent.setValue(Unit)
                }
            }
            // Id 2 is bound to passwordToggleIcon.
            2 -> {
                val viewModel: RegisterViewModel? = mViewModel
                if (viewModel != null) {
                    val isLoading = viewModel.isLoading
                    if (isLoading.getValue() != null) {
                        if (isLoading.getValue()!!) {
                            return
                        }
                    }
                    viewModel.closeEvent.setValue(Unit)
                }
            }
            // Id 6 is bound to linkText.
            6 -> {
                val viewModel: RegisterViewModel? = mViewModel
                if (viewModel != null) {
                    // As with id 1, this event is logged even when loading then stops the tap.
                    AppLogger.logEvent("Clicked on Forgot Password", "Authentication")
                    val isLoading = viewModel.isLoading
                    if (isLoading.getValue() != null) {
                        if (isLoading.getValue()!!) {
                            return
                        }
                    }
                    // Clears any shown input error before the navigation event fires.
                    viewModel.inputErrorType.setValue(-1)
                    viewModel.navigateToForgotPasswordEvent.setValue(Unit)
                }
            }
            // Id 7 is bound to loginButton and submits the form.
            7 -> {
                val viewModel: RegisterViewModel? = mViewModel
                if (viewModel != null) {
                    val isLoading = viewModel.isLoading
                    if (isLoading.getValue() != null) {
                        if (isLoading.getValue()!!) {
                            return
                        }
                    }
                    val inputErrorType = viewModel.inputErrorType
                    // The error is reset first, so a valid submit leaves no error showing.
                    inputErrorType.setValue(-1)
                    val confirmEmail = viewModel.confirmEmail
                    val confirmEmailValue = confirmEmail.getValue()
                    // Each of the three values is trimmed and written back, so the fields show the
                    // trimmed text. Null stays null.
                    confirmEmail.setValue(confirmEmailValue?.trim())
                    val email = viewModel.email
                    val emailValue = email.getValue()
                    email.setValue(emailValue?.trim())
                    val password = viewModel.password
                    val passwordValue = password.getValue()
                    password.setValue(passwordValue?.trim())
                    // The address checked and sent is confirmEmail's value. email's value is only
                    // used as the repeat in sign-up mode.
                    val loginEmail = confirmEmail.getValue()
                    val repeatedEmail = email.getValue()
                    val loginPassword = password.getValue()
                    // An empty or null confirmEmail, or one not matching Patterns.EMAIL_ADDRESS,
                    // falls through to error 0 below. Only after that is an empty password
                    // reported as error 1.
                    if (!(loginEmail == null || loginEmail.length == 0)) {
                        if (!TextUtils.isEmpty(loginEmail) && Patterns.EMAIL_ADDRESS.matcher(loginEmail).matches()) {
                            if (loginPassword == null || loginPassword.length == 0) {
                                inputErrorType.setValue(1)
                                return
                            }
                            val isSignInMode = viewModel.isSignInMode.getValue()
                            val scope = viewModel.scope
                            // Only an explicit true selects sign-in. A null isSignInMode takes the
                            // sign-up path.
                            if (isSignInMode == true) {
                                AppLogger.logEvent("Clicked on Sign In button", "Authentication")
                                // isLoading is set before the launch, so a second tap returns
                                // early at the loading check.
                                isLoading.setValue(true)
                                scope.launch { authenticateCoroutine(viewModel, loginEmail, loginPassword) }
                                return
                            }
                            AppLogger.logEvent("Clicked on Sign Up button", "AccountCreation")
                            if (repeatedEmail == null || repeatedEmail.length == 0) {
                                inputErrorType.setValue(2)
                                return
                            }
                            if (repeatedEmail != loginEmail) {
                                viewModel.errorMessage.setValue("Your emails do not match")
                                inputErrorType.setValue(2)
                                return
                            }
                            isLoading.setValue(true)
                            // Launched on viewModel.scope with the trimmed, checked address and
                            // password.
                            scope.launch { registerSignUpCoroutine(viewModel, loginEmail, loginPassword) }
                            return
                        }
                    }
                    inputErrorType.setValue(0)
                }
            }
            // Ids 8 and 9 (createAccountButton and submitButton) both only toggle the mode, with no
            // loading guard.
            8 -> {
                val viewModel: RegisterViewModel? = mViewModel
                if (viewModel != null) {
                    viewModel.toggleSignInMode()
                }
            }
            9 -> {
                val viewModel: RegisterViewModel? = mViewModel
                if (viewModel != null) {
                    viewModel.toggleSignInMode()
                }
            }
            // Id 10 is bound to forgotPasswordButton. It starts the privacy policy job unless a request
            // is in progress.
            10 -> {
                val viewModel: RegisterViewModel? = mViewModel
                if (viewModel != null) {
                    val isLoading = viewModel.isLoading
                    if (isLoading.getValue() != null) {
                        if (isLoading.getValue()!!) {
                            return
                        }
                    }
                    // Unlike the sign-in and sign-up launches, this runs on viewModelScope and
                    // does not set isLoading first.
                    viewModel.viewModelScope.launch { PrivacyPolicyJob(viewModel).run() }
                }
            }
        }
    }
}
