/*
 * Renders navigation menu entries with a single data-bound row layout. Each bind hands the row's
 * binding three values: its item, the shared NavigationItemClickListener and the row's adapter
 * position. With these, the layout's binding has both the listener and a position, matching the
 * View-plus-position signature of onItemClick.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MenuItemBindingBase
import com.cynefen.pass.R
import com.cynefen.pass.models.NavigationMenuItem

class NavigationMenuAdapter(val listener: NavigationItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<NavigationMenuItem> = arrayListOf()

    interface NavigationItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    inner class NavigationMenuViewHolder(val binding: MenuItemBindingBase) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = DataBindingUtil.inflate<MenuItemBindingBase>(
                layoutInflater,
                R.layout.navigation_menu_options_item,
                parent,
                false)
        return NavigationMenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // There is only one view type, so every holder comes from onCreateViewHolder as a
        // NavigationMenuViewHolder.
        val passViewHolder = holder as NavigationMenuViewHolder
        val item = items[position]
        val binding = passViewHolder.binding
        binding.setItem(item)
        binding.handler = listener
        // The position is copied into the binding when the row is bound, so it reflects where the
        // row sat at that bind.
        binding.position = passViewHolder.bindingAdapterPosition
        binding.executePendingBindings()
    }
}
