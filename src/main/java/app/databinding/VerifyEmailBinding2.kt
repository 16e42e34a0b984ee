/*
 * Binds a NavigationMenuViewModel to a verify-email layout whose secondary button resends the
 * verification request. setViewModel marks bit 1 and invalidateAll marks bit 2. executeBindings
 * acts only on bit 2, attaching the click listener. onClick checks the view model's showLoading
 * value so that a second request is not started while one is running.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.accesspoints.flows.ResendVerificationCallback
import callback.ClickListener
import callback.ClickListener.ClickCallback
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.NavigationMenuViewModel
import com.google.android.material.button.MaterialButton

/**
 * Slot 4 is the view with id mbClose, taken from sViewsWithIds. Slot 1 is a view found by tag.
 */
class VerifyEmailBinding2 private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) :
    AbstractNavigationMenuBinding(
        component,
        view,
        bindings[4] as MaterialButton,
        bindings[1] as MaterialButton
    ),
    ClickCallback {
    @JvmField
    var mDirtyFlags: Long = -1L
    @JvmField
    val mCallback: ClickListener

    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 5, null, sViewsWithIds)
    )

    init {
        this.secondaryButton.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        view.setTag(R.id.dataBinding, this)
        mCallback = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Sets showLoading to true before registering ResendVerificationCallback on accountRepository,
     * so further taps return early while the value stays true. A null value counts as not loading.
     * With no view model, the click does nothing.
     */
    override fun onClick(view: View, sourceId: Int) {
        val viewModel = viewModel
        if (viewModel != null) {
            val isSignedIn = viewModel.showLoading
            // a request is already running
            if (isSignedIn.value != null && isSignedIn.value!!) {
                return
            }
            isSignedIn.value = true
            viewModel.accountRepository.addObserver(ResendVerificationCallback(viewModel))
        }
    }

    /**
     * A view model change (bit 1) needs no work here, because onClick reads the current view model
     * at click time. The listener attached on invalidateAll therefore stays valid.
     */
    override fun executeBindings() {
        val l = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        if (l and 0x2L != 0L) {
            this.secondaryButton.setOnClickListener(this.mCallback)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return mDirtyFlags != 0L }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * This class registers no observables, so there are no field changes to handle.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setViewModel(navigationMenuViewModel: NavigationMenuViewModel?) {
        viewModel = navigationMenuViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }


    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.tvVerifyEmailTitle, 2)
            put(R.id.tvVerifyEmailText, 3)
            put(R.id.mbClose, 4)
        }
    }
}
