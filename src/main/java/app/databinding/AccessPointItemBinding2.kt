/*
 * Binds one access-point list row. It takes an AccessPoint and a position, turns the point's
 * state, door data and door type into texts, colours, icons and visibilities, and writes them onto
 * the row's views. Setters store the value, raise a dirty bit under the object's lock and request
 * a rebind; executeBindings later takes and clears those bits, derives values in a fixed order and
 * writes only the view groups whose masks match. Each derived boolean records its outcome as one
 * of a pair of extra bits in a local copy, and later steps test those bits to decide which branch
 * values to compute. A full rebind (0x200) also resets the sizes and visibility of the root and
 * two inner containers.
 */
package app.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.state.AccessPointState
import app.ui.smarthome.setDoorImageState
import app.ui.smarthome.setMatchParentWidth
import app.ui.smarthome.setViewEnabled
import app.ui.smarthome.setWrapContentHeight
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.sdk.enums.DoorType
import com.chauthai.swipereveallayout.SwipeRevealLayout

/**
 * Receives the 24-slot view array from mapBindings and passes twelve of its entries to the parent
 * binding; the slot indices must match the slots mapBindings fills, or the casts fail at
 * construction.
 */
class AccessPointItemBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    inputs: Array<Any?>
) : AccessPointItemBinding(
    bindingComponent, root,
    inputs[5] as CardView,
    inputs[4] as CardView,
    inputs[23] as RelativeLayout,
    inputs[7] as AppCompatImageView,
    inputs[8] as AppCompatImageView,
    inputs[13] as RelativeLayout,
    inputs[16] as RelativeLayout,
    inputs[3] as RelativeLayout,
    inputs[2] as RelativeLayout,
    inputs[1] as SwipeRevealLayout,
    inputs[9] as AppCompatTextView,
    inputs[10] as AppCompatTextView
) {
    /**
     * Scans root for 24 view slots, using sViewsWithIds for views found by id, and builds the
     * binding from that array.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 24, null, sViewsWithIds)
    )

    /**
     * These six views are bound here rather than in the parent and are assigned in init from fixed
     * slots of the inputs array.
     */
    val ivLeftIcon: AppCompatImageView
    val ivRightIcon: AppCompatImageView
    val tvSubtitle2: TextView
    val rootLayout: RelativeLayout
    val cardContainer: CardView
    val cardDetails: CardView

    // Dirty bits: 0x1 accessPoint, 0x20 position, 0x200 full rebind; the rest are derived.
    var mDirtyFlags: Long = -1

    /**
     * Reads the dirty bits once and derives everything from the accessPoint and position it
     * captures at the start. Values for a view group are computed only when that group's mask
     * matches. With only 0x20 pending, no mask outside the 0x220 check matches, so a position
     * change refreshes just the card-details visibility and the second subtitle.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Copying and clearing the bits under the lock means a setter that runs during this pass
        // raises fresh bits for the next pass, and those bits are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Read once, so the whole pass works from one accessPoint and one position even if a
        // setter runs meanwhile.
        val accessPoint = this.mAccessPoint
        val position = this.mPosition
        var state: AccessPointState? = null
        var showSuccessIcon = false
        var showBinForAnnualVersion = false
        var isProcessing = false
        var isSuccess = false
        var isDefault = false
        var door: Door? = null
        var displayName: String? = null
        var ivEditVisibility = 0
        var displayNameMissing = false
        // Masks that contain 0x1 or 0x200 fire when a new accessPoint was set or on a full rebind,
        // so a new point recomputes the whole state-derived branch.
        if (dirtyFlags and 0x20fL != 0L) {
            state = accessPoint?.state
            showSuccessIcon = safeUnbox(null as Boolean?)
            showBinForAnnualVersion = safeUnbox(null as Boolean?)
            if (dirtyFlags and 0x400020fL != 0L) {
                dirtyFlags = if (showSuccessIcon) dirtyFlags or 0x200000000000000L else dirtyFlags or 0x100000000000000L
            }
            if (dirtyFlags and 0x100000000000020fL != 0L) {
                dirtyFlags = if (showBinForAnnualVersion) dirtyFlags or 0x2000000L else dirtyFlags or 0x1000000L
            }
            // Processing is tested first because the subtitle text and the inner and container
            // colours use fixed values for it, while the other states are evaluated only under the
            // not-processing bits raised next.
            isProcessing = state == AccessPointState.PROCESSING
            if (dirtyFlags and 0x20fL != 0L) {
                dirtyFlags = if (isProcessing) dirtyFlags or 0x2000L or 0x20000L else dirtyFlags or 0x1000L or 0x10000L
            }
            if (dirtyFlags and 0x201L != 0L) {
                dirtyFlags = if (isProcessing) dirtyFlags or 0x8000L else dirtyFlags or 0x4000L
            }
            if (dirtyFlags and 0x201L != 0L) {
                isSuccess = state == AccessPointState.SUCCESSFUL
                isDefault = state == AccessPointState.DEFAULT
                if (dirtyFlags and 0x4000001201L != 0L) {
                    dirtyFlags = if (isSuccess) dirtyFlags or 8589934592L else dirtyFlags or 4294967296L
                }
                if (dirtyFlags and 0x4000L != 0L) {
                    dirtyFlags = if (isSuccess) dirtyFlags or 0x80000000000L else dirtyFlags or 0x40000000000L
                }
            }
            if (dirtyFlags and 0x201L != 0L) {
                door = accessPoint?.door
                var favorite = false
                // A null door leaves favorite false and displayName null, which hides the
                // favourite icon and sends the name to the onAirName fallback.
                if (door != null) {
                    favorite = door.isFavorite
                    displayName = door.displayName
                }
                dirtyFlags = if (favorite) dirtyFlags or 36028797018963968L else dirtyFlags or 18014398509481984L
                ivEditVisibility = if (favorite) View.VISIBLE else View.GONE
                displayNameMissing = displayName == null
                if (dirtyFlags and 0x201L != 0L) {
                    // The bit raised when displayName is null is the one that gates the onAirName
                    // lookup further down, so the door is read for its fallback name only when it
                    // is needed.
                    dirtyFlags = if (displayNameMissing) dirtyFlags or 140737488355328L else dirtyFlags or 70368744177664L
                }
            }
        }
        var tvSubtitle2String: String? = null
        var cardDetailsVisibility = 0
        if (dirtyFlags and 0x220L != 0L) {
            // Worked example: position 3 formats the text with 3 and, since it is above 0, shows
            // cardDetails; a null position unboxes to 0 and hides the card.
            tvSubtitle2String = tvSubtitle2.resources.getString(R.string.favorites_fragment_recently_accessed_text, position)
            val hasPosition = safeUnbox(position) > 0
            dirtyFlags = if (hasPosition) dirtyFlags or 2199023255552L else dirtyFlags or 1099511627776L
            cardDetailsVisibility = if (hasPosition) View.VISIBLE else View.GONE
        }
        var isFailed = false
        var onAirName: String? = null
        // This second pass over state runs only for branches the first pass marked as needed.
        // Under the not-processing bits it re-reads the state to decide success and failure, and
        // the failed/not-failed pair then chooses which card-inner colour rule applies below.
        if (dirtyFlags and 0x800000015000L != 0L) {
            if (dirtyFlags and 0x15000L != 0L) {
                if (accessPoint != null) {
                    state = accessPoint.state
                }
                if (dirtyFlags and 0x5000L != 0L) {
                    isSuccess = state == AccessPointState.SUCCESSFUL
                    if (dirtyFlags and 0x4000001201L != 0L) {
                        dirtyFlags = if (isSuccess) dirtyFlags or 8589934592L else dirtyFlags or 4294967296L
                    }
                    if (dirtyFlags and 0x4000L != 0L) {
                        dirtyFlags = if (isSuccess) dirtyFlags or 0x80000000000L else dirtyFlags or 0x40000000000L
                    }
                }
                if (dirtyFlags and 0x10000L != 0L) {
                    isFailed = state == AccessPointState.FAILED
                    dirtyFlags = if (isFailed) dirtyFlags or 0x8000000000L else dirtyFlags or 0x4000000000L
                }
            }
            if (dirtyFlags and 0x800000000000L != 0L) {
                if (accessPoint != null) {
                    door = accessPoint.door
                }
                onAirName = door?.onAirName
            }
        }
        // tvName gets displayName when present and the door's onAirName otherwise; for example,
        // displayName null with onAirName "Lobby" gives "Lobby", and a null door gives null.
        val tvNameText: String? = if (dirtyFlags and 0x201L != 0L) {
            if (displayNameMissing) onAirName else displayName
        } else {
            null
        }
        if (dirtyFlags and 0x4000000000L != 0L) {
            if (accessPoint != null) {
                state = accessPoint.state
            }
            isSuccess = state == AccessPointState.SUCCESSFUL
            if (dirtyFlags and 0x4000001201L != 0L) {
                dirtyFlags = if (isSuccess) dirtyFlags or 8589934592L else dirtyFlags or 4294967296L
            }
            if (dirtyFlags and 0x4000L != 0L) {
                dirtyFlags = if (isSuccess) dirtyFlags or 0x80000000000L else dirtyFlags or 0x40000000000L
            }
        }
        var isEngaged = false
        // Engaged is checked only when a branch needs it, and its false outcome is the bit that
        // later allows siteName to be read.
        if (dirtyFlags and 0x40100000000L != 0L) {
            isEngaged = state == AccessPointState.ENGAGED
            if (dirtyFlags and 0x40000000000L != 0L) {
                dirtyFlags = if (isEngaged) dirtyFlags or 2097152L else dirtyFlags or 1048576L
            }
        }
        var isSuccessOrEngaged = false
        var tvSubtitleTextColor = 0
        if (dirtyFlags and 0x4000001201L != 0L) {
            // Success and engaged share the green treatment: this one flag picks the subtitle
            // colour here and, through the bits it raises, the green card colours below.
            isSuccessOrEngaged = if (isSuccess) true else isEngaged
            if (dirtyFlags and 0x201L != 0L) {
                dirtyFlags = if (isSuccessOrEngaged) dirtyFlags or 524288L else dirtyFlags or 262144L
            }
            if (dirtyFlags and 0x1000L != 0L) {
                dirtyFlags = if (isSuccessOrEngaged) dirtyFlags or 0x8000000L else dirtyFlags or 0x4000000L
            }
            if (dirtyFlags and 0x4000000000L != 0L) {
                dirtyFlags = if (isSuccessOrEngaged) dirtyFlags or 0x2000000000000000L else dirtyFlags or 0x1000000000000000L
            }
            if (dirtyFlags and 0x201L != 0L) {
                tvSubtitleTextColor = getColorFromResource(tvSubtitle, if (isSuccessOrEngaged) R.color.color_42D895 else R.color.color_7D8FA3)
            }
        }
        // siteName is the default subtitle. It is read only under the not-engaged bit, and the two
        // blocks below either swap in the engaged or unlocked text or clear it to null when their
        // gate bit is absent.
        var siteName: String? = if (dirtyFlags and 0x100000L != 0L && accessPoint != null) accessPoint.siteName else null
        if (dirtyFlags and 0x4000000L != 0L) {
            showSuccessIcon = safeUnbox(null as Boolean?)
            if (dirtyFlags and 0x400020fL != 0L) {
                dirtyFlags = if (showSuccessIcon) dirtyFlags or 0x200000000000000L else dirtyFlags or 0x100000000000000L
            }
        }
        if (dirtyFlags and 0x1000000000000000L != 0L) {
            showBinForAnnualVersion = safeUnbox(null as Boolean?)
            if (dirtyFlags and 0x100000000000020fL != 0L) {
                dirtyFlags = if (showBinForAnnualVersion) dirtyFlags or 0x2000000L else dirtyFlags or 0x1000000L
            }
        }
        if (dirtyFlags and 0x40000000000L != 0L) {
            if (isEngaged) {
                siteName = tvSubtitle.resources.getString(R.string.access_point_engaged)
            }
        } else {
            siteName = null
        }
        if (dirtyFlags and 0x4000L != 0L) {
            if (isSuccess) {
                siteName = tvSubtitle.resources.getString(R.string.access_point_unlocked)
            }
        } else {
            siteName = null
        }
        // Processing overrides every other case: state PROCESSING yields the unlocking string
        // whatever siteName holds. The per-state block at the end of this method writes the
        // subtitle text and colour again.
        val tvSubtitleText: String? = if (dirtyFlags and 0x201L != 0L) {
            if (isProcessing) tvSubtitle.resources.getString(R.string.access_point_unlocking) else siteName
        } else {
            null
        }
        var doorDisabled = if (dirtyFlags and 0x1000000L != 0L) safeUnbox(null as Boolean?) else false
        if (dirtyFlags and 0x100000000000000L != 0L) {
            showBinForAnnualVersion = safeUnbox(null as Boolean?)
            if (dirtyFlags and 0x100000000000020fL != 0L) {
                dirtyFlags = if (showBinForAnnualVersion) dirtyFlags or 0x2000000L else dirtyFlags or 0x1000000L
            }
        }
        var anyDisabled = false
        if (dirtyFlags and 0x100000000000020fL != 0L) {
            // anyDisabled and then anytrue fold the disabled-style conditions together. When true,
            // they grey the row (muted name colour, dark card, disabled favourite icon, cards
            // disabled) and hide the side icons.
            anyDisabled = if (showBinForAnnualVersion) true else doorDisabled
            dirtyFlags = if (anyDisabled) dirtyFlags or 2251799813685248L else dirtyFlags or 1125899906842624L
            if (dirtyFlags and 0x20dL != 0L) {
                dirtyFlags = if (anyDisabled) dirtyFlags or 9007199254740992L else dirtyFlags or 4503599627370496L
            }
        }
        if (dirtyFlags and 0x4000000000000L != 0L) {
            showSuccessIcon = safeUnbox(null as Boolean?)
            if (dirtyFlags and 0x400020fL != 0L) {
                dirtyFlags = if (showSuccessIcon) dirtyFlags or 0x200000000000000L else dirtyFlags or 0x100000000000000L
            }
        }
        var wavelynxIconVisibility = 0
        // Reached only under the not-disabled bit; the side icons show only for WAVELYNX doors, so
        // a BLUETOOTH door, for example, gives GONE.
        if (dirtyFlags and 0x10000000000000L != 0L) {
            val doorType: DoorType? = accessPoint?.doorType
            val isWavelynx = doorType == DoorType.WAVELYNX
            dirtyFlags = if (isWavelynx) dirtyFlags or 562949953421312L else dirtyFlags or 281474976710656L
            wavelynxIconVisibility = if (isWavelynx) View.VISIBLE else View.GONE
        }
        var anytrue = false
        var favoriteDrawable: Drawable? = null
        var cardsEnabled = false
        var tvNameTextColor = 0
        var cardOuterColor = 0
        var stateColor = 0
        if (dirtyFlags and 0x100000000000020fL != 0L) {
            anytrue = if (anyDisabled) true else showSuccessIcon
            if (dirtyFlags and 0x20eL != 0L) {
                dirtyFlags = if (anytrue) {
                    dirtyFlags or 0x20000000L or 0x80000000L or 34359738368L
                } else {
                    dirtyFlags or 0x10000000L or 0x40000000L or 17179869184L
                }
            }
            if (dirtyFlags and 0x20fL != 0L) {
                dirtyFlags = if (anytrue) dirtyFlags or 137438953472L else dirtyFlags or 68719476736L
            }
            if (dirtyFlags and 0x1000000000000000L != 0L) {
                dirtyFlags = if (anytrue) dirtyFlags or 35184372088832L else dirtyFlags or 17592186044416L
            }
            if (dirtyFlags and 0x20eL != 0L) {
                tvNameTextColor = if (anytrue) getColorFromResource(tvName, R.color.color_7D8FA3) else getColorFromResource(tvName, R.color.semiTransparentWhite)
                cardOuterColor = getColorFromResource(cardOuter, if (anytrue) R.color.color_19232F else R.color.cynefenListItemColor)
                favoriteDrawable = if (anytrue) {
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(ivEdit.context, R.drawable.ic_favorited_disabled)
                } else {
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(ivEdit.context, R.drawable.ic_favorited)
                }
                cardsEnabled = !anytrue
            }
            if (dirtyFlags and 0x1000000000000000L != 0L) {
                stateColor = getColorFromResource(cardInner, if (anytrue) R.color.color_19232F else R.color.cynefenListItemColor)
            }
        }
        // A disabled row hides both side icons whatever the door type.
        val iconVisibility = if (dirtyFlags and 0x20dL != 0L) {
            if (anyDisabled) View.GONE else wavelynxIconVisibility
        } else {
            0
        }
        if (dirtyFlags and 0x400020fL != 0L) {
            // showSuccessIcon implies showBinForAnnualVersion here, and the combined value then
            // forces doorDisabled further down.
            if (showSuccessIcon) {
                showBinForAnnualVersion = true
            }
            dirtyFlags = if (showBinForAnnualVersion) dirtyFlags or 8388608L else dirtyFlags or 4194304L
        } else {
            showBinForAnnualVersion = false
        }
        // Card-inner colour, traced: when the state is not processing and is FAILED, the
        // not-failed bit stays clear, so stateColor is reset to 0 here and then set to the failure
        // colour below. When not failed but successful or engaged, it becomes green. Otherwise the
        // disabled-or-normal colour picked above stays.
        if (dirtyFlags and 0x4000000000L != 0L) {
            if (isSuccessOrEngaged) {
                stateColor = getColorFromResource(cardInner, R.color.color_42D895)
            }
        } else {
            stateColor = 0
        }
        if (dirtyFlags and 0x10000L != 0L) {
            if (isFailed) {
                stateColor = getColorFromResource(cardInner, R.color.color_F5827A)
            }
        } else {
            stateColor = 0
        }
        // Processing uses its own colour resource regardless of stateColor, which the two blocks
        // above have left at 0 in that case.
        val cardInnerColor = if (dirtyFlags and 0x20fL != 0L) {
            if (isProcessing) getColorFromResource(cardInner, R.color.color_7DA6DB) else stateColor
        } else {
            0
        }
        if (dirtyFlags and 0x400000L != 0L) {
            doorDisabled = safeUnbox(null as Boolean?)
        }
        var hideEdit = false
        // hideEdit starts from the door's two-factor flag: a door without two-factor, or no door
        // at all, hides the edit frame.
        if (dirtyFlags and 0x1000000000L != 0L) {
            if (accessPoint != null) {
                door = accessPoint.door
            }
            hideEdit = !(door?.twoFactorEnabled ?: false)
        }
        var cardDetailsColor = 0
        // Container colour mirrors the inner one. When not processing and successful or engaged,
        // it is the success background. When not processing otherwise, it is the dark colour if
        // doorDisabled and the list colour if not. When processing, it is the list colour.
        if (dirtyFlags and 0x400020fL != 0L) {
            if (showBinForAnnualVersion) {
                doorDisabled = true
            }
            if (dirtyFlags and 0x4000000L != 0L) {
                dirtyFlags = if (doorDisabled) dirtyFlags or 2048L else dirtyFlags or 1024L
            }
            if (dirtyFlags and 0x4000000L != 0L) {
                cardDetailsColor = getColorFromResource(cardContainer, if (doorDisabled) R.color.color_19232F else R.color.cynefenListItemColor)
            }
        } else {
            doorDisabled = false
        }
        var rlEditVisibility = 0
        // Example: a two-factor door on an enabled row shows rlEdit; the same door with anytrue
        // true hides it.
        if (dirtyFlags and 0x20fL != 0L) {
            if (anytrue) {
                hideEdit = true
            }
            dirtyFlags = if (hideEdit) dirtyFlags or 576460752303423488L else dirtyFlags or 288230376151711744L
            rlEditVisibility = if (!hideEdit) View.VISIBLE else View.GONE
        }
        if (dirtyFlags and 0x1000L != 0L) {
            if (isSuccessOrEngaged) {
                cardDetailsColor = getColorFromResource(cardContainer, R.color.successGreenBackground)
            }
        } else {
            cardDetailsColor = 0
        }
        val cardContainerColor = if (dirtyFlags and 0x20fL != 0L) {
            if (isProcessing) getColorFromResource(cardContainer, R.color.cynefenListItemColor) else cardDetailsColor
        } else {
            0
        }
        // All of these greyed-versus-normal outputs come from anytrue and are written under one
        // mask.
        if (dirtyFlags and 0x20eL != 0L) {
            cardOuter.setCardBackgroundColor(cardOuterColor)
            cardOuter.setViewEnabled(cardsEnabled)
            cardInner.setViewEnabled(cardsEnabled)
            ivEdit.setImageDrawable(favoriteDrawable)
            tvName.setTextColor(tvNameTextColor)
        }
        if (dirtyFlags and 0x20fL != 0L) {
            cardInner.setCardBackgroundColor(cardInnerColor)
            // doorDisabled stops any running animation and shows the disabled door image;
            // otherwise setDoorImageState picks the image from the state.
            if (doorDisabled) {
                ivDelete.clearAnimation()
                ivDelete.setImageResource(R.drawable.ic_door_disabled)
            } else {
                setDoorImageState(ivDelete, state!!)
            }
            rlEdit.visibility = rlEditVisibility
            cardContainer.setCardBackgroundColor(cardContainerColor)
        }
        if (dirtyFlags and 0x201L != 0L) {
            // This runs after the state image above. For INTERNET, HYBRID and BLUETOOTH doors it
            // replaces that image with the disabled one when the needed channel is off (HYBRID
            // only when both channels are off). Every other door type gets the open-door image.
            ivDelete.clearAnimation()
            // Door icon depends on which channels the door type needs
            when (accessPoint!!.doorType) {
                DoorType.INTERNET -> if (!accessPoint.isNetworkEnabled) {
                    ivDelete.setImageResource(R.drawable.ic_door_disabled)
                }
                DoorType.HYBRID -> if (!accessPoint.isBluetoothEnabled && !accessPoint.isNetworkEnabled) {
                    ivDelete.setImageResource(R.drawable.ic_door_disabled)
                }
                DoorType.BLUETOOTH -> if (!accessPoint.isBluetoothEnabled) {
                    ivDelete.setImageResource(R.drawable.ic_door_disabled)
                }
                else -> ivDelete.setImageResource(R.drawable.ic_door_open)
            }
            // Favourite doors show ivEdit; for other doors it is GONE and takes no space.
            ivEdit.visibility = ivEditVisibility
            // Swiping is allowed only in the DEFAULT state; any other state locks the drag.
            swipeLayout.setLockDrag(!isDefault)
            TextViewBindingAdapter.setText(tvName, tvNameText)
            TextViewBindingAdapter.setText(tvSubtitle, tvSubtitleText)
            tvSubtitle.setTextColor(tvSubtitleTextColor)
            // This per-state block runs after the generic text and colour writes, so its values
            // are what the subtitle finally shows. For example, FAILED shows the failed-unlock
            // string in the failure colour, and DEFAULT or any unlisted state shows siteName.
            when (accessPoint.state) {
                AccessPointState.PROCESSING -> {
                    tvSubtitle.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.color_7D8FA3))
                    tvSubtitle.setText(R.string.access_point_unlocking)
                }
                AccessPointState.DEFAULT -> {
                    tvSubtitle.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.color_7D8FA3))
                    tvSubtitle.text = accessPoint.siteName
                }
                AccessPointState.SUCCESSFUL -> {
                    tvSubtitle.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.color_59B0A6))
                    tvSubtitle.setText(R.string.access_point_unlocked)
                }
                AccessPointState.FAILED -> {
                    tvSubtitle.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.color_F5827A))
                    tvSubtitle.setText(R.string.access_point_failed_unlock)
                }
                AccessPointState.ENGAGED -> {
                    tvSubtitle.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.color_59B0A6))
                    tvSubtitle.setText(R.string.access_point_engaged)
                }
                else -> {
                    tvSubtitle.setTextColor(ContextCompat.getColor(CynefenPassApplication.getInstance().applicationContext, R.color.color_7D8FA3))
                    tvSubtitle.text = accessPoint.siteName
                }
            }
        }
        // Runs only on a full rebind: it applies the size helpers to rootLayout and rlUnlock,
        // gives rlFavorite match-parent height and wrap-content width, and makes all three
        // visible.
        if (dirtyFlags and 0x200L != 0L) {
            rootLayout.setWrapContentHeight()
            rootLayout.setMatchParentWidth()
            rootLayout.visibility = View.VISIBLE
            rlUnlock.setWrapContentHeight()
            rlUnlock.setMatchParentWidth()
            rlUnlock.visibility = View.VISIBLE
            rlFavorite.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            rlFavorite.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            rlFavorite.visibility = View.VISIBLE
        }
        if (dirtyFlags and 0x20DL != 0L) {
            ivLeftIcon.visibility = iconVisibility
            ivRightIcon.visibility = iconVisibility
        }
        if (dirtyFlags and 0x220L != 0L) {
            cardDetails.visibility = cardDetailsVisibility
            TextViewBindingAdapter.setText(tvSubtitle2, tvSubtitle2String)
        }
    }

    /**
     * Stays true while any bit is pending, including the full-rebind bit set in init.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Replaces the pending bits with the full-rebind bit instead of merging them; every
     * view-writing mask contains 0x200, so the next pass rewrites every view.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200L
        }
        requestRebind()
    }

    /**
     * No observable fields are tracked, so changes inside objects never trigger a rebind here;
     * rebinds come from the setters and invalidateAll.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setSelectedIndex(selectedIndex: Int?) {
    }

    /**
     * Stores the value before raising 0x20 so that the rebind reads the new position.
     */
    override fun setPosition(position: Int?) {
        this.mPosition = position
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    /**
     * Raising 0x1 makes the next pass recompute everything derived from the access point. Because
     * field changes are not observed, later changes inside the same AccessPoint appear only after
     * it is set again or invalidateAll runs.
     */
    override fun setAccessPoint(accessPoint: AccessPoint?) {
        this.mAccessPoint = accessPoint
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    override fun swipeOpened() {
    }

    override fun swipeClosed() {
    }

    /**
     * Clears the binding tags that mapBindings used to locate the views, assigns this class's own
     * views from their slots, registers the binding on the root under R.id.dataBinding and
     * schedules the first full rebind. mDirtyFlags is declared above this block, so its starting
     * value of -1 is set first and then replaced by 0x200 here.
     */
    init {
        cardOuter.tag = null
        cardInner.tag = null
        ivDelete.tag = null
        ivEdit.tag = null
        rlEdit.tag = null
        rootLayout = inputs[0] as RelativeLayout
        rootLayout.tag = null
        ivLeftIcon = inputs[11] as AppCompatImageView
        ivLeftIcon.tag = null
        ivRightIcon = inputs[12] as AppCompatImageView
        ivRightIcon.tag = null
        cardDetails = inputs[14] as CardView
        cardDetails.tag = null
        tvSubtitle2 = inputs[15] as TextView
        tvSubtitle2.tag = null
        cardContainer = inputs[6] as CardView
        cardContainer.tag = null
        rlUnlock.tag = null
        rlFavorite.tag = null
        swipeLayout.tag = null
        tvName.tag = null
        tvSubtitle.tag = null
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray
        init {
            // Ids of views located by id: mapBindings places each one in the given slot of the
            // 24-entry array, and the constructor casts slots 16 and 23 from this set.
            sViewsWithIds = SparseIntArray().apply {
                put(R.id.rlEditFrame, 16)
                put(R.id.ivEdit, 17)
                put(R.id.rlItem, 18)
                put(R.id.rlContainerIconography, 19)
                put(R.id.doorIconId, 20)
                put(R.id.llContainerNames, 21)
                put(R.id.llSubtitleContainer, 22)
                put(R.id.dotsIconId, 23)
            }
        }
    }
}
