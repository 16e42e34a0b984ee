/*
 * Connects the guest-management layout to a GuestManagementViewModel through a single StateFlow,
 * formStateFlow, registered as local field 0. mDirtyFlags uses 0x1 for a flow emission, 0x2 for a
 * new view model and 0x4 for full invalidation. Any bit makes executeBindings re-read the whole
 * form state and write all eight fields to the views, while listener wiring happens only on 0x4.
 * Clicks (ids 3–6) send events or actions to the view model. Name edits (ids 1–2) go through
 * validateNameUseCase and write a copied state with its error text into the model's formState.
 */
package app.databinding

import adapters.BindingAdapters
import android.text.Editable
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import callback.ClickListener
import callback.AfterTextChangedListener
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.SmartHomeGuestManagementState
import com.cynefen.pass.viewmodels.GuestManagementViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import app.accesspoints.flows.SingleEventLiveData
import logging.AppLogger
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.StateFlow

class GuestManagementBinding2 private constructor(
    component: DataBindingComponent?,
    view: View, os: Array<Any?>
) : GuestManagementBinding(
    component,
    view,
    os[10] as MaterialButton,
    os[9] as MaterialButton,
    os[8] as EditText,
    os[2] as TextInputLayout,
    os[3] as EditText,
    os[5] as EditText,
    os[4] as TextInputLayout,
    os[6] as EditText,
    os[7] as EditText,
    os[11] as AppCompatImageView,
    os[12] as ScrollView,
    os[1] as TextView
), AfterTextChangedListener.Listener, ClickListener.ClickCallback {
    val lastNameTextWatcherImpl: AfterTextChangedListener
    val shareClickListenerImpl: ClickListener
    val accessCodeClickListenerImpl: ClickListener
    val firstNameTextWatcherImpl: AfterTextChangedListener
    val revokeClickListenerImpl: ClickListener
    val expiryDateClickListenerImpl: ClickListener
    /**
     * It starts at -1, but init's invalidateAll replaces it with 0x4 before the first pass.
     */
    var mDirtyFlags: Long = -1

    init {
        // Views that are only mapped by id; the casts still check their types
        os[18] as ConstraintLayout
        os[13] as ConstraintLayout
        os[19] as AppCompatTextView
        os[17] as AppCompatTextView
        os[14] as AppCompatTextView
        os[15] as AppCompatTextView
        os[16] as AppCompatTextView
        primaryButton.setTag(null)
        secondaryButton.setTag(null)
        firstInput.setTag(null)
        firstInputLayout.setTag(null)
        secondInput.setTag(null)
        thirdInput.setTag(null)
        thirdInputLayout.setTag(null)
        fourthInput.setTag(null)
        fifthInput.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        titleText.setTag(null)
        view.setTag(R.id.dataBinding, this)
        // Text-watcher ids 1 (first name) and 2 (last name) and click ids 3–6 must match the
        // branches in afterTextChanged and onClick.
        lastNameTextWatcherImpl = AfterTextChangedListener(this, 2)
        shareClickListenerImpl = ClickListener(this, 5)
        accessCodeClickListenerImpl = ClickListener(this, 3)
        firstNameTextWatcherImpl = AfterTextChangedListener(this, 1)
        revokeClickListenerImpl = ClickListener(this, 6)
        expiryDateClickListenerImpl = ClickListener(this, 4)
        invalidateAll()
    }

    /**
     * 20 slots cover the highest index used, 19, which sViewsWithIds gives to
     * tvAccessCodeSettingsTitle.
     */
    constructor(
        component: DataBindingComponent?,
        view: View
    ) : this(
        component,
        view,
        ViewDataBinding.mapBindings(
            component, view, 20, null, sViewsWithIds
        )
    )

    /**
     * 0x4 is inside the 0x7 mask, so a full invalidation also re-reads the state and rewires the
     * listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Only the StateFlow registered under id 0 is observed; any other id returns false.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, localFieldObjId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeFormStateFlow(obj as StateFlow<*>?, localFieldObjId)
            else -> false
        }
    }

    /**
     * Only localFieldObjId 0 sets bit 0x1; other ids change nothing and return false.
     */
    private fun onChangeFormStateFlow(formStateFlow: StateFlow<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x2 causes the next pass to register the new model's formStateFlow and re-read its
     * value; property id 34 is then notified.
     */
    override fun setGuestManagementViewModel(guestManagementViewModel: GuestManagementViewModel?) {
        this.guestManagementViewModel = guestManagementViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    override fun executeBindings() {
        // These start as null, so with no view model or a null state every text and error below is
        // written as null.
        var userLastNameError: String? = null
        var userFirstName: String? = null
        var fullUserName: String? = null
        var userLastName: String? = null
        var userFirstNameError: String? = null
        var endTime: String? = null
        var code: String? = null
        var startTime: String? = null
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val guestManagementViewModel = this.guestManagementViewModel
        // 0x7 covers every bit, so any change re-reads the full state object rather than single
        // fields.
        if (dirtyFlags and 0x7L != 0L) {
            val formStateFlow = guestManagementViewModel?.formStateFlow
            // This registration routes each later emission of formStateFlow to onFieldChange with
            // id 0.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, formStateFlow)
            val formState = formStateFlow?.value
            if (formState != null) {
                userLastNameError = formState.userLastNameError
                userFirstName = formState.userFirstName
                fullUserName = formState.fullUserName
                userLastName = formState.userLastName
                userFirstNameError = formState.userFirstNameError
                endTime = formState.endTime
                code = formState.code
                startTime = formState.startTime
            }
        }
        // Only the 0x4 bit wires listeners: primaryButton sends revoke (6), secondaryButton sends
        // share (5), firstInput sends the timestamp event (4), and fifthInput sends the back event
        // (3).
        if (dirtyFlags and 0x4L != 0L) {
            primaryButton.setOnClickListener(revokeClickListenerImpl)
            secondaryButton.setOnClickListener(shareClickListenerImpl)
            firstInput.setOnClickListener(expiryDateClickListenerImpl)
            BindingAdapters.setTextWatcher(
                secondInput,
                firstNameTextWatcherImpl
            )
            BindingAdapters.setTextWatcher(
                thirdInput,
                lastNameTextWatcherImpl
            )
            fifthInput.setOnClickListener(accessCodeClickListenerImpl)
        }
        // This uses the same mask as the read block, so every value read in this pass is also
        // written in it.
        if (dirtyFlags and 0x7L != 0L) {
            BindingAdapters.setText(
                firstInput, endTime
            )
            // The first-name error is shown on firstInputLayout, while the first-name text goes
            // into secondInput; the last-name text and error go to thirdInput and
            // thirdInputLayout.
            firstInputLayout.setError(userFirstNameError)
            BindingAdapters.setText(
                secondInput, userFirstName
            )
            BindingAdapters.setText(
                thirdInput, userLastName
            )
            thirdInputLayout.setError(userLastNameError)
            BindingAdapters.setText(
                fourthInput, code
            )
            BindingAdapters.setText(
                fifthInput, startTime
            )
            BindingAdapters.setText(
                titleText, fullUserName
            )
        }
    }

    override fun onClick(callbackArg0: View?, sourceId: Int) {
        var guestManagementViewModel1: GuestManagementViewModel?
        when (sourceId) {
            3 -> {
                guestManagementViewModel1 = guestManagementViewModel
                if (guestManagementViewModel1 != null) {
                    guestManagementViewModel1.backEvent.value = Unit
                }
            }

            4 -> {
                guestManagementViewModel1 = guestManagementViewModel
                if (guestManagementViewModel1 != null) {
                    // Example: a startDateTime of 1970-01-01T00:00:01Z gives 1000; a null
                    // startDateTime posts null.
                    val startDateTime: OffsetDateTime? = guestManagementViewModel1.startDateTime
                    val value: Long? = startDateTime?.toInstant()?.toEpochMilli()
                    guestManagementViewModel1.timestampEvent.value = value
                }
            }

            5 -> {
                guestManagementViewModel1 = guestManagementViewModel
                if (guestManagementViewModel1 != null) {
                    AppLogger.logEvent("Clicked on Share Access Code button", "SmartHome")
                    // The share click logs first, then posts the current formState value unchanged
                    // into managementState through the cast.
                    val stateHolder = guestManagementViewModel1.formState.value
                    (guestManagementViewModel1.managementState as SingleEventLiveData<SmartHomeGuestManagementState>).value =
                        stateHolder
                }
            }

            6 -> {
                guestManagementViewModel1 = guestManagementViewModel
                if (guestManagementViewModel1 != null) {
                    AppLogger.logEvent(
                        "Clicked on Revoke Access Code button",
                        "SmartHome"
                    )
                    // The revoke click logs first, then calls deleteGuest; no confirmation step is
                    // taken here.
                    guestManagementViewModel1.deleteGuest()
                }
            }
        }
    }

    override fun afterTextChanged(callbackArg: Int, callbackText: Editable) {
        // value is declared outside the when, but each call runs only one branch, so it is null at
        // the start of each branch.
        var value: String? = null
        var guestManagementViewModel1: GuestManagementViewModel?
        when (callbackArg) {
            1 -> {
                guestManagementViewModel1 = guestManagementViewModel
                if (guestManagementViewModel1 != null) {
                    // The text is stored as typed, without trimming, whether or not validation
                    // passes.
                    val str2 = callbackText.toString()
                    val validate = guestManagementViewModel1.smartHomeAccessUseCases.validateNameUseCase.validate(
                        str2
                    )
                    val formState = guestManagementViewModel1.formState
                    if (validate.successful) {
                        // copy keeps every other field of the form state and replaces only the
                        // first name and its error.
                        formState.value = formState.value.copy(
                            userFirstName = str2,
                            userFirstNameError = null
                        )
                    } else {
                        val stateHolder = formState.value
                        val errorMessage = validate.errorMessage
                        // If validation fails but errorMessage is null, value stays null, so the
                        // stored error is null.
                        if (errorMessage != null) {
                            value = errorMessage.resolve(CynefenPassApplication.Companion.getInstance())
                        }
                        formState.value = stateHolder.copy(
                            userFirstName = str2,
                            userFirstNameError = value
                        )
                    }
                }
            }

            2 -> {
                guestManagementViewModel1 = guestManagementViewModel
                if (guestManagementViewModel1 != null) {
                    val str2 = callbackText.toString()
                    val validate = guestManagementViewModel1.smartHomeAccessUseCases.validateNameUseCase.validate(
                        str2
                    )
                    val formState = guestManagementViewModel1.formState
                    if (validate.successful) {
                        // This mirrors the first-name branch but writes userLastName and
                        // userLastNameError.
                        formState.value = formState.value.copy(
                            userLastName = str2,
                            userLastNameError = null
                        )
                    } else {
                        val stateHolder2 = formState.value
                        val errorMessage = validate.errorMessage
                        if (errorMessage != null) {
                            value = errorMessage.resolve(CynefenPassApplication.Companion.getInstance())
                        }
                        formState.value = stateHolder2.copy(
                            userLastName = str2,
                            userLastNameError = value
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This maps view ids to array slots 11–19 for mapBindings; each slot must match the casts
         * in the constructor and init.
         */
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.ivBackButton, 11)
            sViewsWithIds.put(R.id.layoutScrollView, 12)
            sViewsWithIds.put(R.id.layoutMainSettings, 13)
            sViewsWithIds.put(R.id.tvFirstName, 14)
            sViewsWithIds.put(R.id.tvLastNameField, 15)
            sViewsWithIds.put(R.id.tvShAccessCode, 16)
            sViewsWithIds.put(R.id.tvAccessCodeVailidity, 17)
            sViewsWithIds.put(R.id.layoutGuests, 18)
            sViewsWithIds.put(R.id.tvAccessCodeSettingsTitle, 19)
        }
    }
}
