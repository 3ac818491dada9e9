package app.ui.sheet

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A [RecyclerView] ViewHolder built on the root view of a ViewBinding.
 *
 * @param binding The ViewBinding whose root becomes the item view.
 */
abstract class BindingViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The actual binding logic implemented by the subclass.
     *
     * @param item The data item to bind to the view.
     */
    abstract fun <T> bind(item: T)
}
