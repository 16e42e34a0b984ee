/*
 * Ties a smart-home settings screen to a SmartHomeSettingsViewModel in both directions. Values
 * come in from three observed sources: settingsState (local id 0), accessResultLiveData (id 1) and
 * accessCodeLiveData (id 2). Through onFieldChange their changes set dirty bits 0x1, 0x2 and 0x4,
 * while setViewModel sets 0x8 and invalidateAll sets 0x10. executeBindings reads those bits and
 * refreshes only the views whose sources changed. Edits go back out through text listeners with
 * ids 1 to 4, which write the first name, last name, phone and email, with any validation error,
 * into mutableSettingsState. Two click listeners with ids 5 and 6 publish values on the view
 * model.
 */
package app.databinding

import android.text.Editable
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import adapters.BindingAdapters
import logging.AppLogger
import app.result.StringResource
import callback.AfterTextChangedListener
import callback.ClickListener
import com.cynefen.pass.BR
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.domain.models.ValidationResult
import com.cynefen.pass.models.SmartHomeUser
import com.cynefen.pass.models.UserAccess
import com.cynefen.pass.viewmodels.SmartHomeSettingsViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

class SmartHomeSettingsBinding2(
    component: DataBindingComponent?,
    rootView: View,
    bindings: Array<Any?>,
) : SmartHomeSettingsBinding(
    component, rootView,
    bindings[10] as MaterialButton,
    bindings[11] as MaterialButton,
    bindings[2] as EditText,
    bindings[4] as EditText,
    bindings[8] as EditText,
    bindings[7] as EditText,
    bindings[6] as TextInputEditText,
    bindings[12] as AppCompatImageView,
    bindings[14] as ScrollView,
    bindings[0] as ConstraintLayout,
    bindings[1] as TextInputLayout,
    bindings[3] as TextInputLayout,
    bindings[5] as TextInputLayout,
    bindings[9] as AppCompatTextView,
), AfterTextChangedListener.Listener, ClickListener.ClickCallback {
    companion object {
        @JvmField
        val viewIndexMap = SparseIntArray().apply {
            put(R.id.ivBackButton, 12)
            put(R.id.tvSettingsHeader, 13)
            put(R.id.layoutScrollView, 14)
            put(R.id.layoutMainSettings, 15)
            put(R.id.tvFirstName, 16)
            put(R.id.tvLastName, 17)
            put(R.id.tvShPhone, 18)
            put(R.id.tvShEmail, 19)
            put(R.id.tvShAccessCode, 20)
            put(R.id.layoutGuests, 21)
            put(R.id.tvMyGuestsTitle, 22)
            put(R.id.layoutUnlink, 23)
            put(R.id.tvAccountTitle, 24)
        }
    }

    /**
     * Bits 0x1, 0x2 and 0x4 mark a change in settingsState, accessResultLiveData and
     * accessCodeLiveData, 0x8 a new view model and 0x10 a full refresh; 0x20 and 0x40 are only set
     * on the local copy inside executeBindings. Starting at -1 leaves every bit set until the
     * first pass.
     */
    @JvmField
    var dirtyFlags: Long = -1L

    /**
     * Each listener carries the id its callback receives: 1 first name, 2 last name, 3 phone, 4
     * email, 5 manage guests, 6 unlink; afterTextChanged and onClick branch on it.
     */
    @JvmField
    val emailListener: AfterTextChangedListener
    @JvmField
    val manageGuestsListener: ClickListener
    @JvmField
    val unlinkListener: ClickListener
    @JvmField
    val lastNameListener: AfterTextChangedListener
    @JvmField
    val firstNameListener: AfterTextChangedListener
    @JvmField
    val phoneListener: AfterTextChangedListener

    constructor(component: DataBindingComponent?, rootView: View) : this(
        component, rootView,
        ViewDataBinding.mapBindings(component, rootView, 25, null, viewIndexMap),
    )

    init {
        saveButton.tag = null
        cancelButton.tag = null
        emailField.tag = null
        passwordField.tag = null
        confirmField.tag = null
        extraField.tag = null
        nameField.tag = null
        rootLayout.tag = null
        titleText.tag = null
        emailLayout.tag = null
        passwordLayout.tag = null
        confirmLayout.tag = null
        rootView.setTag(R.id.dataBinding, this)
        // The listeners must exist before invalidateAll, because the first pass, run with bit
        // 0x10, attaches them to the views.
        emailListener = AfterTextChangedListener(this, 4)
        manageGuestsListener = ClickListener(this, 5)
        unlinkListener = ClickListener(this, 6)
        lastNameListener = AfterTextChangedListener(this, 2)
        firstNameListener = AfterTextChangedListener(this, 1)
        phoneListener = AfterTextChangedListener(this, 3)
        invalidateAll()
    }

    override fun onClick(view: View, clickListenerId: Int) {
        val smartHomeSettingsViewModel = viewModel
        // Clicks are ignored while no view model is set.
        if (smartHomeSettingsViewModel != null) {
            if (clickListenerId == 5) {
                AppLogger.logTagged("Clicked on Manage my Guests button", "SmartHome")
                val manageAccessResult = smartHomeSettingsViewModel.accessResultLiveData.value
                // The user and access-list pair is only published once accessResultLiveData holds
                // a value; before that the click is logged and nothing else happens.
                if (manageAccessResult != null) {
                    @Suppress("UNCHECKED_CAST")
                    val userAccessPair = Pair(smartHomeSettingsViewModel.smartHomeUser.value, manageAccessResult) as Pair<SmartHomeUser, List<UserAccess>>
                    smartHomeSettingsViewModel.mutableUserAccessPair.value = userAccessPair
                }
            } else if (clickListenerId == 6) {
                AppLogger.logTagged("Clicked on Unlink Cynefen Smart Home Account button", "SmartHome")
                // Unlinking is signalled by setting successEvent to Unit.
                smartHomeSettingsViewModel.successEvent.value = Unit
            }
        }
    }

    /**
     * Each edit writes into mutableSettingsState through copy, so the other fields of the state
     * keep their values.
     */
    override fun afterTextChanged(textFieldId: Int, editable: Editable) {
        val smartHomeSettingsViewModel = viewModel
        if (textFieldId == 1) {
            if (smartHomeSettingsViewModel != null) {
                val firstName = editable.toString()
                val validationResult = smartHomeSettingsViewModel.smartHomeAccessUseCases.validateNameUseCase.validate(firstName)
                if (validationResult.successful) {
                    // A valid name clears its error; an invalid one is still stored together with
                    // the resolved error string, so the field keeps what was typed.
                    smartHomeSettingsViewModel.mutableSettingsState.apply { value = value.copy(firstName = firstName, firstNameError = null) }
                } else {
                    smartHomeSettingsViewModel.mutableSettingsState.apply {
                        value = value.copy(firstName = firstName, firstNameError = validationResult.errorMessage?.resolve(CynefenPassApplication.instance))
                    }
                }
            }
        } else if (textFieldId == 2) {
            if (smartHomeSettingsViewModel != null) {
                val lastName = editable.toString()
                val validationResult = smartHomeSettingsViewModel.smartHomeAccessUseCases.validateNameUseCase.validate(lastName)

                if (validationResult.successful) {
                    smartHomeSettingsViewModel.mutableSettingsState.apply { value = value.copy(lastName = lastName, lastNameError = null) }
                } else {
                    smartHomeSettingsViewModel.mutableSettingsState.apply {
                        value = value.copy(lastName = lastName, lastNameError = validationResult.errorMessage?.resolve(CynefenPassApplication.instance))
                    }
                }
            }
        } else if (textFieldId == 3) {
            if (smartHomeSettingsViewModel != null) {
                val phoneNumber = editable.toString().trim()
                val phoneVerifier = phoneNumber.trim()
                val p = "^(\\+)*[0-9]{9,15}$"
                val p1 = Pattern.compile(p)
                // Empty input counts as valid; otherwise the text must be an optional run of plus
                // signs followed by 9 to 15 digits, so "+123456789012" passes while "12345" (5
                // digits) or "+12 345" (a space) fail.
                val validationResult = if (phoneVerifier.isNotEmpty() && !p1.matcher(phoneVerifier).matches())
                    ValidationResult(
                        false,
                        StringResource.FormattedString(R.string.smart_home_wrong_phone_number),
                    )
                else
                    ValidationResult(true)

                if (validationResult.successful) {
                    smartHomeSettingsViewModel.mutableSettingsState.apply { value = value.copy(phone = phoneNumber, phoneError = null) }
                } else {
                    smartHomeSettingsViewModel.mutableSettingsState.apply {
                        value = value.copy(phone = phoneNumber, phoneError = validationResult.errorMessage?.resolve(CynefenPassApplication.instance))
                    }
                }
            }
        } else if (textFieldId == 4 && smartHomeSettingsViewModel != null) {
            // Email is trimmed and stored with no validation and no error field.
            val email = editable.toString().trim()
            smartHomeSettingsViewModel.mutableSettingsState.apply { value = value.copy(email = email) }
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Flags are copied and cleared under the lock, as in hasPendingBindings and the setters,
        // so a change arriving mid-pass sets bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var phone: String? = null
        var firstNameError: String? = null
        var lastNameError: String? = null
        var phoneError: String? = null
        var guestList: List<*>? = null
        var hasGuests = false
        var mAccessCode: String? = null
        val viewModel = viewModel

        if (dirtyFlags and 0x1fL != 0L) {
            // Reading settingsState registers it as source 0, so later emissions reach
            // onFieldChange and set 0x1; a null view model or state leaves every text and error
            // null.
            if (dirtyFlags and 0x19L != 0L) {
                val settingsState = viewModel?.settingsState
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, settingsState)
                val smartHomeUserSettingsState = settingsState?.value

                if (smartHomeUserSettingsState != null) {
                    firstNameError = smartHomeUserSettingsState.firstNameError
                    phone = smartHomeUserSettingsState.phone
                    lastNameError = smartHomeUserSettingsState.lastNameError
                    phoneError = smartHomeUserSettingsState.phoneError
                    email = smartHomeUserSettingsState.email
                    firstName = smartHomeUserSettingsState.firstName
                    lastName = smartHomeUserSettingsState.lastName
                }
            }
            if (dirtyFlags and 0x1aL != 0L) {
                val accessResultLiveData = viewModel?.accessResultLiveData
                // Registers the live data as source 1, again whenever the view model changes, so
                // the observer follows the current view model.
                updateLiveDataRegistration(1, accessResultLiveData)
                guestList = accessResultLiveData?.value
                // hasGuests is true whenever the list is non-null, even when it is empty.
                hasGuests = guestList != null
                // 0x40 marks a loaded guest list, 0x20 a missing one
                dirtyFlags = if (hasGuests) {
                    dirtyFlags or 0x40L
                } else {
                    dirtyFlags or 0x20L
                }
            }
            if (dirtyFlags and 0x1cL != 0L) {
                val accessCodeLiveData = viewModel?.accessCodeLiveData
                updateLiveDataRegistration(2, accessCodeLiveData)
                mAccessCode = accessCodeLiveData?.value
            }
        }

        // Worked case: a loaded list of three entries sets 0x40 and yields "3"; a null list sets
        // 0x20 and yields ""; when none of 0x2, 0x8 or 0x10 is set the value stays null and
        // titleText is not touched.
        var guestCountText: String? = if (dirtyFlags and 0x40L != 0L) (guestList?.size ?: 0).toString() else null
        val guestListDirty = dirtyFlags and 0x1aL
        if (guestListDirty != 0L) {
            if (!hasGuests) {
                guestCountText = ""
            }
        } else {
            guestCountText = null
        }

        // Listeners are attached only on a full refresh (0x10), once per invalidateAll rather than
        // on every state change.
        if (dirtyFlags and 0x10L != 0L) {
            saveButton.setOnClickListener(manageGuestsListener)
            cancelButton.setOnClickListener(unlinkListener)
            // The pairing goes by position, not name: emailField carries the first name,
            // passwordField the last name, extraField the email and nameField the phone, matching
            // the setTextValue calls below.
            BindingAdapters.setTextWatcher(emailField, firstNameListener)
            BindingAdapters.setTextWatcher(passwordField, lastNameListener)
            BindingAdapters.setTextWatcher(extraField, emailListener)
            BindingAdapters.setTextWatcher(nameField, phoneListener)
        }

        if (dirtyFlags and 0x19L != 0L) {
            BindingAdapters.setTextValue(emailField, firstName)
            BindingAdapters.setTextValue(passwordField, lastName)
            BindingAdapters.setTextValue(extraField, email)
            BindingAdapters.setTextValue(nameField, phone)
            // Errors go to the layouts in the same order (emailLayout first name, passwordLayout
            // last name, confirmLayout phone), and a null error clears the shown message.
            emailLayout.error = firstNameError
            passwordLayout.error = lastNameError
            confirmLayout.error = phoneError
        }

        if (dirtyFlags and 0x1cL != 0L) {
            // No text listener is attached to confirmField, so the access code only flows from the
            // view model to the view.
            BindingAdapters.setTextValue(confirmField, mAccessCode)
        }

        if (guestListDirty != 0L) {
            BindingAdapters.setTextValue(titleText, guestCountText)
        }
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) return true
        }
        return false
    }

    /**
     * Assigning 0x10 instead of ORing drops other bits, which loses nothing since every group test
     * in executeBindings (0x1f, 0x19, 0x1a, 0x1c) includes 0x10.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x10L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Only whole-object notifications (BR._all) count; the local id matches the one used at
        // registration, so a new settings state sets 0x1, a guest-list change 0x2 and an
        // access-code change 0x4, and returning true makes the library request a rebind.
        when (localFieldId) {
            0 -> {
                if (fieldId == BR._all) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == BR._all) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2L
                    }
                    return true
                }
                return false
            }
            2 -> {
                if (fieldId == BR._all) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x4L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    override fun setViewModel(viewModel: SmartHomeSettingsViewModel) {
        this.viewModel = viewModel
        synchronized(this) {
            // 0x8 is part of every source group in executeBindings, so a new view model
            // re-registers all three sources and refreshes every bound view.
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(34)
        super.requestRebind()
    }
}
