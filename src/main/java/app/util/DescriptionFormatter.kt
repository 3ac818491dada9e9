/*
 * Builds one-line text descriptions of discounts, addresses, trips, vouchers and payment cards.
 * Each one joins localized labels and values with ": " and ". " separators. Each describe method
 * reads only its arguments and string resources and keeps no state. isScreenReaderOn tells callers
 * whether any spoken-feedback accessibility service is enabled.
 */
package app.util

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import app.address.DefaultAddress
import app.model.DorvevoDiscount as DiscountType
import app.model.Voucher
import app.res.R
import app.taxi.model.Card
import app.taxi.model.Trip
import booking.model.Address2
import java.util.Locale

object DescriptionFormatter {
    fun isScreenReaderOn(context: Context): Boolean {
        // True as soon as one enabled service gives spoken feedback. Services with other feedback
        // kinds are not counted.
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val serviceInfos = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
        return serviceInfos.isNotEmpty()
    }

    fun describeDiscount(context: Context, type: DiscountType): String {
        // Mixes fixed English phrases with localized strings. Origin and destination go through
        // orDefault, with the localized "any" label as fallback, inside the route format string.
        return StringBuffer()
            .append("The discount code").append(": ").append(type.discountCode.code).append(". ")
            .append("${context.getString(R.string.label_status)}: ${context.getString(type.statusMessageId)}").append(". ")
            .append("${context.getString(R.string.discount_validity_prefix)}${type.discountCode.validityPeriod}${context.getString(R.string.discount_validity_suffix)}").append(". ")
            .append("The discount amount").append(": ").append(type.discountCode.amount).append(". ")
            .append(
                context.getString(
                    R.string.format_discount_route,
                    type.discountCode.origin.orDefault(context.getString(R.string.label_any)),
                    type.discountCode.destination.orDefault(context.getString(R.string.label_any))
                )
            ).toString()
    }

    fun describeAddress(context: Context, tripAddress: Address2): String {
        val resources = context.resources
        val buffer: StringBuffer = StringBuffer()
        var addressType: String = tripAddress.type
        // Uppercases the first letter with the root locale, so a stored type like "work" becomes
        // "Work" before it is compared with the resource values. An empty type skips this and gets
        // the generic label.
        if (!addressType.isEmpty())
            addressType = addressType.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
            }
        if (addressType == resources.getString(R.string.address_type_primary)) {
            buffer.append(resources.getString(R.string.label_primary_address))
            buffer.append(": ")
        } else if (addressType == resources.getString(R.string.address_type_secondary)) {
            buffer.append(resources.getString(R.string.label_secondary_address))
            buffer.append(": ")
        } else {
            buffer.append(resources.getString(R.string.label_address))
            buffer.append(": ")
        }
        // Default addresses are described by their subtitle text; any other address by its
        // toString.
        if (tripAddress is DefaultAddress) {
            buffer.append((tripAddress).getTextAddressSubTitle())
        } else {
            buffer.append(tripAddress.toString())
        }
        return buffer.toString()
    }

    fun describeTrip(context: Context, trip: Trip): String {
        val resources = context.resources
        val buffer: StringBuffer = StringBuffer()
        buffer.append(resources.getString(R.string.label_pickup))
        buffer.append(": ")
        buffer.append(trip.addresses?.pickup)
        buffer.append(". ")
        // The destination label and value are added only when a destination is present.
        if (trip.addresses?.destination != null) {
            buffer.append(resources.getString(R.string.label_destination))
            buffer.append(": ")
            buffer.append(trip.addresses?.destination)
        }
        buffer.append(". ")
        buffer.append(resources.getString(R.string.label_pickup_time))
        buffer.append(": ")
        buffer.append(trip.pickupTime)
        buffer.append(". ")
        // Only the exact lowercase string "cancelled" counts as cancelled. Every other status,
        // including a null company, is read as active.
        if ("cancelled" == trip.company?.status) {
            buffer.append(resources.getString(R.string.label_trip_status))
            buffer.append(": ")
            buffer.append(resources.getString(R.string.status_cancelled))
        } else {
            buffer.append(resources.getString(R.string.label_trip_status))
            buffer.append(": ")
            buffer.append(resources.getString(R.string.status_active))
        }
        buffer.append(". ")
        buffer.append(resources.getString(R.string.label_trip_id))
        buffer.append(": ")
        buffer.append(trip.id)
        return buffer.toString()
    }

    fun describeVoucher(context: Context, voucher: Voucher): String {
        val resources = context.resources
        val buffer: StringBuffer = StringBuffer()
        buffer.append(resources.getString(R.string.label_voucher))
        buffer.append(": ")
        buffer.append(voucher.reference)
        buffer.append(": ")
        // The status label and value are joined by a space, not by ": ".
        buffer.append("${resources.getString(R.string.label_status)} ${voucher.status}")
        buffer.append(". ")
        // The expiry part is left out when the date string is empty.
        if (!voucher.expiryDate.isEmpty()) {
            buffer.append(resources.getString(R.string.label_expiry_date))
            buffer.append(": ")
            buffer.append(voucher.expiryDate)
        }
        return buffer.toString()
    }

    fun describePayment(context: Context, itemView: View, paymentType: Card): String {
        val resources = context.resources
        val buffer: StringBuffer = StringBuffer()
        buffer.append(resources.getString(R.string.label_payment_method))
        buffer.append(": ")
        buffer.append(paymentType.name)
        buffer.append(": ")
        // The card number must have at least four characters here, since substring(length - 4)
        // throws otherwise; for "1234567890123456" the mask gets "3456". The mask format comes
        // from the item view's context, not from the context argument.
        if (!paymentType.cardNo.isEmpty()) {
            val cardNo = String.format(
                itemView.context.getString(R.string.credit_card_mask_short),
                paymentType.cardNo.substring(paymentType.cardNo.length - 4)
            )
            buffer.append(cardNo)
        } else if (paymentType.type == "account") {
            buffer.append(paymentType.id.toString())
        }
        // The preferred flag is appended as its own sentence.
        if (paymentType.isPreferred) {
            buffer.append(". ")
            buffer.append(resources.getString(R.string.label_preferred))
        }
        return buffer.toString()
    }
}
