/*
 * Forwards a click to the adapter's listener as a selection of the guest this handler was built
 * with.
 */
package app.adapters

import android.view.View
import com.cynefen.pass.models.CynefenGuest

class GuestClickHandler(val adapter: GuestListAdapter, val guest: CynefenGuest.Guest) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.listener.onGuestSelected(guest)
    }
}
