/*
 * Shows a smart home event history made of three kinds of entries: event logs, date headers and a
 * loading row. Each entry's sealed subtype picks a view type, onCreateViewHolder turns that type
 * into a holder with the matching binding, and onBindViewHolder checks the holder's class before
 * casting the item back. The caller fills items directly; the adapter only reads it.
 */
package app.adapters

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.cynefen.pass.models.SmartHomeEventHistoryListObject
import com.cynefen.pass.models.SmartHomeEventHistoryViewType
import app.databinding.ErrorMessageBinding
import app.databinding.BaseEventDateBinding
import app.databinding.LoadingBindingBase
import android.view.ViewGroup

class SmartHomeEventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the only data source for the count, the view types and the binds. Changes made to it
     * are not reported to RecyclerView from inside this class.
     */
    val items = ArrayList<SmartHomeEventHistoryListObject>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is the enum ordinal, so reordering the enum changes the types, and
     * onCreateViewHolder must compare against the same ordinals.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = items[position]) {
            is SmartHomeEventHistoryListObject.EventLog -> SmartHomeEventHistoryViewType.TYPE_EVENT.ordinal
            is SmartHomeEventHistoryListObject.DateOfEvent -> SmartHomeEventHistoryViewType.TYPE_DATE.ordinal
            is SmartHomeEventHistoryListObject.LoadingView -> SmartHomeEventHistoryViewType.TYPE_LOADING.ordinal
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EventViewHolder) {

            // The casts depend on getItemViewType having given each position the matching holder
            // type.
            val event = items[position] as SmartHomeEventHistoryListObject.EventLog
            holder.binding.apply {
                // The event name goes into the layout's title and its time into the message line.
                title.text = event.log.event
                message.text = event.log.time
            }
        } else if (holder is DateViewHolder) {
            val date = items[position] as SmartHomeEventHistoryListObject.DateOfEvent
            // Date header rows show only the date text.
            holder.binding.titleView.text = date.date
        } else if (holder is LoadingViewHolder) {
            val load = items[position] as SmartHomeEventHistoryListObject.LoadingView

            // Posts the progress bar's show to its message queue
            holder.binding.pbItemLoadingEvents.show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // This maps each ordinal from getItemViewType to one binding type. Any other value throws,
        // so a new entry kind needs a branch here as well as one in getItemViewType.
        return when {
            viewType == SmartHomeEventHistoryViewType.TYPE_EVENT.ordinal -> EventViewHolder(
                ErrorMessageBinding.inflate(inflater, parent, false)
            )
            viewType == SmartHomeEventHistoryViewType.TYPE_DATE.ordinal -> DateViewHolder(
                BaseEventDateBinding.inflate(inflater, parent, false)
            )
            viewType == SmartHomeEventHistoryViewType.TYPE_LOADING.ordinal -> LoadingViewHolder(
                LoadingBindingBase.inflate(inflater, parent, false)
            )
            else -> throw IllegalArgumentException("The supplied viewType does not exist")
        }
    }

    /**
     * Each holder keeps its binding public so onBindViewHolder can reach the views after the type
     * check.
     */
    class EventViewHolder(val binding: ErrorMessageBinding) : RecyclerView.ViewHolder(binding.root)
    class DateViewHolder(val binding: BaseEventDateBinding) : RecyclerView.ViewHolder(binding.root)
    class LoadingViewHolder(val binding: LoadingBindingBase) : RecyclerView.ViewHolder(binding.root)
}
