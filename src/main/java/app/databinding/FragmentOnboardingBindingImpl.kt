/*
 * Binds the onboarding screen to a nullable enabled flag and an OnboardingViewModel, with an
 * included access-point item as its header. Each setter sets a bit in dirtyFlags and requests a
 * rebind. executeBindings takes and clears those bits under the lock, refreshes only the views
 * that depend on them, and then runs the header's bindings. The flag picks the next button's text,
 * and a click on that button calls the view model's reset.
 */
package app.databinding

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import callback.ClickListener
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.OnboardingViewModel
import com.google.android.material.button.MaterialButton

class FragmentOnboardingBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    objs: Array<Any?>
) : OnboardingBindingBase(bindingComponent,
    root, objs[2] as MaterialButton,
    objs[0] as ConstraintLayout,
    objs[3] as AccessPointItemBinding,
    objs[4] as TextView, objs[1] as TextView,
    objs[5] as TextView,
    objs[6] as TextView),
    ClickListener.ClickCallback {
    /**
     * Pending-change bits are 2 for enabled, 4 for the view model, 8 for a full invalidation and 1
     * from onFieldChange. init replaces the starting -1 with 8.
     */
    var dirtyFlags: Long = -1
    val mCallback15: ClickListener

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, included, sViewsWithIds)
    )

    init {
        nextButton.tag = null
        container.tag = null
        setContainedBinding(headerBar)
        title.tag = null
        root.setTag(R.id.dataBinding, this)
        mCallback15 = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Ignores callbackId and reads the view model at click time, so the click resets whichever
     * model is bound then; with none bound the click does nothing.
     */
    override fun onClick(sourceView: View, callbackId: Int) {
        val viewModel: OnboardingViewModel? = viewModel
        if (viewModel != null) {
            viewModel.reset()
        }
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        // Because the bits are taken and cleared under the lock, a setter that runs during this
        // pass leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val enabled: Boolean? = enabled
        var nextButtonString: String? = null
        // 10 is bit 2 plus bit 8, so after setEnabled alone only the button text is recomputed. A
        // null flag unboxes to false.
        if (dirtyFlags and 10 != 0L) {
            val isEnabled = safeUnbox(enabled)
            if (dirtyFlags and 10 != 0L) {
                dirtyFlags = dirtyFlags or if (isEnabled) 32L else 16L
            }

            nextButtonString = if (isEnabled) {
                nextButton.resources.getString(R.string.onboarding_door_button_what_is_magic_button)
            } else {
                nextButton.resources.getString(R.string.onboarding_magic_button_next_button)
            }
        }
        // Only a full invalidation attaches the listener and rebuilds the title, since neither one
        // reads a bound input.
        if (dirtyFlags and 8 != 0L) {
            nextButton.setOnClickListener(mCallback15)

            val spannableString = SpannableString(
                title.resources.getString(R.string.onboarding_door_magic_button_presentation)
            )
            // Italic from index 43 up to, but not including, the last character
            spannableString.setSpan(StyleSpan(Typeface.ITALIC), 43,
                spannableString.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            title.text = spannableString
        }
        if (dirtyFlags and 10 != 0L) {
            TextViewBindingAdapter.setText(nextButton, nextButtonString)
        }
        executeBindingsOn(headerBar)
    }

    /**
     * Also returns true when only the included header has work pending.
     */
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return headerBar.hasPendingBindings()
    }

    /**
     * Replaces any pending bits with 8 so the next pass recomputes every expression, and
     * invalidates the header as well.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 8
        }
        headerBar.invalidateAll()
        requestRebind()
    }

    /**
     * Accepts only local slot 0 with field id 0, which sets bit 1; anything else reports no
     * change.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        if (localFieldId != 0) return false
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1
            }
            return true
        }
        return false
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        headerBar.setLifecycleOwner(lifecycleOwner)
    }

    override fun setEnabled(enabled: Boolean?) {
        this.enabled = enabled
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2
        }
        notifyPropertyChanged(15)
        requestRebind()
    }

    override fun setViewModel(viewModel: OnboardingViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    companion object {
        val sViewsWithIds: SparseIntArray
        private val included: ViewDataBinding.IncludedLayouts

        init {
            // Layout index 0 includes the access-point item, which is bound into slot 3 as the
            // header. The id-only views below take slots 4 to 7.
            included = ViewDataBinding.IncludedLayouts(8)
            included.setIncludes(0, arrayOf("list_item_cynefen_access_point"),
                intArrayOf(3),
                intArrayOf(
                    R.layout.list_item_cynefen_access_point))
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.tvDoor, 4)
            sViewsWithIds.put(R.id.tvPressToUnlock, 5)
            sViewsWithIds.put(R.id.tvTopPresentation, 6)
            sViewsWithIds.put(R.id.guidelineBottomHorizontal, 7)
        }
    }

}
