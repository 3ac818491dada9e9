/*
 * Binds a voucher into the grouped layout. A positive id fills the secondary group with title,
 * reference, expiry and issue date. Otherwise the primary group shows fixed empty-state texts. The
 * status counts as active only for VoucherStatus.ACTIVE, with its text from getStatusResId.
 */
package holders

import app.model.Voucher
import app.model.VoucherStatus
import app.res.ResourceIdsSetOne
import app.ui.binding.GroupedTextBinding
import app.util.DateFormatter
import app.util.DescriptionFormatter
import app.util.setVisibleOrGone
import app.util.show

internal class IssueHolder(private val binding: GroupedTextBinding) : BaseHolder(binding) {

    override fun getBinding(): GroupedTextBinding = binding

    override fun <T> bind(type: T) {
        if (type is Voucher) {
            val item = type
            with(getBinding()) {
                if (item.id > 0) {
                    setVisibleOrGone(primaryGroup, false)
                    show(secondaryGroup)
                    // This is the reverse of DocumentHolder, which shows textOne and hides
                    // textThree on the same binding type.
                    setVisibleOrGone(textOne, false)
                    show(textThree)
                    textFive.setText(ResourceIdsSetOne.voucher_title)
                    textNine.text = item.reference
                    textEight.text = DateFormatter.format(
                        item.expiryDate, "yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy"
                    )
                    // The issue date keeps its time, formatted as day.month.year plus hours and
                    // minutes, before it fills the label_issue_date pattern.
                    textThree.text = String.format(
                        itemView.context.getString(ResourceIdsSetOne.label_issue_date),
                        DateFormatter.format(
                            item.issuedDate, "yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy, HH:mm"
                        )
                    )
                    root.contentDescription = DescriptionFormatter.describeVoucher(root.context, item)
                } else {
                    setVisibleOrGone(secondaryGroup, false)
                    textSix.setText(ResourceIdsSetOne.voucher_empty_title)
                    textTwo.setText(ResourceIdsSetOne.voucher_empty_message)
                    show(primaryGroup)
                    // Cleared so that a description from an earlier voucher does not stay on the
                    // empty state.
                    root.contentDescription = null
                }
                setStatus(item.status == VoucherStatus.ACTIVE, item.getStatusResId())
            }
        }
    }
}
