/*
 * Binds one BshDevice to a swipeable list row: card colors, enabled state, favorite and state
 * icons, name, status text and the recently accessed caption. setDevice stores the device, marks
 * bit 0x4 dirty and requests a rebind. executeBindings later takes and clears the dirty bits,
 * computes only the value groups whose mask bits are set, and writes them to the views.
 * invalidateAll, which the init block calls, sets 0x40. That bit is in every mask tested, so the
 * first pass writes every view. All views come from one mapBindings array: the superclass receives
 * some by index and the rest are kept in fields here.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.ui.smarthome.setDeviceIcon
import app.ui.smarthome.setDeviceStatusText
import app.ui.smarthome.setLockIcon
import app.ui.smarthome.setViewEnabled
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.BshDevice
import app.state.SmartHomeDeviceState
import com.chauthai.swipereveallayout.SwipeRevealLayout

/**
 * Slots 0 to 12 are the views whose tags init clears, and 13 to 21 come from sViewsWithIds, which
 * gives the 22 slots requested from mapBindings. The casts in the superclass call run before init,
 * so a layout whose view at one of these indices has another type fails here with a
 * ClassCastException.
 */
class DeviceItemBinding2 private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) : AbstractDeviceItemBinding(
    component,
    view,
    bindings[3] as CardView,
    bindings[2] as CardView,
    bindings[6] as AppCompatImageView,
    bindings[8] as LinearLayout,
    bindings[1] as SwipeRevealLayout,
    bindings[7] as AppCompatTextView
) {
    /**
     * Pending-change bits, read and written only while holding the lock on this binding. The start
     * value -1 sets every bit, but it lasts only until init calls invalidateAll, which replaces it
     * with 0x40.
     */
    @JvmField
    var mDirtyFlags: Long = -1L
    @JvmField
    val mNameText: AppCompatTextView
    @JvmField
    val mStateIcon: AppCompatImageView
    @JvmField
    val mIconCard: CardView
    @JvmField
    val mIconImage: AppCompatImageView
    @JvmField
    val mContainerCard: CardView
    @JvmField
    val mRecentlyAccessedText: TextView

    /**
     * mapBindings walks the inflated view tree and returns 22 slots, filled from binding tags and
     * from the id table in sViewsWithIds.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 22, null, sViewsWithIds)
    )

    /**
     * Clearing each view's tag removes the markers mapBindings used to find the views. The vals
     * declared above must be assigned in this block.
     */
    init {
        frontCard.setTag(null)
        backCard.setTag(null)
        deviceIcon.setTag(null)
        actionsLayout.setTag(null)
        (bindings[0] as RelativeLayout).setTag(null)
        mStateIcon = bindings[10] as AppCompatImageView
        mStateIcon.setTag(null)
        mContainerCard = bindings[11] as CardView
        mContainerCard.setTag(null)
        mRecentlyAccessedText = bindings[12] as TextView
        mRecentlyAccessedText.setTag(null)
        mIconCard = bindings[4] as CardView
        mIconCard.setTag(null)
        mIconImage = bindings[5] as AppCompatImageView
        mIconImage.setTag(null)
        mNameText = bindings[9] as AppCompatTextView
        mNameText.setTag(null)
        swipeLayout.setTag(null)
        deviceName.setTag(null)
        // Storing this binding under R.id.dataBinding lets the library find it again from the root
        // view.
        view.setTag(R.id.dataBinding, this)
        // Comes last because it schedules the first executeBindings, which reads the fields
        // assigned above.
        invalidateAll()
    }

    /**
     * The bits tested here are 0x2, 0x4, 0x8, 0x20 and 0x40. In this class, only setDevice (0x4)
     * and invalidateAll (0x40) set any of them. A device change with flags 0x4 passes masks 0x4c
     * and 0x44 but not 0x42, 0x48 or 0x60. It refreshes the device fields and state colors and
     * leaves the front card color, enabled state and recently accessed views as they were.
     */
    override fun executeBindings() {
        // Snapshot and clear under the lock, so a setter that fires during this pass sets fresh
        // bits for the next pass instead of being lost.
        var l = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val bshDevice = device
        val l1 = l and 0x42L
        val recentlyAccessedText: String?
        val recentlyAccessedVisibility: Int
        // Recently accessed group: a count above 0 gives visibility 0 (VISIBLE), otherwise 8
        // (GONE).
        if (l1 != 0L) {
            val recentlyAccessedCount = ViewDataBinding.safeUnbox(null as Int?)
            recentlyAccessedText = mRecentlyAccessedText.resources.getString(
                R.string.favorites_fragment_recently_accessed_text,
                *arrayOf<Any?>(null)
            )
            val hasRecentlyAccessed = recentlyAccessedCount > 0
            if (l1 != 0L) {
                l = l or (if (hasRecentlyAccessed) 256L else 128L)
            }
            recentlyAccessedVisibility = if (!hasRecentlyAccessed) 8 else 0
        } else {
            recentlyAccessedText = null
            recentlyAccessedVisibility = 0
        }
        val favoriteVisibility: Int
        val smartHomeDeviceState: SmartHomeDeviceState?
        val isDisabled: Boolean
        val backCardColor: Int
        val nameTextColor: Int
        val isEnabled: Boolean
        val frontCardColor: Int
        val type: String?
        val name: String?
        val actionsVisibility: Int
        val state: String?
        val stateIconVisibility: Int
        val isDefaultState: Boolean
        // Runs for bits 0x4, 0x8 or 0x40. The nested checks then narrow to 0x44 for the device
        // fields and 0x48 for colors and enabled state.
        if ((l and 0x4cL) != 0L) {
            val l2 = l and 0x44L
            if (l2 != 0L) {
                val favorite: Boolean
                // A null device yields null type, name and state and favorite false, which gives
                // favoriteVisibility 8 (GONE).
                if (bshDevice != null) {
                    favorite = bshDevice.isFavorite
                    type = bshDevice.type
                    name = bshDevice.name
                    state = bshDevice.state
                } else {
                    type = null
                    name = null
                    state = null
                    favorite = false
                }
                if (l2 != 0L) {
                    l = l or (if (favorite) 262144L else 131072L)
                }
                favoriteVisibility = if (!favorite) 8 else 0
            } else {
                type = null
                name = null
                state = null
                favoriteVisibility = 0
            }
            // Read outside the 0x44 check, so the state-based color block below also has the state
            // when only 0x8 is dirty.
            smartHomeDeviceState = bshDevice?.smartHomeDeviceState
            isDisabled = ViewDataBinding.safeUnbox(null as Boolean?)
            if ((l and 0x48L) != 0L) {
                l = if (isDisabled) {
                    l or 0x400L or 0x1000L or 0x10000L or 4194304L
                } else {
                    l or 0x200L or 0x800L or 0x8000L or 2097152L
                }
            }
            val l3 = l and 0x44L
            // Any state other than DEFAULT, including a null device, makes the state icon 4
            // (INVISIBLE, still taking layout space) and, further down, locks the swipe drag.
            if (l3 != 0L) {
                isDefaultState = smartHomeDeviceState == SmartHomeDeviceState.DEFAULT
                if (l3 != 0L) {
                    l = l or (if (isDefaultState) 16384L else 8192L)
                }
                stateIconVisibility = if (!isDefaultState) 4 else 0
            } else {
                isDefaultState = false
                stateIconVisibility = 0
            }
            // Disabled rows use color_19232F on both cards and color_7D8FA3 on the name, and hide
            // the actions (8). Enabled rows use cynefenListItemColor and semiTransparentWhite, and
            // show the actions.
            if ((l and 0x48L) != 0L) {
                val notDisabled = !isDisabled
                frontCardColor = if (isDisabled) {
                    ViewDataBinding.getColorFromResource(frontCard, R.color.color_19232F)
                } else {
                    ViewDataBinding.getColorFromResource(frontCard, R.color.cynefenListItemColor)
                }
                actionsVisibility = if (isDisabled) 8 else 0
                backCardColor = if (isDisabled) {
                    ViewDataBinding.getColorFromResource(backCard, R.color.color_19232F)
                } else {
                    ViewDataBinding.getColorFromResource(backCard, R.color.cynefenListItemColor)
                }
                nameTextColor = ViewDataBinding.getColorFromResource(
                    deviceName,
                    if (isDisabled) R.color.color_7D8FA3 else R.color.semiTransparentWhite
                )
                isEnabled = ViewDataBinding.safeUnbox(notDisabled)
            } else {
                // These zero defaults never reach a view, because every write that uses them sits
                // behind the same 0x48 check.
                backCardColor = 0
                nameTextColor = 0
                frontCardColor = 0
                isEnabled = false
                actionsVisibility = 0
            }
        } else {
            type = null
            state = null
            smartHomeDeviceState = null
            name = null
            backCardColor = 0
            nameTextColor = 0
            frontCardColor = 0
            favoriteVisibility = 0
            stateIconVisibility = 0
            actionsVisibility = 0
            isDefaultState = false
            isEnabled = false
            isDisabled = false
        }
        // Whenever bit 0x20 or 0x40 is dirty, including every invalidateAll pass,
        // mRecentlyAccessedText gets visibility 8 (GONE) at the end of the method. Its container
        // card's visibility is set separately.
        val l4 = l and 0x60L
        val statusVisibility: Int
        if (l4 != 0L) {
            if (l4 != 0L) {
                l = l or 0x80000L
            }
            statusVisibility = 8
        } else {
            statusVisibility = 0
        }
        // 0x48 lies within 0x4c, so whenever this block runs the next one runs too. The backCard
        // color set here is therefore always replaced below.
        if ((l and 0x48L) != 0L) {
            frontCard.setCardBackgroundColor(frontCardColor)
            frontCard.setViewEnabled(isEnabled)
            backCard.setCardBackgroundColor(backCardColor)
            backCard.setViewEnabled(isEnabled)
            actionsLayout.visibility = actionsVisibility
            deviceName.setTextColor(nameTextColor)
        }
        if ((0x4cL and l) != 0L) {
            // The disabled check comes first, so a disabled row shows color_19232F even in the
            // success or failure state.
            if (isDisabled) {
                backCard.setCardBackgroundColor(
                    ContextCompat.getColor(
                        CynefenPassApplication.getInstance().applicationContext,
                        R.color.color_19232F
                    )
                )
            } else {
                // ordinals 2 and 3 are the success and failure states
                when (smartHomeDeviceState?.ordinal) {
                    2 -> {
                        backCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                CynefenPassApplication.getInstance().applicationContext,
                                R.color.smart_home_border_success
                            )
                        )
                    }
                    3 -> {
                        backCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                CynefenPassApplication.getInstance().applicationContext,
                                R.color.smart_home_border_failed
                            )
                        )
                    }
                    else -> {
                        backCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                CynefenPassApplication.getInstance().applicationContext,
                                R.color.cynefenListItemColor
                            )
                        )
                    }
                }
            }
            // The icon card follows the same order as the back card: disabled first, then state
            // ordinals 2 and 3, and color_202D3B for every other state.
            if (isDisabled) {
                mIconCard.setCardBackgroundColor(
                    ContextCompat.getColor(
                        CynefenPassApplication.getInstance().applicationContext,
                        R.color.color_19232F
                    )
                )
            } else {
                // A null smartHomeDeviceState takes the else branch, because the safe call yields
                // null.
                when (smartHomeDeviceState?.ordinal) {
                    2 -> {
                        mIconCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                CynefenPassApplication.getInstance().applicationContext,
                                R.color.smart_home_success_unlock_door_background
                            )
                        )
                    }
                    3 -> {
                        mIconCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                CynefenPassApplication.getInstance().applicationContext,
                                R.color.smart_home_fail_unlock_door_background
                            )
                        )
                    }
                    else -> {
                        mIconCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                CynefenPassApplication.getInstance().applicationContext,
                                R.color.color_202D3B
                            )
                        )
                    }
                }
            }
        }
        // setLockIcon, setDeviceIcon and setDeviceStatusText receive the raw values, null
        // included. Drag stays locked whenever the state is not DEFAULT.
        if (l and 0x44L != 0L) {
            deviceIcon.visibility = favoriteVisibility
            mStateIcon.visibility = stateIconVisibility
            setLockIcon(mStateIcon, state, type)
            setDeviceIcon(mIconImage, bshDevice)
            setDeviceStatusText(mNameText, bshDevice)
            swipeLayout.setLockDrag(!isDefaultState)
            TextViewBindingAdapter.setText(deviceName, name)
        }
        // The recently accessed container and caption update only for bits 0x2 or 0x40.
        if (l and 0x42L != 0L) {
            mContainerCard.visibility = recentlyAccessedVisibility
            TextViewBindingAdapter.setText(mRecentlyAccessedText, recentlyAccessedText)
        }
        if (l and 0x60L != 0L) {
            mRecentlyAccessedText.visibility = statusVisibility
        }
    }

    /**
     * True while any bit is set, including the -1 start value.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return mDirtyFlags != 0L }
    }

    /**
     * Replaces the flags rather than ORing them, because 0x40 alone passes every mask in
     * executeBindings.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    /**
     * This class registers no observables, so there is no field change to react to.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Only bit 0x4 is added, so the next pass refreshes the device fields and state colors but not
     * the 0x48 or 0x42 groups.
     */
    override fun setDevice(bshDevice: BshDevice?) {
        mDevice = bshDevice
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(8)
        requestRebind()
    }


    /**
     * Views found by id rather than by tag, placed in slots 13 to 21 after the 13 tagged views.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.rlSwipedContainer, 13)
            put(R.id.rlEditFrame, 14)
            put(R.id.ivEdit, 15)
            put(R.id.rlItemContainer, 16)
            put(R.id.rlItem, 17)
            put(R.id.rlContainerIconography, 18)
            put(R.id.doorIconId, 19)
            put(R.id.llContainerNames, 20)
            put(R.id.dotsIconId, 21)
        }
    }
}
