/*
 * Binds the share-feedback layout to a ShareFeedbackViewModel: it holds the inflated views,
 * mirrors two view-model state flows into the send button's alpha and the progress bar's
 * visibility, and turns clicks and text edits back into view-model calls. Changes are tracked as
 * bits in mDirtyFlags. setViewModel, invalidateAll and the flow callbacks set bits and call
 * requestRebind, and executeBindings later takes and clears the bits and touches only the views
 * whose bits are set. Clicks and edits do nothing until a view model is set, because each handler
 * checks it for null first.
 */
package app.databinding

import android.view.ViewGroup

import android.view.LayoutInflater

import android.text.Editable
import android.text.Html
import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.viewModelScope
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import com.cynefen.pass.BR
import com.cynefen.pass.R
import com.cynefen.pass.models.Company
import com.cynefen.pass.models.ShareFeedbackRequestBody
import com.cynefen.pass.models.Source
import com.cynefen.pass.viewmodels.ShareFeedbackViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.util.UUID
import callback.AfterTextChangedListener
import callback.ClickListener
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * The bindings array is filled by mapBindings in the secondary constructor; each index handed to
 * the base constructor must match the slot the layout gives that view, or the cast fails at
 * construction.
 */
class ShareFeedbackBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View?,
    bindings: Array<Any?>
) : ShareFeedbackBindingBase(
    bindingComponent, view,
    bindings[4] as AppCompatButton,
    bindings[3] as MaterialButton,
    bindings[2] as TextInputEditText,
    bindings[1] as TextInputEditText,
    bindings[6] as AppCompatImageView,
    bindings[0] as ConstraintLayout,
    bindings[5] as ContentLoadingProgressBar
), ClickListener.ClickCallback, AfterTextChangedListener.Listener {
    /**
     * Bits are 0x1 for the isSubmitEnabled flow, 0x2 for the isLoading flow, 0x4 for a new view
     * model and 0x8 for a full invalidation. The starting -1 (all bits set) is replaced through
     * invalidateAll in init. Every read and write happens under synchronized(this), so bits set
     * during a binding pass are not lost.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    /**
     * ORs in 0x4, which is part of masks 0xc, 0xd and 0xe, so the next pass re-reads the email,
     * re-registers both flows and re-applies alpha and progress visibility.
     */
    override fun setViewModel(viewModel: ShareFeedbackViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    /**
     * Assigning 0x8 instead of ORing it loses nothing, because every mask tested in
     * executeBindings includes 0x8; the next pass redoes all work, including attaching listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    /**
     * True while any change bit is still waiting for executeBindings; it reads under the same lock
     * that executeBindings uses to clear the bits.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Called by the data-binding runtime when a registered flow emits; localFieldId is the slot
     * passed to updateStateFlowRegistration (0 for isSubmitEnabled, 1 for isLoading). Returning
     * true asks for a rebind, and unknown slots are ignored.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelIsSendEnabledState(`object` as kotlinx.coroutines.flow.StateFlow<*>, fieldId)
            }
            1 -> {
                return onChangeViewModelIsSubmittingState(`object` as kotlinx.coroutines.flow.StateFlow<*>, fieldId)
            }
        }
        return false
    }

    /**
     * Only a whole-object change (BR._all) marks bit 0x1; any other fieldId returns false. The
     * flow argument is not read, because executeBindings fetches the value again.
     */
    private fun onChangeViewModelIsSendEnabledState(
        viewModelIsSendEnabledState: kotlinx.coroutines.flow.StateFlow<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Same pattern as the send-enabled handler, marking bit 0x2 for the flow registered in slot 1.
     */
    private fun onChangeViewModelIsSubmittingState(
        viewModelIsSubmittingState: kotlinx.coroutines.flow.StateFlow<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var viewModelIsSubmittingStateIsTrue: Boolean
        var viewModelIsSubmittingStateViewVISIBLEViewGONE = 0
        var viewModelIsSendEnabledStateFloat1fFloat04f = 0f
        var viewModelCynefenFirebaseServiceGetAppVersion: String? = null
        var dirtyFlags: Long
        // The bits are copied and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var viewModelIsSendEnabledStateGetValue: Boolean? = null
        var viewModelIsSendEnabledStateGetValueIsTrue: Boolean
        var viewModelIsSubmittingStateGetValue: Boolean? = null
        // 0xf covers all four change bits. Example: after isLoading alone emits, dirtyFlags is
        // 0x2, so only the 0xe branches run and only the progress bar is touched.
        if (dirtyFlags and 0xfL != 0L) {
            // The signed-in user's email is read only when the view model itself changed or
            // everything was invalidated, not when either state flow emits.
            if (dirtyFlags and 0xcL != 0L && viewModel != null) {
                viewModelCynefenFirebaseServiceGetAppVersion = viewModel.cynefenFirebaseService.getCurrentUserEmail()
            }
            // 0xd is the send-enabled flow, the view model or a full invalidation. Re-registering
            // slot 0 swaps the observed flow when the view model changes and unregisters it when
            // the view model is null.
            if (dirtyFlags and 0xdL != 0L) {
                val viewModelIsSendEnabledState = if (viewModel != null) {
                    viewModel.isSubmitEnabled
                } else {
                    null
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelIsSendEnabledState)
                if (viewModelIsSendEnabledState != null) {
                    viewModelIsSendEnabledStateGetValue = viewModelIsSendEnabledState.value
                }
                // safeUnbox turns a missing value into false, so with no view model the send
                // button gets alpha 0.4.
                viewModelIsSendEnabledStateGetValueIsTrue = ViewDataBinding.safeUnbox(viewModelIsSendEnabledStateGetValue)
                if (dirtyFlags and 0xdL != 0L) {
                    if (viewModelIsSendEnabledStateGetValueIsTrue) {
                        dirtyFlags = dirtyFlags or 128L
                    } else {
                        dirtyFlags = dirtyFlags or 64L
                    }
                }
                // The submit button is dimmed while sending is not possible
                viewModelIsSendEnabledStateFloat1fFloat04f = if (viewModelIsSendEnabledStateGetValueIsTrue) 1f else 0.4f
            }
            if (dirtyFlags and 0xeL != 0L) {
                val viewModelIsSubmittingState = if (viewModel != null) {
                    viewModel.isLoading
                } else {
                    null
                }
                // Slot 1 observes isLoading; a null view model unregisters it and, through
                // safeUnbox, leaves the progress bar GONE.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelIsSubmittingState)
                if (viewModelIsSubmittingState != null) {
                    viewModelIsSubmittingStateGetValue = viewModelIsSubmittingState.value
                }
                viewModelIsSubmittingStateIsTrue = ViewDataBinding.safeUnbox(viewModelIsSubmittingStateGetValue)
                if (dirtyFlags and 0xeL != 0L) {
                    if (viewModelIsSubmittingStateIsTrue) {
                        dirtyFlags = dirtyFlags or 32L
                    } else {
                        dirtyFlags = dirtyFlags or 16L
                    }
                }

                viewModelIsSubmittingStateViewVISIBLEViewGONE = if (viewModelIsSubmittingStateIsTrue) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        // Listeners and the privacy label are set only on a full invalidation, which init triggers
        // once. A new view model needs no reattachment, because the callbacks read viewModel at
        // click time.
        if (dirtyFlags and 0x8L != 0L) {
            this.closeButton.setOnClickListener(this.mCallbackPrivacy)
            // The privacy_button string is parsed as HTML before it is shown on the close button.
            TextViewBindingAdapter.setText(this.closeButton, Html.fromHtml(this.closeButton.resources.getString(R.string.privacy_button)))
            this.sendButton.setOnClickListener(this.mCallbackSubmit)
            // feedbackText feeds callback source 2 and feedbackSubject feeds source 1, matching
            // the ids the listeners got in init.
            TextViewBindingAdapter.setTextWatcher(this.feedbackText, null, null, this.mCallbackDescriptionChanged, null)
            TextViewBindingAdapter.setTextWatcher(this.feedbackSubject, null, null, this.mCallbackTitleChanged, null)
        }
        if (dirtyFlags and 0xdL != 0L) {
            if (getBuildSdkInt() >= 11) {
                this.sendButton.setAlpha(viewModelIsSendEnabledStateFloat1fFloat04f)
            }
        }
        if (dirtyFlags and 0xcL != 0L) {
            // The email field is pre-filled with the signed-in user's email whenever the view
            // model is set.
            TextViewBindingAdapter.setText(this.feedbackText, viewModelCynefenFirebaseServiceGetAppVersion)
        }
        // Progress visibility follows isLoading: VISIBLE while true, GONE when false or when there
        // is no view model.
        if (dirtyFlags and 0xeL != 0L) {
            this.progressBar.setVisibility(viewModelIsSubmittingStateViewVISIBLEViewGONE)
        }
    }
    /**
     * Each callback carries the source id that onClick or afterTextChanged switches on: submit 3,
     * title 1, privacy 4, description 2.
     */
    @JvmField
    val mCallbackSubmit: ClickListener
    @JvmField
    val mCallbackTitleChanged: AfterTextChangedListener
    @JvmField
    val mCallbackPrivacy: ClickListener
    @JvmField
    val mCallbackDescriptionChanged: AfterTextChangedListener

    override fun onClick(view: View, sourceId: Int) {
        when (sourceId) {
            3 -> {
                val currentViewModel: ShareFeedbackViewModel? = viewModel
                if (currentViewModel != null) {
                    // Taps are dropped while a submission runs or sending is disabled. isLoading
                    // is set to true before the launch, so a quick second tap fails this guard,
                    // and the progress bar shows on the next pass through the isLoading flow.
                    if (!currentViewModel.isLoading.value && currentViewModel.isSubmitEnabled.value) {
                        AppLogger.logEvent("Submit feedback", "ShareFeedback")
                        currentViewModel.isLoading.value = true
                        // The message and the email are joined by one space; the string template
                        // writes a null value as the text null.
                        val text = "${currentViewModel.feedbackMessage.getValue()} ${currentViewModel.userEmail.getValue()}"
                        val company = Company("mobileclient.example")
                        // A new random UUID is generated for each submission.
                        val source = Source("mobile", UUID.randomUUID().toString())
                        val tags = listOf("BMP Android")
                        val body = ShareFeedbackRequestBody("BMP Android Feedback", text, null, company, source, tags)
                        // submitFeedback runs in the view model's scope, so it is cancelled when
                        // the view model is cleared, not when this binding goes away.
                        currentViewModel.viewModelScope.launch { currentViewModel.submitFeedback(body) }
                    }
                }
            }
            4 -> {
                val viewModel: ShareFeedbackViewModel? = viewModel
                if (viewModel != null) {
                    // The privacy action opens only while no submission is running.
                    if (!viewModel.isLoading.value) {
                        viewModel.viewModelScope.launch { viewModel.viewPrivacyPolicy() }
                    }
                }
            }
        }
    }

    /**
     * Source ids come from the AfterTextChangedListener instances built in init: source 1 is
     * attached to feedbackSubject and source 2 to feedbackText.
     */
    override fun afterTextChanged(sourceId: Int, text: Editable) {
        when (sourceId) {
            1 -> {
                val currentViewModel: ShareFeedbackViewModel? = viewModel
                if (currentViewModel != null) {
                    val feedbackText = currentViewModel.feedbackMessage
                    feedbackText.setValue(text.toString())
                    // isSubmitEnabled is derived from the value read back from feedbackMessage.
                    // Example: text of three spaces gives false, and that flow emission then sets
                    // alpha 0.4 on the send button.
                    val sequence: CharSequence? = feedbackText.getValue()
                    // Sending is only possible once the title is not blank
                    currentViewModel.isSubmitEnabled.value = !sequence.isNullOrBlank()
                }
            }
            2 -> {
                val currentViewModel: ShareFeedbackViewModel? = viewModel
                if (currentViewModel != null) {
                    // Text typed here is stored as userEmail, which the submit click later appends
                    // to the message.
                    currentViewModel.userEmail.setValue(text.toString())
                }
            }
        }
    }

    companion object {
        // Views without binding expressions, mapped to their index in the bindings array
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        /**
         * Filled once when the class loads and passed to mapBindings, so these views land at the
         * listed slots; slot 6 is also the image view handed to the base class.
         */
        init {
            sViewsWithIds.put(R.id.ivBackButton, 6)
            sViewsWithIds.put(R.id.tvShareFeedbackTitle, 7)
            sViewsWithIds.put(R.id.tvShareFeedbackHeader, 8)
            sViewsWithIds.put(R.id.tvShareFeedbackDescription, 9)
            sViewsWithIds.put(R.id.tvFeedbackFootnote, 10)
            sViewsWithIds.put(R.id.tvEmail, 11)
        }

        /**
         * Inflation goes through the base class, and the result is cast to this class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): ShareFeedbackBinding =
            ShareFeedbackBindingBase.inflate(inflater, root, attachToRoot) as ShareFeedbackBinding
    }
    /**
     * mapBindings walks the view tree into a 12-slot array, using layout tags for bound views and
     * sViewsWithIds for the rest.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View?) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, null, sViewsWithIds))

    /**
     * Callbacks are created first. setTag(null) clears the binding tags the layout put on the
     * views, and tagging the root with R.id.dataBinding lets the binding be found from its view.
     * invalidateAll runs last to schedule the first full pass.
     */
    init {
        mCallbackSubmit = ClickListener(this, 3)
        mCallbackTitleChanged = AfterTextChangedListener(this, 1)
        mCallbackPrivacy = ClickListener(this, 4)
        mCallbackDescriptionChanged = AfterTextChangedListener(this, 2)
        this.feedbackText.setTag(null)
        this.closeButton.setTag(null)
        this.sendButton.setTag(null)
        this.feedbackSubject.setTag(null)
        this.rootLayout.setTag(null)
        this.progressBar.setTag(null)
        view!!.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

}
