/*
 * Defines the error code strings matched against an ApiError's apiError field and the api names
 * used to split the generic not-found code, and provides an extension that turns a code into
 * localized texts. localizeError picks resource ids in a when block, using -1 to mean no text,
 * then resolves them through the Context and writes them back onto the same ApiError. A null code,
 * a code with no branch, or a not-found from an unlisted api leaves the error untouched.
 */
package app.taxi.model

import android.content.Context
import app.res.ResourceIdsSetOne

/**
 * Each value must match the code string exactly, because localizeError compares them with plain
 * string equality.
 */
const val USER_EXISTS = "UserExists"
const val WRONG_EMAIL = "WrongEmail"
const val WRONG_PASSWORD = "WrongPassword"
const val ACCOUNT_CLOSED = "AccountClosed"
const val ACCOUNT_NOT_FOUND = "AccountNotFound"
const val WRONG_CODE = "WrongCode"
const val INVALID_STATE = "InvalidState"
const val WRONG_STATE = "WrongState"
const val CARD_NOT_VALIDATED = "CardNotValidated"
const val PAYMENT_IN_USE = "PaymentInUse"
const val CARD_VALIDATION_FAILED = "CardValidationFailed"
const val TOO_MANY_REQUESTS = "TooManyRequests"
const val CARD_EXISTS = "CardExists"
const val PRICE_FAILED = "PriceFailed"
const val PRICE_NO_ROUTE = "PriceNoRoute"
const val BAD_PRICE = "BadPrice"
const val CUSTOMER_NOT_FOUND = "CustomerNotFound"
const val PAYMENT_FAILED = "PaymentFailed"
const val ORDER_LOCKED = "OrderLocked"
const val WRONG_PHONE_NO = "WrongPhoneNo"
const val APP_VERSION = "AppVersion"
const val DISPATCH_NO_COVERAGE = "DispatchNoCoverage"

const val NOT_DISPATCHED = "NotDispatched"
/**
 * Unlike the other codes, localizeError needs the api name as well to localize this one.
 */
const val NOT_FOUND = "NotFound"
const val ALREADY_RATED = "AlreadyRated"
const val ORDER_DELETED = "OrderDeleted"

/**
 * These api names are compared with the apiName argument only when the code is NOT_FOUND.
 */
const val API_CHECK_TICKET = "CheckTicket"
const val API_ADDRESS = "ModifyAddress"
const val API_ADD_PAYMENT = "AddPayment"
const val API_MODIFY_PAYMENT = "ModifyPayment"

/**
 * Fills the texts of this error from string resources, picked by the error code
 * and, for [NOT_FOUND], by the name of the called api.
 */
fun ApiError.localizeError(context: Context,apiName : String): ApiError {
    // -1 marks an unset resource id, and such texts end up as empty strings instead of going
    // through getString.
    var title = -1
    var description = -1
    // Unlike the others, this starts from a real resource, so gotoDescription is filled for every
    // localized code.
    var gotoDescription = ResourceIdsSetOne.defaultGotoDescription
    var infoDescription = -1

    // A null code returns early with the error unchanged, before any text is touched.
    val errorCode = apiError ?: return this
    when (errorCode) {
        // This branch sets only a title, so description and infoDescription become empty strings.
        BAD_PRICE -> {
            title = ResourceIdsSetOne.badPriceTitle
        }

        WRONG_EMAIL -> {
            title = ResourceIdsSetOne.wrongEmailTitle
            description = ResourceIdsSetOne.wrongEmailDescription
        }

        WRONG_STATE -> {
            title = ResourceIdsSetOne.wrongStateTitle
            description = ResourceIdsSetOne.wrongStateDescription
        }

        CARD_EXISTS -> {
            title = ResourceIdsSetOne.cardExistsTitle
            description = ResourceIdsSetOne.cardExistsDescription
        }


        WRONG_PHONE_NO -> {
            title = ResourceIdsSetOne.wrongPhoneNoTitle
            description = ResourceIdsSetOne.wrongPhoneNoDescription
        }

        ORDER_DELETED -> {
            title = ResourceIdsSetOne.orderDeletedTitle
            description = ResourceIdsSetOne.orderDeletedDescription
        }

        CARD_NOT_VALIDATED -> {
            title = ResourceIdsSetOne.cardNotValidatedTitle
            description = ResourceIdsSetOne.cardNotValidatedDescription
        }

        NOT_DISPATCHED -> {
            title = ResourceIdsSetOne.notDispatchedTitle
            description = ResourceIdsSetOne.notDispatchedDescription
        }

        PRICE_FAILED -> {
            title = ResourceIdsSetOne.priceFailedTitle
            description = ResourceIdsSetOne.priceFailedDescription
        }

        DISPATCH_NO_COVERAGE -> {
            title = ResourceIdsSetOne.dispatchNoCoverageTitle
            description = ResourceIdsSetOne.dispatchNoCoverageDescription
        }

        ORDER_LOCKED -> {
            title = ResourceIdsSetOne.orderLockedTitle
            description = ResourceIdsSetOne.orderLockedDescription
        }

        CARD_VALIDATION_FAILED -> {
            title = ResourceIdsSetOne.cardValidationFailedTitle
            description = ResourceIdsSetOne.cardValidationFailedDescription
        }

        USER_EXISTS -> {
            title = ResourceIdsSetOne.userExistsTitle
            description = ResourceIdsSetOne.userExistsDescription
        }

        // The title stays -1 and becomes an empty string; this is the only branch that replaces
        // the default goto text.
        APP_VERSION -> {
            description = ResourceIdsSetOne.appVersionDescription
            gotoDescription = ResourceIdsSetOne.appVersionGotoDescription
            title = -1
        }

        ACCOUNT_CLOSED -> {
            title = ResourceIdsSetOne.accountClosedTitle
            description = ResourceIdsSetOne.accountClosedDescription
        }

        ALREADY_RATED -> {
            title = ResourceIdsSetOne.alreadyRatedTitle
            description = ResourceIdsSetOne.alreadyRatedDescription
        }

        PAYMENT_IN_USE -> {
            title = ResourceIdsSetOne.paymentInUseTitle
            description = ResourceIdsSetOne.paymentInUseDescription
        }

        // Along with WRONG_CODE, this is one of two branches that also set an info text.
        WRONG_PASSWORD -> {
            title = ResourceIdsSetOne.wrongPasswordTitle
            description = ResourceIdsSetOne.wrongPasswordDescription
            infoDescription = ResourceIdsSetOne.wrongPasswordInfoDescription
        }

        PRICE_NO_ROUTE -> {
            title = ResourceIdsSetOne.priceNoRouteTitle
            description = ResourceIdsSetOne.priceNoRouteDescription
        }

        CUSTOMER_NOT_FOUND -> {
            title = ResourceIdsSetOne.customerNotFoundTitle
            description = ResourceIdsSetOne.customerNotFoundDescription
        }

        INVALID_STATE -> {
            title = ResourceIdsSetOne.invalidStateTitle
            description = ResourceIdsSetOne.invalidStateDescription
        }

        ACCOUNT_NOT_FOUND -> {
            title = ResourceIdsSetOne.accountNotFoundTitle
            description = ResourceIdsSetOne.accountNotFoundDescription
        }

        // Same shape as WRONG_PASSWORD: title, description and info text.
        WRONG_CODE -> {
            title = ResourceIdsSetOne.wrongCodeTitle
            description = ResourceIdsSetOne.wrongCodeDescription
            infoDescription = ResourceIdsSetOne.wrongCodeInfoDescription
        }

        // The same code maps to different texts per api: apiName CheckTicket gives the ticket
        // title and description, while AddPayment gives a title and an empty description.
        NOT_FOUND -> {
            when(apiName) {
                API_CHECK_TICKET -> {
                    title = ResourceIdsSetOne.ticketNotFoundTitle
                    description = ResourceIdsSetOne.ticketNotFoundDescription
                }
                API_ADD_PAYMENT -> {
                    title = ResourceIdsSetOne.addPaymentNotFoundTitle
                }

                API_ADDRESS -> {
                    title = ResourceIdsSetOne.addressNotFoundTitle
                }

                API_MODIFY_PAYMENT -> {
                    title = ResourceIdsSetOne.modifyPaymentNotFoundTitle
                    description = ResourceIdsSetOne.modifyPaymentNotFoundDescription
                }

                else -> return this
            }
        }

        // misspelled variant of CARD_EXISTS
        "CardExits" -> {
            title = ResourceIdsSetOne.cardExistsTitle
            description = ResourceIdsSetOne.cardExistsDescription
        }

        PAYMENT_FAILED -> {
            title = ResourceIdsSetOne.paymentFailedTitle
            description = ResourceIdsSetOne.paymentFailedDescription

        }

        else -> return this
    }

    // Reached only through a matched branch, and every text field is overwritten, so a title-only
    // branch also clears any description the error held before.
    this.title = if(title != -1) context.getString(title) else ""
    this.description = if(description != -1) context.getString(description) else ""
    // No -1 check is needed, since every path that reaches here leaves a real resource id.
    this.gotoDescription = context.getString(gotoDescription)
    this.infoDescription = if(infoDescription != -1) context.getString(infoDescription) else ""
    // Returns the same mutated instance rather than a copy.
    return this
}
