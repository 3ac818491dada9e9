/*
 * Binds each view holder to the item at the same position, and the item count is the list size;
 * subclasses only build the holders.
 */
package app.ui.sheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.screens.PaymentClickListener

/**
 * Base class for RecyclerView adapters with ViewBinding view holders.
 */
abstract class BaseListAdapter<T : BindingViewHolder, Z>(
    private val itemLayout: Int
) : RecyclerView.Adapter<T>() {

    /**
     * Changing or replacing this list does not notify the adapter, so callers must call a notify
     * method afterwards.
     */
    var items = mutableListOf<Z>()
    var listener: PaymentClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T = createViewHolder(parent)

    override fun onBindViewHolder(holder: T, position: Int) {
        holder.bind(items[position])
    }

    abstract fun createViewHolder(parent: ViewGroup): T

    override fun getItemCount() = items.size
}
