/*
 * Binds the manual pass-invite layout to a ManualPassInviteViewModel. Click listeners pass taps on
 * five views to the model. executeBindings shows or hides views based on the sign-in state and the
 * Firebase region. A dirty-bit word, guarded by the binding's own lock, records what changed:
 * setViewModel sets bit 0 and invalidateAll sets bit 1, and each then calls requestRebind.
 * executeBindings takes and clears the bits in one locked step before it touches any view.
 * Listeners are attached only on a full rebind, while visibility, text, gravity and margin are
 * recomputed whenever either bit is set.
 */
package app.databinding

import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import android.text.Html
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.ManualPassInviteViewModel
import com.google.android.material.button.MaterialButton
import region.FirebaseRegion
import logging.AppLogger
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter

class ManualPassInviteBinding2 private constructor(
    e: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : ManualPassInviteBinding(
    e,
    view,
    bindings[1] as MaterialButton?,
    bindings[2] as MaterialButton?,
    bindings[5] as MaterialButton?,
    bindings[8] as MaterialButton?,
    bindings[0] as ConstraintLayout?,
    bindings[7] as RelativeLayout?,
    bindings[6] as TextView?,
    bindings[4] as TextView?,
    bindings[3] as TextView?
), ClickListener.ClickCallback {

    // Bit 0: view model changed, bit 1: full rebind requested.
    private var mDirty: Long = -1
    /**
     * Each listener carries the sourceId that onClick switches on. They are built once in init and
     * reused on every full rebind.
     */
    private val mRedeemPassCallback: ClickListener
    private val mMenuCallback: ClickListener
    private val mSmartHomeCallback: ClickListener
    private val mSignInCallback: ClickListener
    private val mEnterCodeCallback: ClickListener

    /**
     * mapBindings collects 13 views. Indices 0 to 8 become the superclass's typed fields, and 9 to
     * 12 are the ids listed in sViewsWithIds, which are located but not kept here.
     */
    constructor(e: DataBindingComponent?, view: View) : this(e, view, mapBindings(e, view, 13, null, sViewsWithIds))

    /**
     * Clears each bound view's tag and stores this binding under R.id.dataBinding on the root. It
     * ends with invalidateAll, which replaces the initial -1 with bit 1 so the first pass attaches
     * listeners and computes every value.
     */
    init {
        firstButton.setTag(null)
        secondButton.setTag(null)
        thirdButton.setTag(null)
        fourthButton.setTag(null)
        container.setTag(null)
        banner.setTag(null)
        titleText.setTag(null)
        bodyText.setTag(null)
        footerText.setTag(null)
        view.setTag(R.id.dataBinding, this)
        mRedeemPassCallback = ClickListener(this, 4)
        mMenuCallback = ClickListener(this, 2)
        mSmartHomeCallback = ClickListener(this, 5)
        mSignInCallback = ClickListener(this, 3)
        mEnterCodeCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Every branch does nothing while no view model is set, so taps before setViewModel are
     * dropped. Otherwise it logs and posts Unit to the matching event field.
     */
    override fun onClick(view: View?, sourceId: Int) {
        when (sourceId) {
            1 -> {
                val model = viewModel
                if (model != null) {
                    AppLogger.log("Clicked on Enter Invite Code button", "RedeemPass")
                    model.enterInviteCodeClicked.setValue(Unit)
                }
            }
            2 -> {
                val model = viewModel
                if (model != null) {
                    AppLogger.log("Clicked on Hamburger Menu", "RedeemPass")
                    model.menuClicked.setValue(Unit)
                }
            }
            3 -> {
                val model = viewModel
                if (model != null) {
                    AppLogger.log("Clicked on Sign In button", "Authentication")
                    model.signInClicked.setValue(Unit)
                }
            }
            4 -> {
                val model = viewModel
                if (model != null) {
                    AppLogger.log("Clicked on How to Redeem a Pass button", "RedeemPass")
                    // This button launches a coroutine on the model instead of signalling a field
                    // like the other buttons (it fills publicUrls, whose redeem help the screen opens).
                    model.viewModelScope.launch { model.howToRedeemPass() }
                }
            }
            5 -> {
                val model = viewModel
                if (model != null) {
                    AppLogger.log("Clicked Login to Northwind Smart Home button", "SmartHome")
                    model.smartHomeLoginClicked.setValue(Unit)
                }
            }
        }
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        // The copy and reset happen under one lock, so a flag set while this pass runs is kept for
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirty
            mDirty = 0
        }
        val model = viewModel
        // Either bit 0 or bit 1 leads to a full recompute of the derived values. Only bit 1 also
        // reattaches the listeners below.
        val viewModelDirty = dirtyFlags and 0x3L
        var topMargin = 0f
        var loggedInVisibility = 0
        val footerContent: CharSequence?
        val footerGravity: Int
        val titleContent: String?
        val europeVisibility: Int
        val signInVisibility: Int
        if (viewModelDirty != 0L) {
            var isLoggedIn: Boolean
            val isEurope: Boolean
            if (model != null) {
                // A user counts as logged in only when Firebase Auth has a current user who is not
                // anonymous. With no model, both flags stay false, which gives the signed-out,
                // non-Europe layout.
                isEurope = model.cynefenFirebaseService.region() == FirebaseRegion.FIREBASE_EUROPE
                isLoggedIn = true
                val currentUser = model.cynefenFirebaseService.getFirebaseAuth().currentUser
                if (currentUser == null || currentUser.isAnonymous) {
                    isLoggedIn = false
                }
            } else {
                isEurope = false
                isLoggedIn = false
            }
            if (viewModelDirty != 0L) {
                dirtyFlags = if (isEurope) {
                    dirtyFlags or 0x800L
                } else {
                    dirtyFlags or 0x400L
                }
            }
            if ((dirtyFlags and 0x3L) != 0L) {
                if (isLoggedIn) {
                    dirtyFlags = dirtyFlags or 0x8L or 0x20L or 0x80L or 0x200L or 0x2000L or 0x8000L
                } else {
                    dirtyFlags = dirtyFlags or 0x4L or 0x10L or 0x40L or 0x100L or 0x1000L or 0x4000L
                }
            }
            // Signed-in user outside Europe: secondButton and bodyText VISIBLE, thirdButton GONE,
            // fourthButton and banner VISIBLE, 32dp footer margin, START gravity. Anonymous user
            // in Europe: secondButton and bodyText GONE, thirdButton VISIBLE, fourthButton and
            // banner INVISIBLE, margin 0, centred footer.
            europeVisibility = if (isEurope) View.INVISIBLE else View.VISIBLE
            val bodyVisibility = if (isLoggedIn) View.VISIBLE else View.GONE
            if (isLoggedIn) {
                // getDimension returns pixels as a float, which toInt() truncates when it is
                // applied. Signed-out users keep the starting value of 0.
                topMargin = footerText.getResources().getDimension(R.dimen.dimen32dp)
            }
            val resources = footerText.getResources()
            footerContent = if (isLoggedIn) resources.getString(R.string.could_not_locate_pass)
            else Html.fromHtml(resources.getString(R.string.login_to_cynefen_mobile_pass))
            footerGravity = if (isLoggedIn) Gravity.START else Gravity.CENTER
            titleContent = if (isLoggedIn) titleText.getResources().getString(R.string.how_to_use_pass)
            else titleText.getResources().getString(R.string.dont_have_a_cynefen_pass)
            signInVisibility = if (isLoggedIn) View.GONE else View.VISIBLE
            loggedInVisibility = bodyVisibility
        } else {
            footerContent = null
            signInVisibility = 0
            europeVisibility = 0
            footerGravity = 0
            titleContent = null
        }
        // Bit 1 comes only from invalidateAll, so listeners are attached on the first pass and on
        // later full rebinds, not on a model change. titleText, not a button, carries the
        // redeem-help callback.
        if ((dirtyFlags and 0x2L) != 0L) {
            firstButton.setOnClickListener(mEnterCodeCallback)
            secondButton.setOnClickListener(mMenuCallback)
            thirdButton.setOnClickListener(mSignInCallback)
            fourthButton.setOnClickListener(mSmartHomeCallback)
            titleText.setOnClickListener(mRedeemPassCallback)
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            secondButton.setVisibility(loggedInVisibility)
            thirdButton.setVisibility(signInVisibility)
            fourthButton.setVisibility(europeVisibility)
            banner.setVisibility(europeVisibility)
            TextViewBindingAdapter.setText(titleText, titleContent)
            bodyText.setVisibility(loggedInVisibility)
            (footerText.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin = topMargin.toInt()
            footerText.setGravity(footerGravity)
            TextViewBindingAdapter.setText(footerText, footerContent)
        }
    }

    /**
     * Any set bit counts as pending, including the starting -1 before invalidateAll runs.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return mDirty != 0L }
    }

    override fun invalidateAll() {
        synchronized(this) { mDirty = 0x2L }
        requestRebind()
    }

    /**
     * No observable fields are registered, so every change report is declined. Rebinds come from
     * setViewModel or invalidateAll.
     */
    public override fun onFieldChange(fieldId: Int, localFieldId: Any?, changedFieldId: Int): Boolean {
        return false
    }

    override fun setViewModel(viewModel: ManualPassInviteViewModel?) {
        // The model is stored before the dirty bit is set, so the rebind scheduled below reads the
        // new value.
        this.mViewModel = viewModel
        // notifyPropertyChanged(34) follows the dirty mark so observers see the change, and requestRebind() then schedules the
        // rebind.
        synchronized(this) { mDirty = mDirty or 0x1L }
        notifyPropertyChanged(34)
        requestRebind()
    }

    companion object {
        /**
         * Ids that mapBindings must find but that get no binding. Their values 9 to 12 are slots
         * in the 13-entry array that come after the nine bound views.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.ivBackground, 9)
            sViewsWithIds.put(R.id.ivLogo, 10)
            sViewsWithIds.put(R.id.llBottomContainer, 11)
            sViewsWithIds.put(R.id.tvText, 12)
        }
    }
}
