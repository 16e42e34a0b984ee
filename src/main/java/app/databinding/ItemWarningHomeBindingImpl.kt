/*
 * Binds a home-screen warning card to a WarningHomeScreenType and shows its icon, title and
 * message. setWarningType sets bit 1 and invalidateAll sets bit 2. executeBindings clears both
 * under the lock and redraws all three views when either bit is set.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.WarningHomeScreenType

class ItemWarningHomeBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    objs: Array<Any?>
) : WarningHomeScreenBinding(
    bindingComponent, root, objs[1] as ImageView, objs[3] as TextView, objs[2] as TextView
) {
    var dirtyFlags: Long = -1

    /**
     * There are no id-only views, so all four slots are filled from tags.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
    )

    init {
        ivWarningIcon.setTag(null)
        (objs[0] as CardView).tag = null
        tvWarningTitle.tag = null
        tvWarningMessage.tag = null
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val warningType = mWarningType
        // The type must be set before the first pending pass runs, because the !! throws on null.
        // The texts are resolved through the application instance rather than the view's context.
        if (dirtyFlags and 3 != 0L) {
            ivWarningIcon.setImageResource(warningType!!.icon)
            tvWarningTitle.text =
                CynefenPassApplication.getInstance().getString(warningType.title)
            tvWarningMessage.text =
                CynefenPassApplication.getInstance().getString(warningType.content)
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

    /**
     * Replaces any pending bits with 2, which still triggers the full update because the mask is
     * 3.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2
        }
        requestRebind()
    }

    /**
     * No observable fields are registered, so this never claims a change.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        return false
    }

    override fun setWarningType(warningType: WarningHomeScreenType?) {
        this.mWarningType = warningType
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        notifyPropertyChanged(20)
        requestRebind()
    }

}
