package app.adapters

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.cynefen.pass.models.SmartHomeEventHistoryListObject
import com.cynefen.pass.models.SmartHomeEventHistoryViewType
import app.databinding.ErrorMessageBinding
import app.databinding.BaseEventDateBinding
import app.databinding.LoadingBindingBase
import w3.d_2

class SmartHomeEventAdapter : RecyclerView.e_2<RecyclerView.b0_2>() {

    val items = ArrayList<SmartHomeEventHistoryListObject>()

    override fun c(): Int {
        return items.size
    }

    /**
     * The view type is the enum ordinal, so reordering the enum changes the types, and i must
     * compare against the same ordinals.
     */
    override fun e(position: Int): Int =
        when (val item = items[position]) {
            is SmartHomeEventHistoryListObject.EventLog -> SmartHomeEventHistoryViewType.TYPE_EVENT.ordinal
            is SmartHomeEventHistoryListObject.DateOfEvent -> SmartHomeEventHistoryViewType.TYPE_DATE.ordinal
            is SmartHomeEventHistoryListObject.LoadingView -> SmartHomeEventHistoryViewType.TYPE_LOADING.ordinal
        }

    override fun h(holder: RecyclerView.b0_2, position: Int) {
        if (holder is EventViewHolder) {

            // The casts depend on e having given each position the matching holder type.
            val event = items[position] as SmartHomeEventHistoryListObject.EventLog
            holder.binding.apply {
                title.text = event.log.event
                message.text = event.log.time
            }
        } else if (holder is DateViewHolder) {
            val date = items[position] as SmartHomeEventHistoryListObject.DateOfEvent
            holder.binding.titleView.text = date.date
        } else if (holder is LoadingViewHolder) {
            // The item is cast but not used, so a wrong type at this position still throws.
            val load = items[position] as SmartHomeEventHistoryListObject.LoadingView

            holder.binding.pbItemLoadingEvents.apply {
                // Post to the progress bar's message queue
                post(
                    d_2(
                        this,
                        0
                    )
                )
            }
        }
    }

    override fun i(parent: RecyclerView, viewType: Int): RecyclerView.b0_2 {
        val inflater = LayoutInflater.from(parent.context)

        return when {
            // Event rows use the ErrorMessageBinding layout and fill its title and message fields.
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

    class EventViewHolder(val binding: ErrorMessageBinding) : RecyclerView.b0_2(binding.e)
    class DateViewHolder(val binding: BaseEventDateBinding) : RecyclerView.b0_2(binding.e)
    class LoadingViewHolder(val binding: LoadingBindingBase) : RecyclerView.b0_2(binding.e)
}
