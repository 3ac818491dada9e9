/*
 * Shows a one-line label: a SectionHeader's sectionLabel or a Trip's headerTitle. Other types
 * leave the current text untouched.
 */
package holders

import app.model.SectionHeader
import app.taxi.model.Trip
import app.ui.binding.ItemTextBinding
import app.ui.sheet.BindingViewHolder

internal class TextHolder(private val binding: ItemTextBinding) : BindingViewHolder(binding) {

    override fun <T> bind(type: T) {
        if (type is SectionHeader) {
            binding.textView.text = type.sectionLabel
        } else if (type is Trip) {
            binding.textView.text = type.headerTitle
        }
    }

    /**
     * Returns whatever text is currently displayed, which is the last label bound.
     */
    override fun toString(): String {
        return binding.textView.text.toString()
    }
}
