/*
 * Binds a NavigationMenuViewModel and a ListItemPass to a digital badge card: user and account
 * names, a current-time line, the card's visibility from the pass count, and two click targets.
 * Setters and the pass-count LiveData each set one dirty bit (2 for the view model, 4 for the
 * item, 1 for the pass count) and request a rebind; invalidateAll sets 8. executeBindings
 * snapshots the bits and refreshes only the views whose masks match. Clicks reach onClick through
 * two ClickListener instances, told apart by the source id each was built with.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callback.ClickListener
import callback.ClickListener.ClickCallback
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.viewmodels.NavigationMenuViewModel
import com.google.android.material.button.MaterialButton
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Of the 15 mapped slots, 10 and 11 come from the id table, and 0 to 6 are views found by tag,
 * whose tags init clears.
 */
class DigitalBadgeBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) : PassListItemBinding(component, view, bindings[6] as MaterialButton, bindings[2] as CardView, bindings[10] as AppCompatImageView, bindings[1] as ImageView, bindings[11] as ProgressBar),
    ClickCallback {
    /**
     * Dirty bits: 1 for the pass count, 2 for the view model, 4 for the item, 8 for a full
     * invalidation. The start value -1 lasts only until init calls invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1L
    /**
     * Built with source id 2 and attached to the button. onClick routes id 2 to
     * onCreateAccountClicked.
     */
    @JvmField
    val mSecondaryCallback: ClickListener
    /**
     * Built with source id 1 and attached to the icon. A click posts Unit to the view model's
     * refreshEvent.
     */
    @JvmField
    val mPrimaryCallback: ClickListener
    @JvmField
    val mAccountNameText: AppCompatTextView
    @JvmField
    val mTimeText: AppCompatTextView
    @JvmField
    val mUserNameText: AppCompatTextView

    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 15, null, sViewsWithIds)
    )

    init {
        this.button.setTag(null)
        this.card.setTag(null)
        this.icon.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.mUserNameText = bindings[3] as AppCompatTextView
        this.mUserNameText.setTag(null)
        this.mAccountNameText = bindings[4] as AppCompatTextView
        this.mAccountNameText.setTag(null)
        this.mTimeText = bindings[5] as AppCompatTextView
        this.mTimeText.setTag(null)
        view.setTag(R.id.dataBinding, this)
        // Assigned before invalidateAll schedules the pass that attaches them under bit 8.
        this.mSecondaryCallback = ClickListener(this, 2)
        this.mPrimaryCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * With no view model, both ids do nothing. Ids other than 1 and 2 are ignored.
     */
    override fun onClick(view: View, sourceId: Int) {
        val navigationMenuViewModel: NavigationMenuViewModel? = this.mViewModel
        if (sourceId != 1) {
            if (sourceId == 2 && navigationMenuViewModel != null) {
                navigationMenuViewModel.onCreateAccountClicked()
            }
        } else if (navigationMenuViewModel != null) {
            navigationMenuViewModel.refreshEvent.value = Unit
        }
    }

    /**
     * Mask 0xb (bits 1, 2, 8) recomputes the card visibility, 0xa (bits 2, 8) the time text, and
     * 0xc (bits 4, 8) the names. A pass-count change alone (bit 1) updates the visibility only, so
     * the time text keeps its last formatted value.
     */
    override fun executeBindings() {
        var l2 = synchronized(this) {
            val flags = this.mDirtyFlags
            this.mDirtyFlags = 0L
            flags
        }
        val navigationMenuViewModel: NavigationMenuViewModel? = this.mViewModel
        val items: ListItemPass? = this.mItem
        val j2 = l2 and 0xbL
        var userName: String? = null
        var cardVisibility = 0
        val currentTimeText: String?
        if (j2 != 0L) {
            val passCount: MutableLiveData<Int>?
            if (navigationMenuViewModel != null) {
                passCount = navigationMenuViewModel.passCount
                val passes: List<ListItemPass>? = navigationMenuViewModel.passes.value
                // The pass count is written during binding, only when it changes, as each set of
                // the observed count asks for a rebind. Null passes leave passCount null, which
                // unboxes to 0 below.
                if (passCount.value != passes?.size) passCount.value = passes?.size
            } else {
                passCount = null
            }
            // Registers the LiveData in local slot 0, or clears that slot when the view model is
            // null. Its changes come back through onFieldChange with localFieldId 0.
            updateLiveDataRegistration(0, passCount)
            // A null count unboxes to 0, so with no view model the card is hidden (8). With 3
            // passes, for example, the visibility is 0.
            val hasPasses = ViewDataBinding.safeUnbox(passCount?.value) > 0
            if (j2 != 0L) {
                l2 = l2 or (if (hasPasses) 32L else 16L)
            }
            if (!hasPasses) {
                cardVisibility = 8
            }
            if (l2 and 0xaL != 0L) {
                val currentTime: String?
                if (navigationMenuViewModel != null) {
                    // At 14:05:09 local time, the pattern gives 14:05:09 PM in an English locale.
                    // That text then fills the digital_badge_current_time string.
                    val offsetDateTime: OffsetDateTime = OffsetDateTime.now(ZoneId.systemDefault())
                    currentTime = DateTimeFormatter.ofPattern("HH:mm:ss a", Locale.getDefault())
                        .withZone(ZoneId.systemDefault())
                        .withLocale(Locale.getDefault())
                        .format(offsetDateTime)
                } else {
                    currentTime = null
                }
                currentTimeText = this.mTimeText.resources.getString(R.string.digital_badge_current_time, currentTime)
            } else {
                currentTimeText = null
            }
        } else {
            currentTimeText = null
        }
        val j3 = 0xcL and l2
        val accountName: String?
        if (j3 != 0L && items != null) {
            userName = items.userName
            accountName = items.accountName
        } else {
            accountName = null
        }
        // Listeners are attached only on a full invalidation, and later passes keep the same ones.
        if (l2 and 8L != 0L) {
            this.button.setOnClickListener(this.mSecondaryCallback)
            this.icon.setOnClickListener(this.mPrimaryCallback)
        }
        if (l2 and 0xbL != 0L) {
            this.card.visibility = cardVisibility
        }
        if (j3 != 0L) {
            TextViewBindingAdapter.setText(this.mUserNameText, userName)
            TextViewBindingAdapter.setText(this.mAccountNameText, accountName)
        }
        if (l2 and 0xaL != 0L) {
            TextViewBindingAdapter.setText(this.mTimeText, currentTimeText)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8L
        }
        requestRebind()
    }

    /**
     * Only local slot 0, the pass-count LiveData, is handled. Returning true makes the library
     * request a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        if (localFieldId != 0) {
            return false
        }
        return onChangeViewModelPassCount(obj as LiveData<*>?, fieldId)
    }

    /**
     * Marks bit 4, so the next pass refreshes only the names (mask 0xc).
     */
    override fun setItem(listItemPass: ListItemPass?) {
        this.mItem = listItemPass
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 4L
        }
        notifyPropertyChanged(24)
        requestRebind()
    }

    /**
     * Bit 2 passes masks 0xb and 0xa, so the visibility and time text are recomputed and the names
     * are left untouched.
     */
    override fun setViewModel(navigationMenuViewModel: NavigationMenuViewModel?) {
        this.mViewModel = navigationMenuViewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }


    /**
     * Field id 0 marks bit 1. Any other id reports no change.
     */
    private fun onChangeViewModelPassCount(liveData: LiveData<*>?, fieldId: Int): Boolean {
        return when (fieldId) {
            0 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 1L
                }
                true
            }
            else -> false
        }
    }

    /**
     * Views found by id rather than by tag, placed in slots 7 to 14.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.tvAccountBenefitsTitle, 7)
            sViewsWithIds.put(R.id.ivBorder, 8)
            sViewsWithIds.put(R.id.ivBadgeProfilePictureBg, 9)
            sViewsWithIds.put(R.id.ivBadgeProfilePicture, 10)
            sViewsWithIds.put(R.id.pbBadgeProfilePicture, 11)
            sViewsWithIds.put(R.id.ivLogo, 12)
            sViewsWithIds.put(R.id.tvAccountBenefitsDetails, 13)
            sViewsWithIds.put(R.id.tvAccountBenefitsInformation, 14)
        }
    }
}
