package events

/**
 * Posted on greenrobot's EventBus from one screen to another: what happened ([type]), the text it
 * carries (a phone number, a code, a password, an e-mail address) and, for some types, a second
 * value (a trip count, an e-mail check result or the previous password).
 */
data class PartnerMemberEvent(val text: String, val value: Any?, val type: PasswordEventType) {

    constructor(text: String, type: PasswordEventType) : this(text, null, type)

    val eventType: PasswordEventType get() = type

    enum class PasswordEventType {
        EVENT_PIN,
        EVENT_RESET_PIN,
        EVENT_PASSWORD,
        EVENT_RESET_PASSWORD,
        EVENT_CHANGE_PASSWORD,
        EVENT_PHONE,
        EVENT_EMAIL,
        EVENT_NAME,
        EVENT_BUSINESS_PIN,
        EVENT_BIOMETRIC,
        EVENT_CREDIT_CARD,
        EVENT_DISCOUNT_CODE_ADDED,
        EVENT_PARTNER_MEMBER_ID,
        EVENT_UPDATE_COUNTER,
        EVENT_TRIP_CANCELLED,
        EVENT_LOGGED_OUT,
        EVENT_ACCOUNT_DELETED,
        EVENT_DELETE_ACCOUNT
    }
}
