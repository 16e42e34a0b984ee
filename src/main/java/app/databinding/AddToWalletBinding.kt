/*
 * Binds an NFCViewModel and a ListItemPass to a pass list item with a close button and an included
 * add-to-wallet button layout. The view model feeds three sources. The list of reasons dims and
 * describes the card. The loading flag shows or hides rlCenter. The wallet state shows or hides
 * the included button container. Setters and observers OR a bit into mDirtyFlags under the lock
 * and request a rebind. executeBindings then takes a snapshot of the flags and refreshes only the
 * view groups whose mask matches. Lifecycle owner, invalidation and pending-work checks are also
 * passed on to the included ItemContainerBinding, whose bindings run at the end of each pass.
 */
package app.databinding

import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import com.cynefen.pass.BR
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.features.nfc.domain.model.CantShowAddToWalletReason
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.viewmodels.NFCViewModel
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.StateFlow

/**
 * Gets the view array built by mapBindings. The fixed indices in these casts must match the slots
 * given by the layout tags, INCLUDES and VIEW_ID_MAP, or construction fails with a cast error.
 */
class AddToWalletBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : NfcPassItemBaseBinding(bindingComponent, root,
bindings[10] as ItemContainerBinding?,
bindings[3] as RelativeLayout?,
bindings[15] as MaterialButton?,
bindings[4] as RelativeLayout?,
    bindings[9] as RelativeLayout?,
    bindings[5] as RelativeLayout?,
    bindings[2] as AppCompatTextView?,
    bindings[8] as TextView?,
    bindings[6] as TextView?,
    bindings[7] as TextView?
), ClickListener.ClickCallback {
    /**
     * Pending-change bits: 0x1 container, 0x2 cantShowReasons, 0x4 isLoadingFlow, 0x8
     * addToWalletState, 0x10 new view model, 0x20 new item, 0x40 full rebind. It starts at -1, but
     * invalidateAll in init replaces that with 0x40.
     */
    @JvmField
    var mDirtyFlags: Long = -1
    @JvmField
    val tvAccountName: AppCompatTextView
    /**
     * One click adapter that reports to onClick with source id 1. It is attached to btnAction only
     * on a full rebind.
     */
    @JvmField
    val mCallback: ClickListener
    /**
     * mapBindings scans root into 17 slots, using INCLUDES for the nested layout and VIEW_ID_MAP
     * for views found by id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View): this(bindingComponent, root, mapBindings(bindingComponent, root, 17, INCLUDES, VIEW_ID_MAP))
    
    init {
        // views without a field of their own are still type-checked
        bindings[12] as RelativeLayout?
        bindings[14] as ImageView?
        bindings[11] as LinearLayoutCompat?
        bindings[13] as ProgressBar?
        bindings[16] as ProgressBar?
        setContainedBinding(this.container)
        // Clears the tags that mapBindings used to find these views.
        this.rlRightAction.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.tvAccountName = bindings[1] as AppCompatTextView
        this.tvAccountName.setTag(null)
        this.rlLeftAction.setTag(null)
        this.rlCenter.setTag(null)
        this.rlBottom.setTag(null)
        this.tvTitle.setTag(null)
        this.btnAction.setTag(null)
        this.tvDescription.setTag(null)
        this.tvFooter.setTag(null)
        // Lets the binding be looked up later from its root view.
        root.setTag(R.id.dataBinding, this)
        // listeners
        mCallback = ClickListener(this, 1)
        // Sets the full-rebind bit so the first pass fills every view and attaches the click
        // listener.
        invalidateAll()
    }
    
    /**
     * Closing is ignored while no view model is bound. The value posted is whatever Unit
     * holds.
     */
    override fun onClick(view: View, sourceId: Int) {
        // localize variables for thread safety
        // viewModel
        val viewModel = mViewModel
        // viewModel != null
        var viewModelJavaLangObjectNull = false
        if ((viewModel) != (null)) {
            viewModelJavaLangObjectNull = true
        }
        if (viewModelJavaLangObjectNull) {
            // sourceId is not checked, so any click routed through mCallback posts the close
            // event.
            viewModel!!.closeEvent.setValue(Unit)
        }
    }
    
    /**
     * Copies and zeroes the flags under the lock, then works only from the copy. A change that
     * arrives during the pass sets new bits and asks for another rebind.
     */
    protected override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // viewModel
        val viewModel = mViewModel
        // item
        val item = mItem
        var walletButtonVisibility = 0
        var layoutAlpha = 0.0f
        var reasons: List<CantShowAddToWalletReason>? = null
        var progressVisibility = 0
        var secondaryReasonVisibility = 0
        var statusVisibility = 0
        var layoutVisibility = 0
        
        // 0x5e is 0x2|0x4|0x8|0x10|0x40: any view-model source, a new view model, or a full
        // rebind. A change to the item alone (0x20) skips this block.
        if ((dirtyFlags and 0x5eL) != 0L) {
            // 0x52 is reasons changed, new view model, or full rebind.
            val errorFlags = dirtyFlags and 0x52L
            if (errorFlags != 0L) {
                val viewModelError = viewModel?.cantShowReasons
                // Moves the local field 1 observer onto the current LiveData. With no view model,
                // reasons stays null and size counts as 0.
                updateLiveDataRegistration(1, viewModelError)
                reasons = viewModelError?.value
                val size = reasons?.size ?: 0
                val hasReasons = size > 0
                val hasManyReasons = size > 2
                if (errorFlags != 0L) {
                    dirtyFlags = if (hasReasons) {
                        dirtyFlags or 0x400L or 0x1000L
                    } else {
                        dirtyFlags or 0x200L or 0x800L
                    }
                }
                if ((dirtyFlags and 0x52L) != 0L) {
                    dirtyFlags = if (hasManyReasons) {
                        dirtyFlags or 0x4000L or 0x40000L
                    } else {
                        dirtyFlags or 0x2000L or 0x20000L
                    }
                }
                // Worked case: one reason shows rlBottom, sets alpha 0.5, keeps rlRightAction and
                // hides the footer. Three reasons also hide rlRightAction and show the footer. No
                // reasons hide rlBottom and restore alpha 1.0.
                statusVisibility = if (hasReasons) 0 else 8
                layoutAlpha = if (hasReasons) 0.5f else 1.0f
                layoutVisibility = if (hasManyReasons) 8 else 0
                secondaryReasonVisibility = if (hasManyReasons) 0 else 8
            }
            val progressFlags = dirtyFlags and 0x54L
            if (progressFlags != 0L) {
                val viewModelShowProgress = viewModel?.isLoadingFlow
                // The StateFlow is observed through local field 2. safeUnbox turns a missing value
                // or missing view model into false, which hides rlCenter.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelShowProgress)
                val progressShown = ViewDataBinding.safeUnbox(viewModelShowProgress?.value)
                if (progressFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (progressShown) 0x10000L else 0x8000L
                }
                progressVisibility = if (!progressShown) 8 else 0
            }
            val walletFlowFlags = dirtyFlags and 0x58L
            if (walletFlowFlags != 0L) {
                val viewModelAllowWalletFlow = viewModel?.addToWalletState
                updateLiveDataRegistration(3, viewModelAllowWalletFlow)
                // Observed through local field 3. A missing value counts as false and hides the
                // wallet button container.
                val walletFlowAllowed = ViewDataBinding.safeUnbox(viewModelAllowWalletFlow?.value)
                if (walletFlowFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (walletFlowAllowed) 0x100L else 0x80L
                }
                if (!walletFlowAllowed) {
                    walletButtonVisibility = 8
                }
            }
        }
        val itemFlags = dirtyFlags and 0x60L
        var userNameItemUserName: String? = null
        var userNameItemAccountName: String? = null
        // The item is read only when the item bit or full rebind is set. A null item sets both
        // labels to null text.
        if (itemFlags != 0L && item != null) {
            userNameItemUserName = item.userName
            userNameItemAccountName = item.accountName
        }
        if ((dirtyFlags and 0x58L) != 0L) {
            // The root view of the included binding holds the wallet button.
            this.container.container.visibility = walletButtonVisibility
        }
        if ((dirtyFlags and 0x52L) != 0L) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.rlRightAction.setAlpha(layoutAlpha)
            }
            this.rlRightAction.visibility = layoutVisibility
            this.rlBottom.visibility = statusVisibility
            // orEmpty makes a null reasons list give an empty description and an empty footer.
            val reasonList = reasons.orEmpty()
            val primaryView = this.tvDescription
            // Checks are taken in order: more than two reasons gives the prerequisites text. Then
            // both anonymous and unverified gives create account, then no NFC, then verify email,
            // then passcode, else empty. For example, [EMAIL_NOT_VERIFIED, NFC_NOT_SUPPORTED]
            // gives the no-NFC text because that check comes first.
            val primaryReason = if (reasonList.size > 2) {
                primaryView.context.getString(R.string.main_reason_prerequisites_required)
            } else if (reasonList.containsAll(listOf(CantShowAddToWalletReason.USER_ANONYMOUS, CantShowAddToWalletReason.EMAIL_NOT_VERIFIED))) {
                primaryView.context.getString(R.string.main_reason_create_account)
            } else if (reasonList.contains(CantShowAddToWalletReason.NFC_NOT_SUPPORTED)) {
                primaryView.context.getString(R.string.main_reason_no_nfc_support)
            } else if (reasonList.contains(CantShowAddToWalletReason.EMAIL_NOT_VERIFIED)) {
                primaryView.context.getString(R.string.main_reason_verify_email)
            } else if (reasonList.contains(CantShowAddToWalletReason.PHONE_SETTINGS_ERROR)) {
                primaryView.context.getString(R.string.main_reason_device_passcode)
            } else {
                ""
            }
            primaryView.text = primaryReason
            this.tvFooter.visibility = secondaryReasonVisibility
            val secondaryView = this.tvFooter
            // The footer lists one line per reason only in the more-than-two case, the same case
            // that makes it visible. Otherwise its text is cleared.
            if (reasonList.size > 2) {
                secondaryView.text = reasonList.map { reason ->
                    when (reason) {
                        CantShowAddToWalletReason.USER_ANONYMOUS -> secondaryView.context.getString(R.string.secondary_reason_create_account)
                        CantShowAddToWalletReason.EMAIL_NOT_VERIFIED -> secondaryView.context.getString(R.string.secondary_reason_verify_email)
                        CantShowAddToWalletReason.PHONE_SETTINGS_ERROR -> secondaryView.context.getString(R.string.secondary_reason_device_passcode)
                        CantShowAddToWalletReason.NFC_NOT_SUPPORTED -> secondaryView.context.getString(R.string.secondary_reason_no_nfc_support)
                    }
                }.joinToString("\n")
            } else {
                secondaryView.text = ""
            }
        }
        if (itemFlags != 0L) {
            TextViewBindingAdapter.setText(this.tvAccountName, userNameItemAccountName)
            TextViewBindingAdapter.setText(this.tvTitle, userNameItemUserName)
        }
        if ((dirtyFlags and 0x54L) != 0L) {
            this.rlCenter.visibility = progressVisibility
        }
        if ((dirtyFlags and 0x40L) != 0L) {
            // mCallback never changes, so attaching it on a full rebind is enough.
            this.btnAction.setOnClickListener(mCallback)
        }
        // Runs the included layout's pending bindings after this binding's own.
        executeBindingsOn(container)
    }
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // The included binding needs the same owner for its own observers.
        container.setLifecycleOwner(lifecycleOwner)
    }
    override fun invalidateAll() {
            synchronized(this) {
                    mDirtyFlags = 0x40L
            }
            // A full invalidation also reaches the included binding.
            container.invalidateAll();
            requestRebind();
    }
    override fun hasPendingBindings(): Boolean {
            synchronized(this) {
                    if (mDirtyFlags != 0L) {
                        return true
                    }
            }
            // Pending work in the included binding counts too, because executeBindings runs it.
            if (container.hasPendingBindings()) {
                return true
            }
                return false
    }
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Local ids follow the registrations: 0 is the contained binding, 1 cantShowReasons, 2
        // isLoadingFlow, 3 addToWalletState. Unknown ids report no change.
        when (localFieldId) {
            0 -> {
    
                    return onChangeContainer(`object` as ItemContainerBinding?, fieldId)
                }
            1 -> {
    
                    return onChangeViewModelError(`object` as LiveData<*>?, fieldId)
                }
            2 -> {
    
                    return onChangeViewModelShowProgress(`object` as StateFlow<*>?, fieldId)
                }
            3 -> {
    
                    return onChangeViewModelAllowWalletFlow(`object` as LiveData<*>?, fieldId)
                }
        }
        return false
    }
    private fun onChangeContainer(Container: ItemContainerBinding?, fieldId: Int): Boolean {
        when (fieldId) {
            // Only whole-object notifications mark the bit. Any other field id returns false, so
            // no rebind is requested.
            BR._all -> {
                synchronized(this) {
                        // Bit 0x1 is in none of the masks in executeBindings, so a container
                        // change leads only to executeBindingsOn(container).
                        mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeViewModelError(ViewModelError: LiveData<*>?, fieldId: Int): Boolean {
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
    private fun onChangeViewModelShowProgress(ViewModelShowProgress: StateFlow<*>?, fieldId: Int): Boolean {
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
    private fun onChangeViewModelAllowWalletFlow(ViewModelAllowWalletFlow: LiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            BR._all -> {
                synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }
    public override fun setViewModel(ViewModel: NFCViewModel?) {
        this.mViewModel = ViewModel
        synchronized(this) {
            // 0x10 is in the reasons, progress and wallet masks, so a new view model re-reads and
            // re-registers all three sources.
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public override fun setItem(Item: ListItemPass?) {
        this.mItem = Item
        synchronized(this) {
            // 0x20 is only in the item mask 0x60, which refreshes the two labels.
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    companion object {
        /**
         * 17 matches the slot count given to mapBindings.
         */
        private val INCLUDES: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(17);
        @JvmField
        val VIEW_ID_MAP: SparseIntArray? = SparseIntArray();
        init {
            // The add_to_googlewallet_button layout included under slot 4 is bound as slot 10, the
            // ItemContainerBinding cast in the constructor.
            INCLUDES!!.setIncludes(4,
            arrayOf(
                        "add_to_googlewallet_button"),
                    intArrayOf(10),
                    intArrayOf(
                        R.layout.add_to_googlewallet_button)
            )
            // Views found by id instead of a binding tag. Each gets a fixed slot that the casts
            // read.
            VIEW_ID_MAP!!.put(R.id.llHeaderContainer, 11)
            VIEW_ID_MAP!!.put(R.id.ivBorder, 12)
            VIEW_ID_MAP!!.put(R.id.pbBadgeProfilePicture, 13)
            VIEW_ID_MAP!!.put(R.id.ivNfcStatus, 14)
            VIEW_ID_MAP!!.put(R.id.mbCloseButton, 15)
            VIEW_ID_MAP!!.put(R.id.progressBar, 16)
        }
    }
}
