/*
 * Declares the Retrofit interface for a second booking backend, whose endpoints take form-encoded
 * fields or query parameters, plus a factory that builds it with one interceptor. createService
 * adds FrogneErrorInterceptor to the caller's builder before building the client. Every call
 * through the returned service therefore gets a path-dependent Authorization header and the app's
 * user agent. When a response is not 2xx, its query-free URL, status and body are logged to
 * Crashlytics with a non-fatal exception, and the response is passed back unchanged. Callers
 * choose how failures arrive through the return type: bare Rx types error on non-2xx, while
 * Response wrappers hand back the status.
 */
package dk.dorvevo.app.data.remote

import android.content.Context
import app.taxi.model.AccessToken
import app.taxi.model.OrderResponse
import app.taxi.model.PaymentWindow
import app.taxi.model.Price
import app.taxi.model.Route
import app.taxi.model.SystemConfig
import app.taxi.model.Trip
import app.taxi.model.TripList
import app.taxi.model.UserExists
import app.taxi.model.UserProfile
import app.taxi.model.Card
import app.util.getUserAgent
import app.util.readResponseBody
import app.taxi.model.getAuthorizationHeader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Keeps Kotlin from writing wildcard generic types, such as for the Map<String, Any> parameters,
 * into the Java signatures that Retrofit reads by reflection.
 */
@JvmSuppressWildcards
interface FrogneService {

    /**
     * The leading slash makes this path absolute. Retrofit resolves it against the host root and
     * ignores any path in the base URL, unlike the relative paths of the other methods here.
     */
    @GET("/api/v1/Config/Get")
    fun getConfig() : Observable<SystemConfig>

    @POST("api/v1/Address/Add")
    @FormUrlEncoded
    fun addAddress(@FieldMap address: Map<String, String>): Completable

    @POST("api/v1/Address/Delete")
    @FormUrlEncoded
    fun deleteAddress(@Field("type") type: String) : Completable

    @POST("api/v1/Epay/CheckTicket")
    @FormUrlEncoded
    fun checkEpayTicket(@Field("ccticket") type: String) : Completable

    @POST("api/v1/UserProfile/Login")
    @FormUrlEncoded
    fun loginUser(@Field("phoneNo") phoneNo: String,
                  @Field("password") password: String,
                  @Field("push") push: String,
                  @Field("phoneId") phoneId: String,
                  @Field("phoneOSname") phoneOSname: String,
                  @Field("phoneOSversion") phoneOSversion: String) : Observable<AccessToken>

    /**
     * All fourteen fields are non-null Strings and are always sent; an empty string goes out as an
     * empty field such as email= and is not omitted.
     */
    @POST("api/v1/UserProfile/Create")
    @FormUrlEncoded
    fun createUserProfile(@Field("phoneId") phoneId: String,
                          @Field("firstName") firstName: String,
                          @Field("lastName") lastName: String,
                          @Field("phoneNo") phoneNo: String,
                          @Field("regcode") regcode: String,
                          @Field("email") email: String,
                          @Field("buscode") buscode: String,
                          @Field("password") password: String,
                          @Field("phoneOSname") phoneOSname: String,
                          @Field("phoneOSversion") phoneOSversion: String,
                          @Field("language") language: String,
                          @Field("ccticket") ccticket: String,
                          @Field("push") push: String,
                          @Field("appType") appType: String) : Observable<AccessToken>

    /**
     * Response<Void> drops the body but lets the caller read the status code. A non-2xx status
     * arrives as an item, not as an error.
     */
    @POST("api/v1/UserProfile/Modify")
    @FormUrlEncoded
    fun modifyUserProfile(@FieldMap options : Map<String, String>): Observable<Response<Void>>

    @POST("api/v1/UserProfile/Delete")
    @FormUrlEncoded
    fun deleteUserProfile (@Field("phoneId") phoneId : String,
                           @Field("password") password: String) : Observable<Response<Void>>

    @POST("api/v1/Signup/ForgotPassword")
    @FormUrlEncoded
    fun resetForgotPassword(@Field("phoneNo") phoneNo : String,
                 @Field("password") password : String,
                 @Field("regcode") regcode : String,
                 @Field("phoneId") phoneId : String) : Completable

    @POST("api/v1/ForgotPasswordCode/Send")
    @FormUrlEncoded
    fun sendForgotPasswordCode(@Field("phoneNo") phoneNo: String,
                               @Field("language") language: String,
                               @Field("phoneId") phoneId: String,
                               @Field("phoneOSname") phoneOSname: String,
                               @Field("phoneOSversion") phoneOSversion: String): Completable

    @POST("api/v1/ForgotPasswordCode/Verify")
    @FormUrlEncoded
    fun verifyForgotPasswordCode(@Field("phoneNo") phoneNo: String,
                            @Field("regcode") regcode: String,
                            @Field("phoneId") phoneId: String) : Completable

    @POST("api/v1/RegistrationCode/Send")
    @FormUrlEncoded
    fun sendRegistrationCode(@Field("phoneId") phoneId: String,
                             @Field("phoneOSname") phoneOSname: String,
                             @Field("phoneOSversion") phoneOSversion: String,
                             @Field("phoneNo") phoneNo: String,
                             @Field("language") language: String) : Completable

    @POST("api/v1/RegistrationCode/Verify")
    @FormUrlEncoded
    fun verifyRegistrationCode(@Field("phoneId") phoneId: String,
                               @Field("phoneNo") phoneNo: String,
                               @Field("regcode") regcode: String) : Completable

    /**
     * Unlike the form posts around it, these values travel in the URL query string.
     */
    @GET("api/v1/Signup/VerifyEmail")
    fun verifyEmail(@Query("phoneId") phoneId: String,
                    @Query("email") email: String) : Observable<Response<Void>>

    // Get The Business Upgrade Code
    @POST("api/v1/BusinessUpgradeCode/Send")
    @FormUrlEncoded
    fun sendBusinessUpgradeCode(@Field("phoneId") phoneId: String,
                                @Field("phoneNo") phoneNo: String,
                                @Field("email") email: String,
                                @Field("language") language: String,
                                @Field("phoneOSname") phoneOSname: String,
                                @Field("phoneOSversion") phoneOSversion: String) : Completable

    // Verify The Business Upgrade Code
    @POST("api/v1/BusinessUpgradeCode/Verify")
    @FormUrlEncoded
    fun verifyBusinessUpgradeCode(@Field("phoneId") phoneId: String,
                                  @Field("phoneNo") phoneNo: String,
                                  @Field("email") email: String,
                                  @Field("buscode") buscode: String) : Completable

    @GET("api/v1/UserProfile/Get")
    fun getUserProfile() : Observable<UserProfile>

    /**
     * phoneId and password are sent in the query string. The interceptor strips the query before
     * logging a failed URL, so they do not reach Crashlytics.
     */
    @GET("api/v1/UserProfile/VerifyPassword")
    fun verifyPassword(@Query("phoneId") phoneId: String,
                       @Query("password") password: String) : Completable

    @POST("api/v1/PaymentType/SetDefault")
    @FormUrlEncoded
    fun setDefaultPaymentType(@Field("profile") profile: String,
                              @Field("name") name: String) : Completable

    @POST("api/v1/PaymentType/Delete")
    @FormUrlEncoded
    fun deletePaymentType(@Field("profile") profile: String,
                          @Field("name") name: String) : Completable

    // Add Credit Card
    @POST("api/v1/PaymentType/Add")
    @FormUrlEncoded
    fun addPaymentType(@Field("profile") profile : String,
                       @Field("name") name: String,
                       @Field("ccticket") ccTicket : String) : Observable<Card>

    // Modify Credit Card
    @POST("api/v1/PaymentType/Modify")
    @FormUrlEncoded
    fun modifyPaymentType(@Field("profile") profile : String,
                          @Field("name") name: String,
                          @Field("newName") newName: String) : Completable

    @GET("api/v1/Epay/PaymentWindow")
    fun getPaymentWindow(@QueryMap args : Map<String, Any>) : Observable<PaymentWindow>

    // Send a Message to a Driver
    @POST("api/v1/Driver/SendMessage")
    @FormUrlEncoded
    fun sendDriverMessage(@Field("orderId") orderId: String,
                          @Field("message") message: String) : Completable

    @GET("api/v1/UserProfile/Test")
    fun testUserProfile(@Query("phoneNo") phoneNo: String,
                        @Query("phoneId") phoneId: String) : Observable<UserExists>

    @POST("api/v1/Price/Query")
    @FormUrlEncoded
    fun queryPrice(@FieldMap args: Map<String, Any>) : Observable<Price>

    /**
     * The Single emits the parsed OrderResponse once, or an error when the status is not 2xx.
     */
    @POST("api/v1/Order/Create")
    @FormUrlEncoded
    fun createOrder(@FieldMap args : Map<String, Any>) : Single<OrderResponse>

    // Cancel a Booking
    @POST("api/v1/Order/Cancel")
    @FormUrlEncoded
    fun cancelOrderById(@Field("orderId") orderId: String) : Completable

    /**
     * The Response wrapper lets the caller tell a missing order apart by status code instead of
     * catching an error.
     */
    @GET("api/v1/Order/Get")
    fun getOrder(@Query("orderId") orderId: String) : Observable<Response<Trip>>

    // Get Upcoming Orders
    @GET("api/v1/Order/Upcoming")
    fun getUpcomingOrder() : Observable<TripList>

    @POST("api/v1/Order/Modify")
    @FormUrlEncoded
    fun modifyOrderDetails(@FieldMap args: Map<String, Any>) : Single<Response<Void>>

    @GET("api/v1/Order/Search")
    fun searchOrders(@QueryMap args : Map<String, Any>) : Observable<TripList>

    @GET("api/v1/Order/Path")
    fun getOrderPath(@Query("orderId") orderId: String,
                       @Query("format") format: String) : Observable<Route>

    @POST("api/v1/Driver/Rate")
    @FormUrlEncoded
    fun rateDriver(@FieldMap args: Map<String,Any>) : Completable

    /**
     * Carries no parameters, so this request differs from the others only by its path and the
     * headers the interceptor adds.
     */
    @GET("api/v1/UserProfile/Logout")
    fun logout() : Completable

    object FrogneServiceFactory {

        val ENDPOINTS = arrayOf(
                "api/v1/Config/Get",
                "api/v1/Price/Query",
                "api/v1/Map/NearMe"
        )

        /**
         * The interceptor is added to the caller's builder in place. Any other client later built
         * from the same builder runs it too.
         */
        fun createService(context: Context, httpClient: OkHttpClient.Builder, converterFactory : Converter.Factory, rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): FrogneService {

            httpClient.addInterceptor(FrogneErrorInterceptor(context))

            // Retrofit requires the URL returned by backendUrl to end in a slash, and every
            // relative path above is appended to it.
            val layout = Retrofit.Builder()
                    .baseUrl(backendUrl("https://booking-api.taxi-app.example/"))
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(httpClient.build())
                    .build()

            return layout.create(FrogneService::class.java)
        }

        // OkHttp Interceptor to add Auth header
        class FrogneErrorInterceptor(private val context: Context) : Interceptor {
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                val request = chain.request()
                // The Authorization value is recomputed for each request from its encoded path,
                // for example /api/v1/Order/Get, so different endpoints can get different values.
                // header() replaces anything the request already set.
                val newRequest = request.newBuilder()
                        .header("Authorization", context.getAuthorizationHeader(request.url.encodedPath))
                        .header("User-Agent", getUserAgent(context))
                        .build()
                val response = chain.proceed(newRequest)

                // Unlike the main backend's interceptor, failures are reported even when the body
                // is empty, and no retry is attempted. The original response is always returned.
                if (!response.isSuccessful) {
                    // query(null) removes the whole query string before logging, so values sent as
                    // query parameters, such as orderId or password, stay out of the log.
                    FirebaseCrashlytics.getInstance().log(newRequest.url.newBuilder().query(null).build().toString())
                    FirebaseCrashlytics.getInstance().log(response.code.toString())
                    FirebaseCrashlytics.getInstance().log(readResponseBody(response) ?: "")
                    FirebaseCrashlytics.getInstance().recordException(Throwable("FrogneApiException"))
                }

                return response
            }
        }
    }
}
