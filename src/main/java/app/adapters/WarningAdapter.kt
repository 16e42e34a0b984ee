/*
 * Shows home-screen warnings in a RecyclerView. Each row's binding receives its warning type, and
 * the layout draws it with no click handling. WarningDiffCallback decides which rows change when a
 * new list is submitted.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WarningHomeScreenBinding
import com.cynefen.pass.R
import com.cynefen.pass.models.WarningHomeScreenType

class WarningAdapter :
    ListAdapter<WarningHomeScreenType, WarningAdapter.WarningViewHolder>(
        WarningDiffCallback()
    ) {

    inner class WarningViewHolder(val binding: WarningHomeScreenBinding) : RecyclerView.ViewHolder(
        binding.root
    )


    /**
     * Sets the warning on the binding and applies it at once, so a recycled row shows the new
     * warning before it is laid out.
     */
    override fun onBindViewHolder(holder: WarningViewHolder, position: Int) {
        val warning = getItem(position)!!
        with(holder) {
            with(binding) {
                setWarningType(warning)
                executePendingBindings()
            }

        }
    }

    /**
     * Inflates the warning row layout through data binding without attaching it to the parent,
     * since RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarningViewHolder =
        WarningViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_item_warning,
                parent,
                false
            )
        )
}
