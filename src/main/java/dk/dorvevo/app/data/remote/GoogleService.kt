/*
 * Declares a Retrofit client for the public Google Maps web APIs, covering place autocomplete,
 * geocoding and signed directions URLs. createService adds a shared, stateless interceptor to the
 * caller's builder. That interceptor publishes an analytics event for each non-2xx response and
 * otherwise passes traffic through untouched.
 */
package dk.dorvevo.app.data.remote

import analytics.EventBus
import analytics.httpResponse
import directions.DirectionsResponse
import geocode.GeocodeResponse
import geocode.PlacesAutocompleteResponse
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Query
import retrofit2.http.Url

interface GoogleService {

    /**
     * Every query parameter, including any key, comes from the caller's map, because neither the
     * service nor the interceptor adds one.
     */
    @GET("place/autocomplete/json")
    fun autocompletePlaces(@QueryMap params: Map<String, String>): Observable<PlacesAutocompleteResponse>

    @GET("geocode/json")
    fun geocode(@QueryMap params: Map<String, String>): Observable<GeocodeResponse>

    @GET
    fun getSignedUrl(@Url url: String, @Query("signature") query: String): Observable<DirectionsResponse>

    object GoogleServiceFactory {

        fun createService(httpClient: OkHttpClient.Builder,
                          converterFactory : Converter.Factory,
                          rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): GoogleService {

            httpClient.addInterceptor(GoogleErrorInterceptor)

            val layout = Retrofit.Builder()
                    .baseUrl(backendUrl("https://maps.googleapis.com/maps/api/"))
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(httpClient.build())
                    .build()

            return layout.create(GoogleService::class.java)
        }

        // A single shared object works because it holds no state. The event is published before
        // the response is returned, and the response itself is never altered.
        object GoogleErrorInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val response = chain.proceed(request)

                if (!response.isSuccessful) EventBus.publish(httpResponse("google_error", response))

                return response
            }
        }
    }
}
