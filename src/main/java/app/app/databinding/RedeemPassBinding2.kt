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

/**
 * Slot indices must match the order the layout's bound views were collected in.
 */
class RedeemPassBinding2 private constructor(
    e: b4.e_2?,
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
), AfterTextChangedListener.Listener, ClickListener.Listener {

    // Bit 0: isRedeemButtonEnabled changed, bit 1: view model changed, bit 2: full rebind requested.
    private var mDirty: Long = -1
    private val mEmailCallback: AfterTextChangedListener
    private val mPasswordCallback: AfterTextChangedListener
    private val mSubmitCallback: ClickListener

    /**
     * Ten slots hold the five bound views and the five id-only views at indices 5 to 9.
     */
    constructor(e: b4.e_2?, view: View) : this(e, view, b4.k.o(e, view, 10, null, sViewsWithIds))

    init {
        button.setTag(null)
        container.setTag(null)
        codeInput.setTag(null)
        pinInput.setTag(null)
        statusText.setTag(null)
        view.setTag(R.id.dataBinding, this)
        mEmailCallback = AfterTextChangedListener(this, 2)
        mPasswordCallback = AfterTextChangedListener(this, 3)
        mSubmitCallback = ClickListener(this, 1)
        m()
    }

    /**
     * The only click source is the container, and a tap on it only signals the model to close the
     * keyboard.
     */
    override fun onCallbackClick(view: View?, sourceId: Int) {
        val model = viewModel
        if (model != null) {
            model.closeKeyboard.j(yi.a0_2.a)
        }
    }

    // isRedeemButtonEnabled is set to true while either field is empty; f() inverts it for the button.
    override fun afterTextChanged(sourceId: Int, editable: Editable) {
        if (sourceId == 2) {
            val model = viewModel
            if (model != null) {
                val email = model.email
                // Input is trimmed before it is stored, so text made only of spaces or control
                // characters counts as empty.
                email.j(editable.toString().trim { it <= ' ' })
                model.isRedeemButtonEnabled.j(model.password.d().isNullOrEmpty() || email.d().isNullOrEmpty())
            }
        } else if (sourceId == 3) {
            val model = viewModel
            if (model != null) {
                val password = model.password
                password.j(editable.toString().trim { it <= ' ' })
                model.isRedeemButtonEnabled.j(password.d().isNullOrEmpty() || model.email.d().isNullOrEmpty())
            }
        }
    }

    /**
     * Copying and clearing the flags under the lock keeps any change made during the update for
     * the next pass.
     */
    public override fun f() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirty
            mDirty = 0
        }
        val model = viewModel
        // Any of the three bits recomputes the enabled state, so a new view model or a full rebind
        // refreshes the button as well.
        val enabledDirty = 0x7L and dirtyFlags
        var isButtonEnabled = false
        if (enabledDirty != 0L) {
            val isRedeemButtonEnabled = if (model != null) {
                model.isRedeemButtonEnabled
            } else {
                null
            }
            // Registering the field as slot 0 ties its changes to p(), which sets bit 0.
            v(0, isRedeemButtonEnabled)
            // A null value counts as false, so with no model or no value yet the button is
            // enabled.
            isButtonEnabled = b4.k.t(!b4.k.t(isRedeemButtonEnabled?.d()))
        }
        if (enabledDirty != 0L) {
            button.setEnabled(isButtonEnabled)
        }
        // Text watchers, the container listener and the header text are set only on a full rebind.
        if ((dirtyFlags and 0x4L) != 0L) {
            container.setOnClickListener(mSubmitCallback)
            c4.c_2.b(codeInput, mPasswordCallback)
            c4.c_2.b(pinInput, mEmailCallback)
            val headerView = statusText
            c4.c_2.a(headerView, Html.fromHtml(headerView.getResources().getString(R.string.header_text)))
        }
    }

    override fun k(): Boolean {
        synchronized(this) { return mDirty != 0L }
    }

    override fun m() {
        synchronized(this) { mDirty = 0x4L }
        r()
    }

    public override fun p(`object`: Any?, localFieldId: Int, fieldId: Int): Boolean {
        var changed = false
        // Only slot 0, isRedeemButtonEnabled, is tracked, and only field id 0 marks it dirty.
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
        this.viewModel = viewModel
        synchronized(this) { mDirty = mDirty or 0x2L }
        e(34)
        r()
    }

    companion object {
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
