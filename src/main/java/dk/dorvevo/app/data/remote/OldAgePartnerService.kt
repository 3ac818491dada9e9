/*
 * Declares a Retrofit client that asks a partner service whether a member number and postal code
 * match. The server's reply is parsed straight into a Boolean. createService adds a fresh error
 * interceptor to the caller's builder, which publishes an analytics event for non-2xx responses.
 * Every response, failed or not, is returned to the caller unchanged.
 */
package dk.dorvevo.app.data.remote

import analytics.EventBus
import analytics.httpResponse
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface OldAgePartnerService {
    /**
     * Both values go in the query string. The converter factory passed in must be able to read the
     * response body as a bare Boolean.
     */
    @GET("memberservice")
    fun checkMembership(@Query("memberNumber") oldAgeMemberId: String,
                        @Query("postalCode") postalCode: String): Observable<Boolean>

    object OldAgePartnerServiceFactory {

        fun createService(httpClient: OkHttpClient.Builder,
                          converterFactory : Converter.Factory,
                          rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): OldAgePartnerService {
            // Each call creates a new interceptor instance, even though it keeps no state.
            httpClient.addInterceptor(OldAgePartnerErrorInterceptor())

            val layout = Retrofit.Builder()
                    .baseUrl(backendUrl("https://aeldresagen.dk/api/"))
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(httpClient.build())
                    .build()

            return layout.create(OldAgePartnerService::class.java)
        }

        class OldAgePartnerErrorInterceptor : Interceptor {

            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val response = chain.proceed(request)

                if (!response.isSuccessful) EventBus.publish(httpResponse("google_error", response))

                return response
            }
        }
    }
}
