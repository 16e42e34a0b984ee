/*
 * Binds the pass-redeem layout to a RedeemPassViewModel in both directions. Text watchers copy the
 * two inputs into firstCode and secondCode and recompute isRedeemButtonEnabled, and
 * executeBindings observes that LiveData to enable or disable the button. A LiveData change
 * reaches onFieldChange, which sets bit 0. setViewModel sets bit 1 and invalidateAll sets bit 2,
 * and each then calls requestRebind. Watchers, the click listener and the HTML header are set only
 * on a full rebind, while the button state is refreshed on any dirty bit.
 */
package app.databinding

import android.text.Editable
import android.text.Html
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import callback.AfterTextChangedListener
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.RedeemPassViewModel
import com.google.android.material.button.MaterialButton
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter

class RedeemPassBinding2 private constructor(
    e: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : RedeemPassBinding(
    e,
    view,
    bindings[4] as MaterialButton?,
    bindings[0] as ConstraintLayout?,
    bindings[3] as EditText?,
    bindings[2] as EditText?,
    bindings[1] as TextView?
), AfterTextChangedListener.Listener, ClickListener.ClickCallback {

    // Bit 0: isRedeemButtonEnabled changed, bit 1: view model changed, bit 2: full rebind requested.
    private var mDirty: Long = -1
    private val mEmailCallback: AfterTextChangedListener
    private val mPasswordCallback: AfterTextChangedListener
    private val mSubmitCallback: ClickListener

    /**
     * mapBindings collects 10 views. Indices 0 to 4 become the typed fields, and 5 to 9 are the
     * ids listed in sViewsWithIds.
     */
    constructor(e: DataBindingComponent?, view: View) : this(e, view, mapBindings(e, view, 10, null, sViewsWithIds))

    init {
        button.setTag(null)
        container.setTag(null)
        codeInput.setTag(null)
        pinInput.setTag(null)
        statusText.setTag(null)
        view.setTag(R.id.dataBinding, this)
        // Watcher id 2 writes firstCode and watcher id 3 writes secondCode in afterTextChanged.
        // Which input each one watches is fixed in executeBindings.
        mEmailCallback = AfterTextChangedListener(this, 2)
        mPasswordCallback = AfterTextChangedListener(this, 3)
        mSubmitCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * sourceId is ignored because only one click listener exists. A tap posts navigateBackEvent,
     * and nothing happens before a model is set.
     */
    override fun onClick(view: View?, sourceId: Int) {
        val model = mViewModel
        if (model != null) {
            model.navigateBackEvent.setValue(Unit)
        }
    }

    // The email goes to firstCode and the access code to secondCode; isRedeemButtonEnabled is set to true while either field is empty; f() inverts it for the button.
    override fun afterTextChanged(sourceId: Int, editable: Editable) {
        if (sourceId == 2) {
            val model = mViewModel
            if (model != null) {
                val email = model.firstCode
                email.setValue(editable.toString().trim { it <= ' ' })
                model.isRedeemButtonEnabled.setValue(model.secondCode.getValue().isNullOrEmpty() || email.getValue().isNullOrEmpty())
            }
        } else if (sourceId == 3) {
            val model = mViewModel
            if (model != null) {
                val password = model.secondCode
                password.setValue(editable.toString().trim { it <= ' ' })
                model.isRedeemButtonEnabled.setValue(password.getValue().isNullOrEmpty() || model.firstCode.getValue().isNullOrEmpty())
            }
        }
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirty
            mDirty = 0
        }
        val model = mViewModel
        val enabledDirty = 0x7L and dirtyFlags
        var isButtonEnabled = false
        if (enabledDirty != 0L) {
            val isRedeemButtonEnabled = if (model != null) {
                model.isRedeemButtonEnabled
            } else {
                null
            }
            // Registering under local id 0 makes a later change to this LiveData call
            // onFieldChange with local id 0. Passing null removes the observation when no model is
            // set.
            updateLiveDataRegistration(0, isRedeemButtonEnabled)
            // The button shows the inverse of the flag: true (a field is empty) disables it. A
            // null model or null value unboxes to false, which leaves the button enabled.
            isButtonEnabled = safeUnbox(!safeUnbox(isRedeemButtonEnabled?.getValue()))
        }
        if (enabledDirty != 0L) {
            button.setEnabled(isButtonEnabled)
        }
        if ((dirtyFlags and 0x4L) != 0L) {
            container.setOnClickListener(mSubmitCallback)
            // codeInput feeds secondCode through watcher 3 and pinInput feeds firstCode through
            // watcher 2. The click listener goes on the container, not on the button.
            TextViewBindingAdapter.setTextWatcher(codeInput, null, null, mPasswordCallback, null)
            TextViewBindingAdapter.setTextWatcher(pinInput, null, null, mEmailCallback, null)
            val headerView = statusText
            TextViewBindingAdapter.setText(headerView, Html.fromHtml(headerView.getResources().getString(R.string.header_text)))
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return mDirty != 0L }
    }

    override fun invalidateAll() {
        // Bit 2 also falls inside the 0x7 mask, so a full rebind refreshes the button state too.
        synchronized(this) { mDirty = 0x4L }
        requestRebind()
    }

    /**
     * Only local id 0, the registered isRedeemButtonEnabled, is handled, and only field id 0 marks
     * it dirty. Returning true tells the base class to schedule a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        var changed = false
        if (localFieldId != 0) {
            return false
        }
        if (fieldId == 0) {
            synchronized(this) {
                mDirty = mDirty or 0x1L
                changed = true
            }
        }
        return changed
    }

    override fun setViewModel(viewModel: RedeemPassViewModel?) {
        this.mViewModel = viewModel
        // Bit 1 makes the next pass register isRedeemButtonEnabled from the new model, which
        // replaces the old model's LiveData in slot 0.
        synchronized(this) { mDirty = mDirty or 0x2L }
        notifyPropertyChanged(34)
        requestRebind()
    }

    companion object {
        /**
         * Ids located by mapBindings in slots 5 to 9 that get no binding.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.tvHeaderText, 5)
            sViewsWithIds.put(R.id.clAddPassContainer, 6)
            sViewsWithIds.put(R.id.tvCynefenText, 7)
            sViewsWithIds.put(R.id.tvPassEmailHeader, 8)
            sViewsWithIds.put(R.id.tvPasswordHeader, 9)
        }
    }
}
