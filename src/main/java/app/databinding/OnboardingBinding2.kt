/*
 * Binds the onboarding footer: it fills messageText with a string whose fifteenth character is
 * replaced by the magic-button icon and attaches actionButton's click listener. It also forwards
 * its lifecycle owner, invalidation and pending checks to the included access-point row held in
 * inputView. Only a full rebind (bit 0x4) changes its own views, and every executeBindings pass
 * also runs the included binding. Taps call onMagicButtonClicked on whatever view model was last
 * set.
 */
package app.databinding

import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.OnboardingViewModel
import com.google.android.material.button.MaterialButton

/**
 * Slots 1–3 feed the superclass, and slot 3 is the included row's binding rather than a plain
 * view.
 */
class OnboardingBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : OnboardingFooterBinding(
    bindingComponent,
    root,
    bindings[2] as MaterialButton?,
    bindings[3] as AccessPointItemBinding?,
    bindings[1] as TextView?,
), ClickListener.ClickCallback {
    /**
     * Bits are 0x1 included row changed, 0x2 view model set and 0x4 full rebind; the starting -1
     * is replaced when init calls invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    @JvmField
    val onClickListener: ClickListener

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds),
    )

    init {
        // Views that are only looked up by id, not bound
        bindings[7] as Guideline?
        bindings[5] as AppCompatImageView?
        bindings[6] as ConstraintLayout?
        bindings[4] as TextView?
        actionButton.tag = null
        // Ties the included row to this binding; executeBindings runs it on each pass.
        setContainedBinding(inputView)
        (bindings[0] as ConstraintLayout).tag = null
        messageText.tag = null
        root.setTag(R.id.dataBinding, this)
        onClickListener = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Pending if this binding has bits set or the included row has its own pending work.
     */
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (inputView.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        // Invalidating the included row as well makes the next pass rebind both layouts
        // completely.
        inputView.invalidateAll()
        requestRebind()
    }

    public override fun onFieldChange(
        localFieldId: Int, `object`: Any?,
        fieldId: Int,
    ): Boolean {
        if (localFieldId != 0) {
            return false
        }
        `object` as AccessPointItemBinding?
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        super.setLifecycleOwner(owner)
        // Forwards the owner so the included row's LiveData observers follow the same lifecycle as
        // this binding.
        inputView.setLifecycleOwner(owner)
    }

    /**
     * Only stores the view model and marks 0x2; no view reads it during binding, and onClick
     * fetches it at tap time.
     */
    override fun setViewModel(viewModel: OnboardingViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(34)
        super.requestRebind()
    }

    public override fun executeBindings() {
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        if ((dirtyFlags and 0x4L) != 0L) {
            actionButton.setOnClickListener(onClickListener)
            val messageText = this.messageText
            // The string resource must hold at least 15 characters, or setSpan throws.
            val text = messageText.resources.getString(R.string.onboarding_magic_button_info)
            val spannable = SpannableString(text)
            // The character at index 14 is shown as the magic button icon
            spannable.setSpan(
                ImageSpan(messageText.context, R.drawable.ic_magic_button_new_icon),
                14,
                15,
                33
            )
            messageText.text = spannable
        }
        // Runs on every pass, whatever the flags, so the included row's own pending changes are
        // bound here.
        executeBindingsOn(inputView)
    }

    companion object {
        private val sIncludes = ViewDataBinding.IncludedLayouts(8)

        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            // Slot 3 of the root layout holds the included list_item_cynefen_access_point, which the
            // constructor passes on as inputView.
            sIncludes.setIncludes(
                0,
                arrayOf("list_item_cynefen_access_point"),
                intArrayOf(3),
                intArrayOf(R.layout.list_item_cynefen_access_point)
            )
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.tvDoor, 4)
            sViewsWithIds.put(R.id.ivArrow, 5)
            sViewsWithIds.put(R.id.layoutMagicButton, 6)
            sViewsWithIds.put(R.id.guidelineBottomHorizontal, 7)
        }
    }

    /**
     * Only one listener, id 1, exists, so sourceId is not checked; a null view model drops the
     * tap.
     */
    override fun onClick(view: View, sourceId: Int) {
        val viewModel = mViewModel
        if (viewModel != null) {
            viewModel.onMagicButtonClicked()
        }
    }
}
