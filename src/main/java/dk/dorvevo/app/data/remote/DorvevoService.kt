/*
 * Declares the Retrofit interface for the main booking backend and a factory that builds it with
 * one interceptor. createService adds AuthInterceptor to the caller's OkHttp builder, and Retrofit
 * turns each annotated method into an HTTP call. The RxJava return type of each method decides how
 * results and errors arrive. Every request passes through the interceptor, which stamps the
 * current access token, user agent and device language on it and reports failures to Crashlytics.
 * On a 401 the interceptor logs in again by phone number and replays the request once with the new
 * token.
 */
package dk.dorvevo.app.data.remote

import android.content.Context
import android.text.TextUtils
import app.model.AccessTokenResponse
import app.model.ApiResponse
import app.model.BusinessConfig
import app.model.CreateOrderRequest
import app.model.DorvevoTariff
import app.model.DeletedUsersInfo
import app.model.DomainExist
import app.model.DriverInfoWrapper
import app.model.DriverRatingWrapper
import app.model.NewsFeedResponse
import app.model.SyncMissingOrders
import app.model.SyncOrders
import app.model.SyncedDeletedUsers
import app.model.UserModel
import app.model.UserModifyModel
import app.model.UserProfile
import app.model.VouchersAndDiscounts
import app.taxi.model.UserProfileStore
import app.util.getUserAgent
import app.util.readResponseBody
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dk.dorvevo.app.DorvevoApplication
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import java.util.Locale

/**
 * API provider
 */
@JvmSuppressWildcards
interface DorvevoService {

    /**
     * Each endpoint path below is relative and resolves under the base path set in
     * DorvevoServiceFactory.
     */
    @GET("NewsFeeds")
    fun getNewsFeeds() : Observable<NewsFeedResponse>

    /**
     * For methods with a Content-Type parameter, Retrofit sends that value as the header and uses
     * it as the media type of the converted body in place of the converter's own.
     */
    @POST("IsDomainExist")
    fun isDomainExist(@Header("Content-Type") content: String, @Body body: Map<String, String>) : Observable<DomainExist>

    @POST("GetActiveDomainDetailV3")
    fun getActiveDomainDetail(@Header("Content-Type") content: String, @Body body: Map<String, String>) : Observable<BusinessConfig>

    /**
     * Returns a plain Call instead of an Rx type, so the caller decides whether to execute it
     * synchronously or enqueue it.
     */
    @POST("Login")
    fun login(@Body body: Map<String, String>): Call<AccessTokenResponse>

    @POST("Logout")
    fun logout(@Body body: Map<String, String>) : Observable<ApiResponse>

    @HTTP(method = "DELETE", path = "DeleteUser", hasBody = true)
    fun deleteUser(@Body body: Map<String, String>) : Observable<ApiResponse>

    @GET("GetUser")
    fun getUser(@Query("PhoneNumber") phoneNumber : String) : Observable<UserProfile>

    @GET("GetTariffs")
    fun getTariffs() : Observable<DorvevoTariff>

    @POST("SaveMissingUsersInfo")
    fun saveMissingUsersInfo(@Header("Content-Type") content: String, @Body userModel: UserModel) : Observable<AccessTokenResponse>

    @POST("syncDeletedUsers")
    fun syncDeletedUsers(@Header("Content-Type") content: String, @Body userModel: DeletedUsersInfo) : Observable<SyncedDeletedUsers>

    /**
     * Wrapping the result in Response delivers a non-2xx status as a normal item the caller must
     * check, where a bare Observable would signal it as an error.
     */
    @POST("GetOrder")
    fun getOrder(@Header("Content-Type") content: String, @Body body: Map<String, String>) : Observable<Response<CreateOrderRequest>>

    /**
     * A Completable completes on a 2xx status and errors otherwise, and any response body is
     * discarded.
     */
    @POST("CreateOrder")
    fun createOrder(@Header("Content-Type") content: String, @Body order: Map<String, Any>) : Completable

    @POST("SyncOrders")
    fun syncOrders(@Header("Content-Type") content: String, @Body orders: SyncMissingOrders) : Observable<SyncOrders>

    @POST("SyncOrder")
    fun syncOrder(@Header("Content-Type") content: String, @Body order: RequestBody) : Completable

    @POST("SendEmailReceipt")
    fun sendEmailReceipt(@Header("Content-Type") content: String, @Body order: RequestBody) : Completable

    @POST("ModifyOrder")
    fun modifyOrder(@Header("Content-Type") content: String, @Body order: Map<String, Any>) : Completable

    @POST("CancelOrder")
    fun cancelOrder(@Header("Content-Type") content: String, @Body body: Map<String, Any>) : Completable

    @POST("SaveDriverOrderRating")
    fun saveDriverOrderRating(@Header("Content-Type") content: String, @Body driverRating: DriverRatingWrapper) : Completable

    @POST("SaveDriverInformation")
    fun saveDriverInformation(@Header("Content-Type") content: String, @Body driverInfo: DriverInfoWrapper) : Completable

    @POST("polyline")
    fun sendPolyline(@Header("Content-Type") content: String, @Body request: MutableMap<String, String>): Completable

    @POST("UpdateUserInformation")
    fun updateUserInformation(@Header("Content-Type") content: String, @Body userModify : UserModifyModel) : Observable<Response<ApiResponse>>

    @GET("discount_codes/GetDiscountsandVouchers/{phoneNumber}")
    fun getDiscountsAndVouchers(@Path("phoneNumber") phoneNumber: String): Observable<VouchersAndDiscounts>

    @POST("VerifyPartnership")
    fun verifyPartnership(@Header("Content-Type") content: String, @Body body: MutableMap<String, String>): Observable<Response<ApiResponse>>

    @PUT("discount_codes/ValidateDiscountCode")
    fun validateDiscountCode(@Header("Content-Type") content: String, @Body body: MutableMap<String, Any>): Single<Response<ApiResponse>>

    @POST("discount_codes/{code}/add/{phoneNumber}")
    fun addDiscountCode(@Path("code") code: String, @Path("phoneNumber") phoneNumber: String): Observable<Response<ApiResponse>>

    /**
     * The Int id is written into the path as its decimal string, so 42 gives vouchers/42/validate.
     */
    @PUT("vouchers/{voucherId}/validate")
    fun validateVoucher(@Header("Content-Type") content: String, @Path("voucherId") code: Int, @Body body: MutableMap<String, String>): Single<Response<ApiResponse>>

    object DorvevoServiceFactory {

        // The passed builder is changed in place, so a client later built from the same builder
        // also carries this interceptor, and calling this twice adds it twice.
        fun createService(context: Context, httpClient: OkHttpClient.Builder, converterFactory: Converter.Factory, rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): DorvevoService {

            httpClient.addInterceptor(AuthInterceptor(context))
            // Retrofit rejects a base URL that does not end in a slash, and the relative endpoint
            // paths above are appended to whatever backendUrl returns.
            val retrofit = Retrofit.Builder()
                    .baseUrl(backendUrl("https://api.taxi-app.example/TaxiApi/v2/"))
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(httpClient.build())
                    .build()

            return retrofit.create(DorvevoService::class.java)
        }

        // OkHttp Interceptor to add Auth header
        class AuthInterceptor(private val context: Context) : Interceptor {
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                // The repository is looked up again on every request instead of being held. If the
                // component, repository or token is missing, the Authorization value is an empty
                // string.
                val appComponent = DorvevoApplication.from(context).getComponent()
                val dataManager = appComponent?.repository
                val token = dataManager?.accessToken ?: ""

                val originalRequest = chain.request()
                // header() replaces any value already set under these names, so callers cannot
                // override them. language is the default locale's lowercase language code, for
                // example da on a Danish device.
                val request = originalRequest.newBuilder()
                    .header("Authorization", token)
                    .header("User-Agent", getUserAgent(context))
                    .header("language", Locale.getDefault().language)
                    .build()

                val response = chain.proceed(request)

                if (!response.isSuccessful) {
                    val body = readResponseBody(response)
                    // Crashlytics gets the URL, status and body as log lines plus one non-fatal
                    // exception, but only when the error body is non-empty. An empty-body 401
                    // therefore skips the report but still reaches the retry below.
                    if (!TextUtils.isEmpty(body)) {
                        FirebaseCrashlytics.getInstance().log(request.url.toUrl().toString())
                        FirebaseCrashlytics.getInstance().log(response.code.toString())
                        FirebaseCrashlytics.getInstance().log(body ?: "")
                        FirebaseCrashlytics.getInstance().recordException(Throwable("DorvevoApiException"))
                    }

                    // Unauthorized: log in again and retry once with the new token
                    if (response.code == 401) {
                        // loginPhone runs synchronously on the thread executing this request and
                        // uses the phone number from the stored profile. A null repository or an
                        // unsuccessful login leaves the original 401 response to be returned.
                        val accessTokenResponse = dataManager?.loginPhone(UserProfileStore.getUserProfile(context).phoneNo)
                        if (accessTokenResponse?.isSuccess == true) {
                            // chain.proceed only reaches the interceptors after this one, so the
                            // replay is never seen here again and happens at most once. Its
                            // response is returned whatever its status.
                            return chain.proceed(request.newBuilder()
                                    .header("Authorization", accessTokenResponse.accessToken)
                                    .build())
                        }
                    }
                }

                return response
            }
        }
    }
}
