/*
 * Builds and binds a row on demand, so a test reads any row's binding without the list laying it
 * out or scrolling to it.
 */
package testsupport

import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** Row [row] of [list], bound as the list binds it. */
fun <T : ViewDataBinding> row(list: RecyclerView, row: Int): T {
    @Suppress("UNCHECKED_CAST")
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = adapter.createViewHolder(FrameLayout(list.context), adapter.getItemViewType(row))
    adapter.bindViewHolder(holder, row)
    // Throws if the row's view has no data binding.
    return DataBindingUtil.getBinding(holder.itemView)!!
}
