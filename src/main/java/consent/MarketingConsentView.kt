package consent

import app.taxi.model.ApiError

/**
 * On failure setConsent stores the error before showConsentDialog shows it.
 */
interface MarketingConsentView {

    fun closeScreen()

    fun showConsentDialog()

    fun setConsent(data: ApiError?)
}
