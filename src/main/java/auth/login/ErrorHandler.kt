/*
 * Turns a failed login call into feedback on the view. A readable API error is shown; otherwise a
 * 401 HTTP response clears the stored access token. Either way, loading ends, retry is offered and
 * a failed-login event is published.
 */
package auth.login

import analytics.EventBus
import analytics.login
import app.taxi.model.clearAccessToken
import app.ui.sheet.LoadingView
import app.util.toApiError
import retrofit2.HttpException

internal class ErrorHandler(private val presenter: LoginPresenter) : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        val apiError = presenter.context.toApiError(err)

        if (apiError != null) {
            presenter.view()?.showError(apiError)
        } else if (err is HttpException && err.code() == 401) {
            presenter.context.clearAccessToken()
        }
        (presenter.view() as? LoadingView)?.onLoadingFailed()
        presenter.view()?.showRetry()
        EventBus.publish(login("failed"))

    }
}
