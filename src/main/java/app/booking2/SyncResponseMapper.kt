/*
 * Chooses the step that runs after the profile and system config have been loaded. With sync
 * enabled, it fetches the business config for the profile's email and phone number on the io
 * scheduler. Otherwise it completes at once. A reply whose errorCode is "AppVersion" becomes an
 * error; any other reply completes.
 */
package app.booking2

import app.taxi.model.ApiError
import app.taxi.model.SystemConfig
import app.taxi.model.UserProfile
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.CompletableSource
import app.schedulers.Schedulers
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

internal class SyncResponseMapper(
    private val syncEnabled: Boolean,
    private val repository: DorvevoRepository
) :
    (Pair<UserProfile, SystemConfig>) -> CompletableSource {
    override fun invoke(syncResponse: Pair<UserProfile, SystemConfig>): CompletableSource {
        return if (syncEnabled)
            repository.fetchBusinessConfig(
                syncResponse.first.email,
                syncResponse.first.phoneNo
            )
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    if (it.errorCode != "AppVersion") return@flatMapCompletable Completable.complete()
                    // The body is an ApiError serialized to JSON, so error handlers can parse it
                    // like a server reply.
                    val body = Gson().toJson(ApiError("AppVersion", ""))
                        .toResponseBody()
                    // RxJava delivers this throw to subscribers through onError, as an HTTP 500.
                    throw HttpException(Response.error<Any>(500, body))
                }
        else Completable.complete()
    }
}
