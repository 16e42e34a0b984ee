/*
 * Binds one access-point row: it turns an AccessPoint and a CynefenAccessPointsViewModel into the
 * door name, site name, magic-button support text and icon, and turns three button taps back into
 * view-model calls. Setters and LiveData changes only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and touches only the
 * views whose inputs changed. Bit 0x20, set by invalidateAll, stands for everything, so the first
 * pass attaches the listeners and fills every view. onClick reads accessPoint and viewModel at tap
 * time, so it sees whatever the setters last stored.
 */
package app.databinding

import kotlinx.coroutines.launch

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.models.AccessPoint
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.viewmodels.CynefenAccessPointsViewModel
import com.cynefen.sdk.enums.DoorType
import com.google.android.material.button.MaterialButton
import app.coroutines.AppUtils
import app.accesspoints.flows.engageArmReaderCoroutine

/**
 * Slots 0–7 and 15 of the 16-slot bindings array feed the superclass views; slots 8–14 are only
 * cast in init.
 */
class AccessPointItemBinding3 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : AccessPointBinding(
    bindingComponent,
    root,
    bindings[7] as MaterialButton?,
    bindings[6] as MaterialButton?,
    bindings[15] as MaterialButton?,
    bindings[5] as MaterialButton?,
    bindings[0] as ConstraintLayout?,
    bindings[1] as AppCompatTextView?,
    bindings[4] as AppCompatTextView?,
    bindings[2] as AppCompatTextView?,
), ClickListener.ClickCallback {
    /**
     * Bits are 0x1 deviceName changed, 0x2 favoriteChanged changed, 0x4 isRefreshing changed, 0x8
     * accessPoint set, 0x10 viewModel set and 0x20 full rebind; the starting -1 is replaced by
     * 0x20 when init calls invalidateAll, and any nonzero value means a rebind is pending.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    @JvmField
    val imageIcon: AppCompatImageView

    @JvmField
    val magicClickListener: ClickListener

    @JvmField
    val itemClickListener: ClickListener

    @JvmField
    val favoriteClickListener: ClickListener

    /**
     * Maps the 16 slots of root, with sViewsWithIds giving the slots of views located by id, and
     * hands the array to the private constructor.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 16, null, sViewsWithIds),
    )

    init {
        // Views that are only looked up by id, not bound
        bindings[8] as CardView?
        bindings[10] as RelativeLayout?
        bindings[12] as LinearLayoutCompat?
        bindings[11] as LinearLayoutCompat?
        bindings[9] as RelativeLayout?
        bindings[13] as View?
        bindings[14] as View?
        unlockButton.tag = null
        lockButton.tag = null
        closeButton.tag = null
        rootLayout.tag = null
        imageIcon = bindings[3] as AppCompatImageView
        imageIcon.tag = null
        nameText.tag = null
        detailText.tag = null
        statusText.tag = null
        // Stores this binding in the root's dataBinding tag, where the data binding library looks
        // it up from the view.
        root.setTag(R.id.dataBinding, this)
        // The listeners are built with ids 1, 2 and 3 before invalidateAll, so the first pass
        // under bit 0x20 has them ready to attach to closeButton, lockButton and unlockButton.
        itemClickListener = ClickListener(this, 1)
        favoriteClickListener = ClickListener(this, 2)
        magicClickListener = ClickListener(this, 3)
        // Sets only bit 0x20, which every mask in executeBindings includes, so the first pass
        // binds all views.
        invalidateAll()
    }

    /**
     * sourceId is the number each ClickListener was built with: 1 for closeButton, 2 for
     * lockButton, 3 for unlockButton; a null viewModel makes every case do nothing.
     */
    override fun onClick(view: View, sourceId: Int) {
        when (sourceId) {
            1 -> {
                val accessPoint = this.accessPoint
                val viewModel = this.viewModel
                if (viewModel != null) {
                    // Posting the access point, even a null one, lets observers of
                    // deviceToActLockLiveDataState react to the row being chosen.
                    viewModel.deviceToActLockLiveDataState.value = accessPoint
                }
            }
            2 -> {
                val accessPoint = this.accessPoint
                val viewModel = this.viewModel
                // Both a view model and an access point are needed; otherwise the favourite tap is
                // dropped.
                if (viewModel != null && accessPoint != null) {
                    viewModel.onFavoriteClicked(accessPoint)
                }
            }
            3 -> {
                val accessPoint = this.accessPoint
                val viewModel = this.viewModel
                if (viewModel != null && accessPoint != null) {
                    val door = accessPoint.door
                    if (door != null) {
                        // A null door, or a door without an id, ends onClick here before anything
                        // is launched.
                        val id = door.id ?: return
                        // launch returns at once, so the tap handler does not wait for
                        // engageArmReaderCoroutine, which runs in the scope AppUtils returns for
                        // this view model.
                        AppUtils.getViewModelScope(viewModel).launch { engageArmReaderCoroutine(viewModel, id) }
                    }
                }
            }
        }
    }

    /**
     * True from construction until the first executeBindings clears the flags, and again after any
     * setter or watched LiveData marks a bit.
     */
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Assigns rather than ORs, since 0x20 already implies every other bit tested by the masks in
     * executeBindings.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    public override fun onFieldChange(
        localFieldId: Int, `object`: Any?,
        fieldId: Int,
    ): Boolean {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings: 0
        // deviceName, 1 favoriteChanged, 2 isRefreshing; only fieldId 0 marks the matching bit,
        // and returning true asks for a rebind.
        when (localFieldId) {
            0 -> {
                `object` as LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                `object` as MutableLiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                    }
                    return true
                }
                return false
            }
            2 -> {
                `object` as LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Marks 0x8, which only mask 0x28 tests, so only the door name, detail text, icon and site
     * name are rebound.
     */
    override fun setAccessPoint(accessPoint: AccessPoint?) {
        this.accessPoint = accessPoint
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    /**
     * Marks 0x10, which falls in masks 0x31, 0x32 and 0x34, so all three LiveData are re-read from
     * the new view model and their observers moved to it.
     */
    override fun setViewModel(viewModel: CynefenAccessPointsViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(34)
        super.requestRebind()
    }

    public override fun executeBindings() {
        // Taking and zeroing the flags under the lock means a change that lands during binding
        // sets fresh bits and schedules another pass instead of being lost.
        var dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val accessPoint = this.accessPoint
        val viewModel = this.viewModel
        var door: Door? = null
        var doorDisplayName: String? = null
        var displayNameEmpty = false
        var detailTextColor = 0
        var imageIconVisibility = 0
        var detailTextValue: String? = null
        var detailTextDrawable: Drawable? = null
        var siteName: String? = null
        // Mask 0x28 means accessPoint set or full rebind; for example a WAVELYNX door shows the
        // icon and the supports text in textWhite with the magic-button drawable, while any other
        // or null door type hides the icon and uses color_A5B4C4 with no drawable.
        if ((dirtyFlags and 0x28L) != 0L) {
            var doorType: DoorType? = null
            if (accessPoint != null) {
                siteName = accessPoint.siteName
                door = accessPoint.door
                doorType = accessPoint.doorType
            }
            if (door != null) {
                doorDisplayName = door.displayName
            }
            // Only WaveLynx doors support the magic button
            val isWavelynx = doorType == DoorType.WAVELYNX
            dirtyFlags = if (isWavelynx) {
                dirtyFlags or 0x80L or 0x200L or 0x8000L or 0x80000L
            } else {
                dirtyFlags or 0x40L or 0x100L or 0x4000L or 0x40000L
            }
            displayNameEmpty = TextUtils.isEmpty(doorDisplayName)
            detailTextColor = getColorFromResource(
                detailText,
                if (isWavelynx) R.color.textWhite else R.color.color_A5B4C4
            )
            imageIconVisibility = if (isWavelynx) View.VISIBLE else View.GONE
            detailTextValue = detailText.resources.getString(
                if (isWavelynx) R.string.edit_screen_supports_magic_button else R.string.edit_screen_does_not_support_magic_button
            )
            detailTextDrawable = if (isWavelynx) {
                androidx.appcompat.content.res.AppCompatResources.getDrawable(detailText.context, R.drawable.ic_magic_button_new_icon)
            } else {
                null
            }
            // Bit 0x800 records an empty display name, and the on-air name below is read only when
            // it is set.
            dirtyFlags = if (displayNameEmpty) {
                dirtyFlags or 0x800L
            } else {
                dirtyFlags or 0x400L
            }
        }
        var deviceName: String? = null
        var favoriteButtonText: String? = null
        var unlockButtonVisibility = 0
        // 0x37 covers viewModel set, full rebind and any of the three LiveData changes; each inner
        // mask adds just its own LiveData bit.
        if ((dirtyFlags and 0x37L) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                val deviceNameLiveData = viewModel?.deviceName
                // Registering on every such pass moves the observer to the current view model's
                // LiveData; with no view model slot 0 is left without a source.
                updateLiveDataRegistration(0, deviceNameLiveData)
                deviceName = deviceNameLiveData?.value
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                val favoriteChangedLiveData = viewModel?.favoriteChanged
                updateLiveDataRegistration(1, favoriteChangedLiveData)
                // safeUnbox turns a missing value into false, so a null favoriteChanged shows the
                // add-to-favourites text.
                val isFavorite = safeUnbox(favoriteChangedLiveData?.value)
                dirtyFlags = if (isFavorite) {
                    dirtyFlags or 0x20000L
                } else {
                    dirtyFlags or 0x10000L
                }
                favoriteButtonText = lockButton.resources.getString(
                    if (isFavorite) R.string.edit_screen_remove_from_favourites else R.string.edit_screen_add_to_favorites
                )
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                val refreshingLiveData = viewModel?.isRefreshing
                updateLiveDataRegistration(2, refreshingLiveData)
                val isRefreshing = safeUnbox(refreshingLiveData?.value)
                dirtyFlags = if (isRefreshing) {
                    dirtyFlags or 0x2000L
                } else {
                    dirtyFlags or 0x1000L
                }
                // unlockButton is shown only while isRefreshing is true; a null value counts as
                // false and hides it.
                unlockButtonVisibility = if (isRefreshing) View.VISIBLE else View.GONE
            }
        }
        // Empty covers null and "": displayName "" with onAirName "Gate" gives doorName "Gate",
        // while displayName "Lobby" gives "Lobby" and onAirName is never read.
        val doorOnAirName = if ((dirtyFlags and 0x800L) != 0L && door != null) door.onAirName else null
        // Falls back to the on-air name when the door has no display name
        val doorName = if ((dirtyFlags and 0x28L) != 0L) {
            if (displayNameEmpty) doorOnAirName else doorDisplayName
        } else null
        // Only a full rebind attaches the listeners; they carry no data, so later passes leave
        // them in place.
        if ((dirtyFlags and 0x20L) != 0L) {
            unlockButton.setOnClickListener(magicClickListener)
            lockButton.setOnClickListener(favoriteClickListener)
            closeButton.setOnClickListener(itemClickListener)
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            // unlockButton's label is the view model's deviceName, null when there is no view
            // model.
            TextViewBindingAdapter.setText(unlockButton, deviceName)
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            unlockButton.visibility = unlockButtonVisibility
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            TextViewBindingAdapter.setText(lockButton, favoriteButtonText)
        }
        if ((dirtyFlags and 0x28L) != 0L) {
            imageIcon.visibility = imageIconVisibility
            TextViewBindingAdapter.setText(nameText, doorName)
            val textView = detailText
            // setCompoundDrawablesRelative draws each drawable at its current bounds, so the icon
            // is first sized to its intrinsic width and height; unsized it would not show.
            if (detailTextDrawable != null) {
                detailTextDrawable.setBounds(
                    0,
                    0,
                    detailTextDrawable.intrinsicWidth,
                    detailTextDrawable.intrinsicHeight
                )
            }
            // The top, end and bottom drawables already on detailText are passed back unchanged;
            // only the start slot is replaced, and a null start drawable removes an earlier icon.
            val compoundDrawablesRelative = textView.compoundDrawablesRelative
            textView.setCompoundDrawablesRelative(
                detailTextDrawable,
                compoundDrawablesRelative[1],
                compoundDrawablesRelative[2],
                compoundDrawablesRelative[3]
            )
            TextViewBindingAdapter.setText(detailText, detailTextValue)
            detailText.setTextColor(detailTextColor)
            // A null access point passes a null site name, clearing statusText.
            TextViewBindingAdapter.setText(statusText, siteName)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        /**
         * Slots 8–15 come from these view ids; slot 15 is also passed to the superclass
         * constructor.
         */
        init {
            sViewsWithIds.put(R.id.cvAccessPointContainer, 8)
            sViewsWithIds.put(R.id.rlContainerIconography, 9)
            sViewsWithIds.put(R.id.doorIconId, 10)
            sViewsWithIds.put(R.id.rlAccessPointContainer, 11)
            sViewsWithIds.put(R.id.llSiteContainer, 12)
            sViewsWithIds.put(R.id.viewFirstDividerLine, 13)
            sViewsWithIds.put(R.id.viewSecondDividerLine, 14)
            sViewsWithIds.put(R.id.btnClose, 15)
        }
    }
}
