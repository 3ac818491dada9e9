/*
 * Fills a single text view from a Footer item and ignores every other bound type. Footer type 4
 * passes its label to applyBoldSpan with start and end integers read from resources. Any other
 * footer type sets the label as plain text.
 */
package holders

import app.model.Footer
import app.res.LayoutIds
import app.ui.binding.FrameTextBinding
import app.util.applyBoldSpan
import app.ui.sheet.BindingViewHolder

internal class AmountHolder(private val binding: FrameTextBinding) : BindingViewHolder(binding) {


    override fun <T> bind(type: T) {
        if (type is Footer) {
            val item = type
            // Footer type 4 gets the highlighted style
            if (item.footerType == 4) {
                binding.messageText.applyBoldSpan(
                    item.footerLabel,
                    itemView.context.resources.getInteger(LayoutIds.highlight_start),
                    itemView.context.resources.getInteger(LayoutIds.highlight_end)
                )
            } else {
                binding.messageText.text = item.footerLabel
            }
        }
    }
}
