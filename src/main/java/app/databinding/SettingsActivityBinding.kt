/*
 * Binds a settings screen's views to a SettingsViewModel and four plain variables, using a
 * dirty-bit mask to limit what each pass recomputes. Setters and observed LiveData or StateFlow
 * fields OR bits into dirtyFlags and request a rebind. executeBindings then snapshots and clears
 * the mask, derives texts, colors, visibilities and checked states only for sections whose bits
 * are set, and writes them to the views. Three nested listener classes, created once and reused,
 * turn switch toggles into view-model calls, and onClick routes the two buttons by source id.
 */
package app.databinding

import android.os.Build
import android.provider.Settings
import android.util.SparseIntArray
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.tasks.Task
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import app.accesspoints.flows.FcmTokenDeleteListener
import app.unlock2.FailureDispatchListener
import callback.ClickListener
import com.cynefen.pass.BR
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.SettingsViewModel
import com.google.android.material.button.MaterialButton
import logging.AppLogger
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * The 37-slot bindings array is filled by the secondary constructor, and the superclass receives
 * the typed views at fixed slots; a slot holding a view of another type fails on the cast here.
 */
class SettingsActivityBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>,
) : SettingsBinding(
    component,
    view,
    bindings.get(13) as MaterialButton,
    bindings.get(35) as MaterialButton,
    bindings.get(28) as MaterialButton,
    bindings.get(9) as MaterialButton,
    bindings.get(15) as AppCompatImageView,
    bindings.get(0) as ConstraintLayout,
    bindings.get(5) as RelativeLayout,
    bindings.get(12) as RelativeLayout,
    bindings.get(10) as RelativeLayout,
    bindings.get(1) as RelativeLayout,
    bindings.get(3) as RelativeLayout,
    bindings.get(6) as SwitchCompat,
    bindings.get(2) as SwitchCompat,
    bindings.get(4) as SwitchCompat,
    bindings.get(14) as TextView
), ClickListener.ClickCallback {
    /**
     * These three status views are taken from slots 11, 7 and 8, which are not passed to the
     * superclass, so they are assigned in init.
     */
    val meldaTroStatus: AppCompatTextView

    val notificationStatus: AppCompatTextView

    val registrationStatus: AppCompatTextView

    /**
     * Both are built in init with source ids 2 and 1, which onClick uses to tell them apart; id 2
     * logs the delete action and fires navigateBack, and id 1 fires navigateToRegister.
     */
    val deleteAccountClickListener: ClickListener

    val locationClickListener: ClickListener

    // 0x400 requests a full rebind; the lower bits mark changed observables and variables.
    var dirtyFlags: Long = -1

    /**
     * These three are created lazily in executeBindings the first time a non-null viewModel is
     * bound, then reused with their viewModel reassigned on each pass.
     */
    var overlayListener: OverlayPermissionListener? = null
    var twoFactorListener: TwoFactorSwitchListener? = null
    var notificationListener: NotificationSwitchListener? = null

    /**
     * mapBindings fills 37 slots: views carrying binding tags land at indices 0–14, and views
     * named in idToIndex land at 15–36.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        mapBindings(component, view, 37, null, idToIndex)
    )

    /**
     * Clearing each bound view's tag after mapping keeps the binding tags off the live views; the
     * root then points back to this binding through R.id.dataBinding.
     */
    init {
        this.firstButton.setTag(null)
        this.fourthButton.setTag(null)
        this.contentLayout.setTag(null)
        this.meldaTroStatus = bindings.get(11) as AppCompatTextView
        this.meldaTroStatus.setTag(null)
        this.notificationStatus = bindings.get(7) as AppCompatTextView
        this.notificationStatus.setTag(null)
        this.registrationStatus = bindings.get(8) as AppCompatTextView
        this.registrationStatus.setTag(null)
        this.rowOne.setTag(null)
        this.rowTwo.setTag(null)
        this.rowThree.setTag(null)
        this.rowFour.setTag(null)
        this.rowFive.setTag(null)
        this.switchOne.setTag(null)
        this.switchTwo.setTag(null)
        this.switchThree.setTag(null)
        this.versionText.setTag(null)
        view.setTag(R.id.dataBinding, this)
        this.deleteAccountClickListener = ClickListener(this, 2)
        this.locationClickListener = ClickListener(this, 1)
        // This must run after both click listeners exist, because the first pass with the
        // full-rebind bit attaches them to the buttons.
        invalidateAll()
    }

    /**
     * With a null viewModel, neither branch does anything, and any source id other than 1 or 2 is
     * ignored.
     */
    override fun onClick(view: View?, sourceId: Int) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    AppLogger.log("Delete account button clicked", "AccountDeletion")
                    viewModel.navigateBack.setValue(Unit)
                }
            }
        } else {
            val viewModel = this.viewModel
            if (viewModel != null) {
                viewModel.navigateToRegister.setValue(Unit)
            }
        }
    }

    /**
     * Each block below tests a mask that includes 0x400, so a full rebind recomputes everything,
     * while a single setter or observable change touches only its own section.
     */
    override fun executeBindings() {
        // The mask is read and zeroed under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        var flags = synchronized(this) {
            val pending = this.dirtyFlags
            this.dirtyFlags = 0L
            pending
        }
        val selectedIndex = this.selectedIndex
        val pushEnabled = this.pushEnabled
        val emailEnabled = this.emailEnabled
        val viewModel = this.viewModel

        var rowThreeVisibility = 0
        // 0x400 is the full-rebind bit from invalidateAll(), and it is combined with each section's own bit,
        // so the first pass after construction computes every value.
        if ((flags and 0x420L) != 0L) {
            // safeUnbox turns a null index into 0, so a null or small index hides row three; for
            // example, 30 gives GONE and 31 gives VISIBLE.
            val belowS = safeUnbox(selectedIndex) < 31
            if ((flags and 0x420L) != 0L) {
                flags = flags or (if (belowS) 4294967296L else 2147483648L)
            }
            rowThreeVisibility = if (belowS) View.GONE else View.VISIBLE
        }

        var notificationStatusColor = 0
        var notificationStatusText: String? = null
        if ((flags and 0x480L) != 0L) {
            // A null pushEnabled unboxes to false, so the status shows the disabled string with
            // the color_FF6069 color.
            val enabled = safeUnbox(pushEnabled)
            if ((flags and 0x480L) != 0L) {
                flags = if (enabled) {
                    flags or 0x4000L or 16777216L
                } else {
                    flags or 0x2000L or 8388608L
                }
            }
            notificationStatusColor = if (enabled) {
                getColorFromResource(notificationStatus, R.color.color_42D895)
            } else {
                getColorFromResource(notificationStatus, R.color.color_FF6069)
            }
            notificationStatusText = if (enabled) {
                notificationStatus.resources.getString(R.string.enabled)
            } else {
                notificationStatus.resources.getString(R.string.disabled)
            }
        }

        var meldaTroStatusColor = 0
        var meldaTroStatusText: String? = null
        // 0x100 is set by setEmailEnabled, yet the result drives meldaTroStatus and not a view
        // with an email name.
        if ((flags and 0x500L) != 0L) {
            val enabled = safeUnbox(emailEnabled)
            if ((flags and 0x500L) != 0L) {
                flags = if (enabled) {
                    flags or 0x10000L or 67108864L
                } else {
                    flags or 0x8000L or 33554432L
                }
            }
            meldaTroStatusColor = if (enabled) {
                getColorFromResource(meldaTroStatus, R.color.color_42D895)
            } else {
                getColorFromResource(meldaTroStatus, R.color.color_FF6069)
            }
            meldaTroStatusText = if (enabled) {
                meldaTroStatus.resources.getString(R.string.enabled)
            } else {
                meldaTroStatus.resources.getString(R.string.disabled)
            }
        }

        var twoFactorSwitchListener: TwoFactorSwitchListener? = null
        var overlaySwitchListener: OverlayPermissionListener? = null
        var notificationSwitchListener: NotificationSwitchListener? = null
        var registrationStatusText: String? = null
        var rowOneVisibility = 0
        var rowFiveVisibility = 0
        var registrationStatusColor = 0
        var rowTwoVisibility = 0
        var rowFourVisibility = 0
        var passwordSetChecked = false
        var hasShownPromptChecked = false
        var meldaTroChecked = false
        // 0x61f covers the five observable bits 0x1–0x10 plus the viewModel bit 0x200 and the
        // full-rebind bit 0x400, so this block is skipped when only plain variables changed.
        if ((flags and 0x61fL) != 0L) {
            if ((flags and 0x601L) != 0L) {
                val isPasswordSet = viewModel?.isPasswordSet
                // Registering under local id 0 makes a later value change arrive at onFieldChange
                // as id 0, which sets bit 0x1 and reruns only this section and switchOne's checked
                // state.
                updateLiveDataRegistration(0, isPasswordSet)
                passwordSetChecked = safeUnbox(isPasswordSet?.getValue())
            }

            if ((flags and 0x602L) != 0L) {
                val registrationEnabled = viewModel?.isRegistered
                // The StateFlow is registered under local id 1, and onFieldChange maps that id to
                // bit 0x2; a null viewModel gives a null flow, which unboxes to false and shows
                // the disabled text.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, registrationEnabled)
                val enabled = safeUnbox(registrationEnabled?.value)
                if ((flags and 0x602L) != 0L) {
                    flags = if (enabled) {
                        flags or 0x1000L or 1073741824L
                    } else {
                        flags or 0x800L or 536870912L
                    }
                }
                val resources = registrationStatus.resources
                registrationStatusText = if (enabled) {
                    resources.getString(R.string.enabled)
                } else {
                    resources.getString(R.string.disabled)
                }
                registrationStatusColor = if (enabled) {
                    getColorFromResource(registrationStatus, R.color.color_42D895)
                } else {
                    getColorFromResource(registrationStatus, R.color.color_FF6069)
                }
            }

            // Nothing read here is registered for observation, so the Firebase user and the
            // feature flag are re-read only when the viewModel is set or a full rebind runs.
            if ((flags and 0x600L) != 0L) {
                var rowFiveVisible = false
                var twoFactorAvailable = false
                var signedIn = false
                // With a null viewModel, all three listeners stay null and all three rows stay
                // GONE, so the switches below get their listeners cleared.
                if (viewModel != null) {
                    overlaySwitchListener = this.overlayListener
                        ?: OverlayPermissionListener().also { this.overlayListener = it }
                    overlaySwitchListener.viewModel = viewModel
                    twoFactorSwitchListener = this.twoFactorListener
                        ?: TwoFactorSwitchListener().also { this.twoFactorListener = it }
                    twoFactorSwitchListener.viewModel = viewModel
                    rowFiveVisible = viewModel.isMeldaTroEnabled
                    val currentUser = viewModel.cynefenFirebaseService.getFirebaseAuth().currentUser
                    // Two-factor needs a signed-in user with a verified email who is not
                    // anonymous, plus the account-security flag; any one of these missing hides
                    // row one.
                    if (currentUser != null && currentUser.isEmailVerified) {
                        val user = viewModel.cynefenFirebaseService.getFirebaseAuth().currentUser
                        twoFactorAvailable = user != null && !user.isAnonymous &&
                            viewModel.getFeatureFlagAccountSecurityFeatureUseCase.isAccountSecurityEnabled()
                    }
                    val user = viewModel.cynefenFirebaseService.getFirebaseAuth().currentUser
                    signedIn = user != null && !user.isAnonymous
                    notificationSwitchListener = this.notificationListener
                        ?: NotificationSwitchListener().also { this.notificationListener = it }
                    notificationSwitchListener.viewModel = viewModel
                }
                if ((flags and 0x600L) != 0L) {
                    flags = flags or (if (rowFiveVisible) 1048576L else 524288L)
                }
                if ((flags and 0x600L) != 0L) {
                    flags = flags or (if (twoFactorAvailable) 4194304L else 2097152L)
                }
                if ((flags and 0x600L) != 0L) {
                    flags = flags or (if (signedIn) 268435456L else 134217728L)
                }
                rowFiveVisibility = if (rowFiveVisible) View.VISIBLE else View.GONE
                rowOneVisibility = if (twoFactorAvailable) View.VISIBLE else View.GONE
                rowTwoVisibility = if (signedIn) View.VISIBLE else View.GONE
            }

            if ((flags and 0x604L) != 0L) {
                // The LiveData is registered under local id 2, which maps to bit 0x4 and feeds
                // switchThree's checked state.
                val isMeldaTroEnabled = viewModel?.isMeldaTroEnabledState
                updateLiveDataRegistration(2, isMeldaTroEnabled)
                meldaTroChecked = safeUnbox(isMeldaTroEnabled?.getValue())
            }

            if ((flags and 0x608L) != 0L) {
                val hasShownPrompt = viewModel?.hasShownPrompt
                updateLiveDataRegistration(3, hasShownPrompt)
                hasShownPromptChecked = safeUnbox(hasShownPrompt?.getValue())
            }

            if ((flags and 0x610L) != 0L) {
                // The LiveData is registered under local id 4, which maps to bit 0x10; a null
                // value unboxes to false and hides row four.
                val isRowFourVisible = viewModel?.canUseNotificationPermission
                updateLiveDataRegistration(4, isRowFourVisible)
                val visible = safeUnbox(isRowFourVisible?.getValue())
                if ((flags and 0x610L) != 0L) {
                    flags = flags or (if (visible) 262144L else 131072L)
                }
                rowFourVisibility = if (visible) View.VISIBLE else View.GONE
            }
        }

        // Only a full rebind reaches this block, so the click listeners and the version text are
        // set once and not on ordinary updates.
        if ((flags and 0x400L) != 0L) {
            firstButton.setOnClickListener(deleteAccountClickListener)
            fourthButton.setOnClickListener(locationClickListener)
            val versionView = versionText
            versionView.text = String.format("v%s (%s)", "4.17.0", "960")
        }
        if ((flags and 0x500L) != 0L) {
            TextViewBindingAdapter.setText(meldaTroStatus, meldaTroStatusText)
            meldaTroStatus.setTextColor(meldaTroStatusColor)
        }
        if ((flags and 0x480L) != 0L) {
            TextViewBindingAdapter.setText(notificationStatus, notificationStatusText)
            notificationStatus.setTextColor(notificationStatusColor)
        }
        if ((flags and 0x602L) != 0L) {
            TextViewBindingAdapter.setText(registrationStatus, registrationStatusText)
            registrationStatus.setTextColor(registrationStatusColor)
        }
        // The listeners are attached before the checked states below are pushed, so a data-driven
        // change to isChecked also fires the new listener.
        if ((flags and 0x600L) != 0L) {
            rowOne.visibility = rowOneVisibility
            rowTwo.visibility = rowTwoVisibility
            rowFive.visibility = rowFiveVisibility
            switchOne.setOnCheckedChangeListener(twoFactorSwitchListener)
            switchTwo.setOnCheckedChangeListener(notificationSwitchListener)
            switchThree.setOnCheckedChangeListener(overlaySwitchListener)
        }
        if ((flags and 0x420L) != 0L) {
            rowThree.visibility = rowThreeVisibility
        }
        if ((flags and 0x610L) != 0L) {
            rowFour.visibility = rowFourVisibility
        }
        // Comparing first skips a redundant setChecked; when the state does differ, CompoundButton
        // calls the listener attached above.
        if ((flags and 0x601L) != 0L) {
            val switch = switchOne
            if (switch.isChecked != passwordSetChecked) {
                switch.isChecked = passwordSetChecked
            }
        }
        if ((flags and 0x608L) != 0L) {
            val switch = switchTwo
            if (switch.isChecked != hasShownPromptChecked) {
                switch.isChecked = hasShownPromptChecked
            }
        }
        if ((flags and 0x604L) != 0L) {
            val switch = switchThree
            if (switch.isChecked != meldaTroChecked) {
                switch.isChecked = meldaTroChecked
            }
        }
    }

    /**
     * This reports true for any set bit, including the 0x400 left by invalidateAll, until
     * executeBindings clears the mask.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this@SettingsActivityBinding) {
            if (this.dirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * The mask is assigned, not ORed, because 0x400 alone is enough for every section mask to
     * match.
     */
    override fun invalidateAll() {
        synchronized(this@SettingsActivityBinding) {
            this.dirtyFlags = 1024
        }
        requestRebind()
    }

    /**
     * Local ids 0–4 match the indices passed to the registration calls in executeBindings; an
     * unknown id returns false, so no rebind is scheduled.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelIsPasswordSet(
                obj as LiveData<*>?,
                fieldId
            )

            1 -> return onChangeViewModelRegistrationEnabled(
                obj as kotlinx.coroutines.flow.StateFlow<*>?,
                fieldId
            )

            2 -> return onChangeViewModelIsMeldaTroEnabled(
                obj as LiveData<*>?,
                fieldId
            )

            3 -> return onChangeViewModelHasShownPrompt(
                obj as LiveData<*>?,
                fieldId
            )

            4 -> return onChangeViewModelIsRowFourVisible(
                obj as LiveData<*>?,
                fieldId
            )
        }
        return false
    }

    /**
     * Only a whole-object change, BR._all, marks the section dirty; any other field id returns
     * false and changes nothing.
     */
    private fun onChangeViewModelIsPasswordSet(
        viewModelIsPasswordSet: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelRegistrationEnabled(
        viewModelRegistrationEnabled: kotlinx.coroutines.flow.StateFlow<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsMeldaTroEnabled(viewModelIsMeldaTroEnabled: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelHasShownPrompt(viewModelHasShownPrompt: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsRowFourVisible(
        viewModelIsRowFourVisible: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    /**
     * Each setter stores the value, ORs its own bit, notifies observers with its property id and
     * requests a rebind; for example, this one sets 0x20, which matches only the 0x420 row-three
     * block.
     */
    override fun setSelectedIndex(selectedIndex: Int?) {
        this.mSelectedIndex = selectedIndex
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x20L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setLocationEnabled(flag: Boolean?) {
    }

    override fun setEmailEnabled(emailEnabled: Boolean?) {
        this.mEmailEnabled = emailEnabled
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x100L
        }
        notifyPropertyChanged(18)
        requestRebind()
    }

    override fun setPushEnabled(pushEnabled: Boolean?) {
        this.mPushEnabled = pushEnabled
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x80L
        }
        notifyPropertyChanged(19)
        requestRebind()
    }

    /**
     * 0x200 appears in every view-model section mask (0x601 through 0x610), so a new viewModel
     * recomputes all of them and re-registers each observable.
     */
    override fun setViewModel(viewModel: SettingsViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x200L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    /**
     * viewModel is lateinit, so onCheckedChanged throws if it runs before executeBindings has
     * assigned a view model to this instance.
     */
    class NotificationSwitchListener : CompoundButton.OnCheckedChangeListener {
        lateinit var viewModel: SettingsViewModel

        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            val safeViewModel = this.viewModel
            // Checking acts only when the SDK level is at least S and hasShownPrompt is exactly
            // false; a null prompt value, or an older SDK, does nothing.
            if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (safeViewModel.hasShownPrompt.getValue() == false) {
                        safeViewModel.navigateToSignIn.setValue(Unit)
                        // Unchecking deletes the messaging token, and completion and failure are
                        // reported to the view model through separate listeners.
                        safeViewModel.pushNotificationService.getToken()
                    }
                }
            } else {
                (safeViewModel.cynefenFirebaseService.getFirebaseMessaging().deleteToken() as Task<Any>)
                    .addOnCompleteListener(FcmTokenDeleteListener(safeViewModel))
                    .addOnFailureListener(FailureDispatchListener(safeViewModel, 1))
            }
        }
    }

    /**
     * Only checking has an effect: if overlay drawing is not yet allowed for the view model's
     * context, navigateToHome fires; unchecking does nothing.
     */
    class OverlayPermissionListener : CompoundButton.OnCheckedChangeListener {
        lateinit var viewModel: SettingsViewModel

        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            val safeViewModel = this.viewModel
            if (isChecked && !Settings.canDrawOverlays(safeViewModel.context)) {
                safeViewModel.navigateToHome.setValue(Unit)
            }
        }
    }

    /**
     * The stored flag is read once up front, and every branch writes PREF_KEY_2FA_ENABLED, so the
     * preference is always rewritten on a toggle.
     */
    class TwoFactorSwitchListener : CompoundButton.OnCheckedChangeListener {
        lateinit var viewModel: SettingsViewModel

        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            val safeViewModel = this.viewModel
            val enabledInPreferences = safeViewModel.is2FAEnabledInBMPUseCase()
            if (isChecked) {
                // When the switch is checked but the stored flag is off, isPasswordSet becomes
                // false; because it is observed under id 0, the next pass unchecks switchOne,
                // which calls this listener again with false and writes false once more.
                if (!enabledInPreferences) {
                    safeViewModel.set2FAEnabledInBMPUseCase.sessionPersistenceService.putBoolean(
                        "PREF_KEY_2FA_ENABLED",
                        false
                    )
                    safeViewModel.isPasswordSet.setValue(false)
                    safeViewModel.navigateToSettings.setValue(Unit)
                } else {
                    safeViewModel.set2FAEnabledInBMPUseCase.sessionPersistenceService.putBoolean(
                        "PREF_KEY_2FA_ENABLED",
                        true
                    )
                }
            } else {
                safeViewModel.set2FAEnabledInBMPUseCase.sessionPersistenceService.putBoolean(
                    "PREF_KEY_2FA_ENABLED",
                    false
                )
            }
        }
    }

    /**
     * The 22 entries cover slots 15–36 for views without binding tags, which, together with the
     * tagged slots 0–14, make up the 37 slots passed to mapBindings.
     */
    companion object {
        val idToIndex: SparseIntArray

        init {
            val map = SparseIntArray()
            idToIndex = map
            // Slots 15, 28 and 35 from this map are also cast to typed views for the superclass,
            // so these ids must keep resolving to those view types.
            map.put(R.id.ivBackButton, 15)
            map.put(R.id.tvSettingsHeader, 16)
            map.put(R.id.guidelineTopHorizontal, 17)
            map.put(R.id.svContainers, 18)
            map.put(R.id.tvNotification, 19)
            map.put(R.id.tvNotificationDescription, 20)
            map.put(R.id.tvMeldaTro, 21)
            map.put(R.id.tvMeldaTroDescription, 22)
            map.put(R.id.tv2FA, 23)
            map.put(R.id.tv2FADescription, 24)
            map.put(R.id.rlLocationServicesSettingsContainer, 25)
            map.put(R.id.llLocationServicesHeader, 26)
            map.put(R.id.tvLocationServices, 27)
            map.put(R.id.btnOpenLocationServices, 28)
            map.put(R.id.rlNfcServicesSettingsContainer, 29)
            map.put(R.id.llNfcServicesHeader, 30)
            map.put(R.id.tvNfcServices, 31)
            map.put(R.id.tvNfcDescription, 32)
            map.put(R.id.llBluetoothServicesHeader, 33)
            map.put(R.id.tvBluetoothServices, 34)
            map.put(R.id.btnOpenBluetoothServices, 35)
            map.put(R.id.tvAccount, 36)
        }
    }
}
