/*
 * Binds a discount into the grouped layout. A discount code with a positive id shows its details
 * in the secondary group. Otherwise the primary group is shown and the content description is
 * cleared. In both cases BaseHolder.setStatus sets the status line.
 */
package holders

import app.model.DorvevoDiscount as Discount
import app.res.ResourceIdsSetOne
import app.ui.binding.GroupedTextBinding
import app.util.DateFormatter
import app.util.DescriptionFormatter
import app.util.orDefault
import app.util.setVisibleOrGone
import app.util.show

internal class DocumentHolder(private val binding: GroupedTextBinding) : BaseHolder(binding) {

    override fun getBinding(): GroupedTextBinding = binding

    override fun <T> bind(type: T) {
        if (type is Discount) {
            val item = type
            val context = itemView.context
            with(getBinding()) {
                // IssueHolder hides textOne and shows textThree on the same binding type, so both
                // are set again on every bind.
                setVisibleOrGone(textThree, false)
                show(textOne)
                item.discountCode.let {
                    if (it.id > 0) {
                        setVisibleOrGone(secondaryGroup, true)
                        setVisibleOrGone(primaryGroup, false)

                        textFive.text = context.getString(ResourceIdsSetOne.discount_title, it.amount)
                        textNine.text = it.code
                        // Reformats the stored timestamp to day.month.year. A null expiryDate
                        // makes the let yield null, which orDefault replaces with "-".
                        textEight.text = it.expiryDate?.let { date ->
                            DateFormatter.format(date, "yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy")
                        }.orDefault("-")

                        textOne.text = context.getString(
                            ResourceIdsSetOne.discount_details, it.origin.orDefault(context.getString(
                                ResourceIdsSetOne.label_any
                            )), it.destination.orDefault(context.getString(ResourceIdsSetOne.label_any))
                        )

                        root.contentDescription = DescriptionFormatter.describeDiscount(root.context, item)
                    } else {
                        setVisibleOrGone(secondaryGroup, false)
                        show(primaryGroup)
                        root.contentDescription = null
                    }
                    // Active when the item is usable or the code id is exactly 0. For example, id
                    // 0 with isUsable false still gets the active color, while a negative id
                    // depends on isUsable alone.
                    setStatus(item.isUsable || it.id == 0, item.statusMessageId)
                }
            }
        }
    }
}
