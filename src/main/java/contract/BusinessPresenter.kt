package contract

/**
 * Upgrades the account to a business account once the business e-mail's code is confirmed.
 */
interface BusinessPresenter {

    fun attach(view: BusinessView)

    fun submitBusinessPin(businessId: String, pin: String)
}
