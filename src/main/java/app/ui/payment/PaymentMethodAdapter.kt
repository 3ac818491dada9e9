/*
 * Supplies payment cards to a RecyclerView, one PaymentMethodViewHolder per row. The dialog sets
 * the items, listener and disabled types. Each holder keeps the list, listener and array it was
 * handed when it was created, so later setter calls reach only holders created afterwards.
 */
package app.ui.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.taxi.model.Card
import app.ui.binding.ImageRowBinding

class PaymentMethodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: PaymentMethodViewHolder.OnPaymentMethodClickListener? = null
    private var items: MutableList<Card> = mutableListOf()
    private var disabledPaymentTypes: Array<String> = emptyArray()

    /**
     * Returns the live list, not a copy; the dialog toggles isPreferred on its entries through it.
     */
    fun getItems(): List<Card> = items

    fun setListener(listener: PaymentMethodViewHolder.OnPaymentMethodClickListener?) {
        this.listener = listener
    }

    fun setDisabledPaymentTypes(types: Array<String>) {
        disabledPaymentTypes = types
    }

    fun setItems(items: MutableList<Card>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each position is its own view type, so a holder is only ever rebound to the position it was
     * made for.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PaymentMethodViewHolder
        viewHolder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ImageRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentMethodViewHolder(binding, listener, disabledPaymentTypes, items)
    }
}
