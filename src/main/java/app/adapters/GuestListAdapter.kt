/*
 * Shows guests and add-guest entries in a RecyclerView, choosing one of two row layouts by item
 * subtype. getItemViewType maps AddGuest to 0 and Guest to 1. onCreateViewHolder inflates the
 * guest row for 1 and the add-guest button row for anything else. onBindViewHolder then dispatches
 * on the holder class and wires up the click handlers. Clicks on a guest row's logout button
 * travel through GuestClickHandler to the listener given to the constructor.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ButtonBindingBase
import app.databinding.UserAccessBinding
import com.cynefen.pass.R
import com.cynefen.pass.models.CynefenGuest

class GuestListAdapter(val listener: GuestClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position on every count, type lookup and bind, so its contents must match what the
     * RecyclerView was last told about.
     */
    var guests: ArrayList<CynefenGuest> = arrayListOf()

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so it compiles only while these two are the only CynefenGuest
        // subtypes; adding a subtype makes it fail to compile until it is mapped here.
        return when (guests[position]) {
            is CynefenGuest.AddGuest -> 0
            is CynefenGuest.Guest -> 1
        }
    }

    interface GuestClickListener {
        fun onGuestSelected(guest: CynefenGuest)
    }

    inner class GuestViewHolder(val binding: UserAccessBinding) : RecyclerView.ViewHolder(binding.root)
    inner class AddGuestViewHolder(val binding: ButtonBindingBase) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return guests.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Any type other than 1, which here means 0 from an AddGuest item, gets the add-guest
        // button layout.
        return when (viewType) {
            1 -> {
                val binding = DataBindingUtil.inflate<UserAccessBinding>(
                        layoutInflater,
                        R.layout.list_item_guest,
                        parent,
                        false
                )
                GuestViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ButtonBindingBase>(
                        layoutInflater,
                        R.layout.list_item_add_guest,
                        parent,
                        false
                )
                AddGuestViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GuestViewHolder -> {
                // The cast holds because a GuestViewHolder is only created for view type 1, which
                // only a CynefenGuest.Guest item produces.
                val guest = (guests[position] as CynefenGuest.Guest).guest
                holder.binding.let { binding ->
                    binding.setUserAccess(guest)
                    // The handler captures the guest at bind time, so a logout click reports the
                    // guest that was at this position when the row was last bound, through
                    // onGuestSelected.
                    binding.logoutButton.setOnClickListener(GuestClickHandler(this@GuestListAdapter, guests[position] as CynefenGuest.Guest))
                    // Applies the new variable now instead of on the next frame, so the row shows
                    // the right guest before it is measured.
                    binding.executePendingBindings()
                }
            }
            is AddGuestViewHolder -> {
                // Holds for the same reason as the cast above, with view type 0 coming only from
                // AddGuest items.
                val addGuest = guests[position] as CynefenGuest.AddGuest
                holder.binding.let { binding ->
                    binding.btnAddGuest.setOnClickListener(GuestAddClickListener(this@GuestListAdapter, addGuest))
                    binding.executePendingBindings()
                }
            }
        }
    }
}
