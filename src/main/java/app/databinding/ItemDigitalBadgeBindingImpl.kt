/*
 * Binds a digital badge card to a ListItemPass and a CreateAccountViewModel. The item fills the
 * user and account names. When a view model is bound, the card also shows the current time,
 * formatted at bind time with the device's zone and locale. Two texts forward clicks to the view
 * model as success and failure events. Setters set dirty bits, and executeBindings clears them
 * under the lock and updates only the affected views.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.viewmodels.CreateAccountViewModel
import com.google.android.material.button.MaterialButton
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The base class receives the image views in slots 10 and 1, the button in slot 5 and the progress
 * bar in slot 11.
 */
class ItemDigitalBadgeBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    objs: Array<Any?>
) : AccountItemBindingBase(
    bindingComponent, root, objs[10] as AppCompatImageView, objs[1] as ImageView,
    objs[5] as MaterialButton, objs[11] as ProgressBar
),
    ClickListener.ClickCallback {
    /**
     * Bit 1 is the view model, 2 the item and 4 a full invalidation. init replaces the starting -1
     * with 4.
     */
    var dirtyFlags: Long = -1

    val tvText: TextView
    val tvSubText: TextView
    val tvUserName: AppCompatTextView
    val tvAccountName: AppCompatTextView
    val tvTime: AppCompatTextView
    val mCallback10: ClickListener
    val mCallback11: ClickListener

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds)
    )

    init {
        // The two texts are looked up by id (slots 13 and 14) and carry the click callbacks
        tvText = objs[13] as TextView
        tvSubText = objs[14] as TextView
        tvText.tag = null
        tvSubText.tag = null
        (objs[0] as ConstraintLayout).tag = null
        tvUserName = objs[2] as AppCompatTextView
        tvUserName.tag = null
        tvAccountName = objs[3] as AppCompatTextView
        tvAccountName.tag = null
        tvTime = objs[4] as AppCompatTextView
        tvTime.tag = null
        root.setTag(R.id.dataBinding, this)
        mCallback10 = ClickListener(this, 1)
        mCallback11 = ClickListener(this, 2)
        invalidateAll()
    }

    /**
     * Each click sets Unit on a LiveData, so observers get an event with no payload. Id 1 goes to
     * successEvent and id 2 to failureEvent, and a null view model drops the click.
     */
    override fun onClick(sourceView: View, callbackId: Int) {
        val viewModel: CreateAccountViewModel? = viewModel
        if (callbackId == 1) {
            if (viewModel != null) {
                val liveData = viewModel.successEvent
                liveData.value = Unit
            }
        } else if (callbackId == 2) {
            if (viewModel != null) {
                val liveData = viewModel.failureEvent
                liveData.value = Unit
            }
        }
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val viewModel: CreateAccountViewModel? = viewModel
        val item: ListItemPass? = item
        var dateString: String? = null
        var timeString: String? = null
        var accountName: String? = null
        var userName: String? = null
        // 5 is view model (1) plus 4. The time is captured once per pass and does not tick; it
        // changes only when the view model is set again or everything is invalidated.
        if (dirtyFlags and 5 != 0L) {
            // The current time is only formatted once a view model is bound
            if (viewModel != null) {
                val currentDateTime = OffsetDateTime.now(ZoneId.systemDefault())
                // HH gives a 24-hour hour followed by an am/pm marker, so 2:05:09 in the afternoon
                // reads like 14:05:09 PM in an English locale.
                val formatter = DateTimeFormatter
                    .ofPattern(
                        "HH:mm:ss a",
                        Locale.getDefault()
                    )
                    .withZone(ZoneId.systemDefault())
                    .withLocale(Locale.getDefault())
                dateString = formatter.format(currentDateTime)
            }
            timeString = tvTime.resources.getString(R.string.digital_badge_current_time, dateString)
        }
        // 6 is item (2) plus 4. A null item leaves both names null, which clears the two texts.
        if (dirtyFlags and 6 != 0L) {
            if (item != null) {
                accountName = item.accountName
                userName = item.userName
            }
        }
        // Listeners are attached only on a full invalidation, and they read the view model when
        // clicked.
        if (dirtyFlags and 4 != 0L) {
            tvText.setOnClickListener(mCallback10)
            tvSubText.setOnClickListener(mCallback11)
        }
        if (dirtyFlags and 6 != 0L) {
            TextViewBindingAdapter.setText(tvUserName, userName)
            TextViewBindingAdapter.setText(tvAccountName, accountName)
        }
        if (dirtyFlags and 5 != 0L) {
            TextViewBindingAdapter.setText(tvTime, timeString)
        }
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4
        }
        requestRebind()
    }

    /**
     * Nothing is registered for observation here, so no field change is ever claimed.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        return false
    }

    /**
     * item sets bit 2 and viewModel sets bit 1; each then notifies its property id and requests a
     * rebind.
     */
    override fun setItem(item: ListItemPass?) {
        this.item = item
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2
        }
        notifyPropertyChanged(24)
        requestRebind()
    }

    override fun setViewModel(viewModel: CreateAccountViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    companion object {
        val sViewsWithIds: SparseIntArray

        /**
         * Id-only views. tvText and tvSubText are also kept as fields because they carry the click
         * listeners.
         */
        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.appCompatImageView, 6)
            sViewsWithIds.put(R.id.cvDigitalBadgeCard, 7)
            sViewsWithIds.put(R.id.ivBorder, 8)
            sViewsWithIds.put(R.id.ivBadgeProfilePictureBg, 9)
            sViewsWithIds.put(R.id.ivBadgeProfilePicture, 10)
            sViewsWithIds.put(R.id.pbBadgeProfilePicture, 11)
            sViewsWithIds.put(R.id.ivLogo, 12)
            sViewsWithIds.put(R.id.tvText, 13)
            sViewsWithIds.put(R.id.tvSubText, 14)
        }
    }
}
