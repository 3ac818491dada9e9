/*
 * Supplies trips to a RecyclerView in which each row is a main heading, a section header or a trip
 * card, chosen by the trip's flags. Every bind also sets superslim layout params, so the row joins
 * the linear section that begins at its sectionFirstPosition. Callers change trips directly and
 * must send the change notifications themselves.
 */
package trips

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.taxi.model.Trip
import app.ui.binding.ItemTextBinding
import app.ui.binding.SingleTextBinding
import app.ui.binding.TripCardBinding as TripDetailsBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.BindingViewHolder
import holders.TextHolder

class TripsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: PaymentClickListener? = null
    /**
     * Section headers use VIEW_TYPE_TRIP with TripViewHolder, ordinary trips use VIEW_TYPE_ITEM
     * with TripViewHolder2, and main headings use VIEW_TYPE_SPECIAL with TextHolder.
     */
    private val VIEW_TYPE_TRIP = 1
    private val VIEW_TYPE_ITEM = 2
    private val VIEW_TYPE_SPECIAL = 3

    /**
     * Replaced as a whole by the fragment or extended by addTrips; neither sends a notification.
     */
    var trips : MutableList<Trip> = ArrayList()

    fun addTrips(trips: List<Trip>) {
        this.trips.addAll(trips)
    }

    fun getTrip(position: Int): Trip {
        return trips[position]
    }

    fun setListener(listener: PaymentClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    override fun getItemViewType(position: Int): Int {
        val trip = trips[position]
        // isMainHeading is checked first, so a trip flagged as both becomes a main heading.
        return if (trip.isMainHeading) {
            VIEW_TYPE_SPECIAL
        }else if (trip.isHeader) {
            VIEW_TYPE_TRIP
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val trip = trips[position]
        val itemView = holder.itemView
        (holder as BindingViewHolder).bind(trip)
        val lp = com.tonicartos.superslim.LayoutManager.LayoutParams.from(itemView.layoutParams)
        // Header rows span the full width with automatic start and end margins.
        if (holder is TripViewHolder) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.headerEndMarginIsAuto = true
            lp.headerStartMarginIsAuto = true
        }
        lp.setSlm(com.tonicartos.superslim.LinearSLM.ID)
        // Rows that share a sectionFirstPosition belong to one section.
        lp.setFirstPosition(trip.sectionFirstPosition)
        itemView.layoutParams = lp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SPECIAL) {
            val binding = ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TextHolder(binding)
        }else if (viewType == VIEW_TYPE_TRIP) {
            val binding = SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TripViewHolder(binding)
        } else {
            val binding = TripDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The listener is captured here, so a later setListener does not reach holders that
            // already exist.
            TripViewHolder2(binding, listener)
        }
    }

}
