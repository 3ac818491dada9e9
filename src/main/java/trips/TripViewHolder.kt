/*
 * Shows one line of text for a heading row, taking headerTitle from a Trip or sectionLabel from a
 * SectionHeader.
 */
package trips

import app.model.SectionHeader
import app.taxi.model.Trip
import app.ui.binding.SingleTextBinding
import app.ui.sheet.BindingViewHolder

class TripViewHolder(private val binding: SingleTextBinding) : BindingViewHolder(binding) {
    /**
     * Any other type leaves the text as it was last bound.
     */
    override fun <T> bind(type: T) {
        if (type is Trip) {
            binding.textView.text = type.headerTitle
        } else if (type is SectionHeader) {
            binding.textView.text = type.sectionLabel
        }
    }

    /**
     * Returns the text currently displayed.
     */
    override fun toString(): String {
        return binding.textView.text.toString()
    }

}
