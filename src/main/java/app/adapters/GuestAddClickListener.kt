/*
 * Forwards a tap on the add-guest item to the owning GuestListAdapter's listener as a guest
 * selection.
 */
package app.adapters

import android.view.View
import com.cynefen.pass.models.CynefenGuest

class GuestAddClickListener(private val owner: GuestListAdapter, private val guest: CynefenGuest.AddGuest) :
    View.OnClickListener {
    override fun onClick(v: View) {
        owner.listener.onGuestSelected(guest)
    }
}
