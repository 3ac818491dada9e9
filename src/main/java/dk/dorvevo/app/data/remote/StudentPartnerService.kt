/*
 * Declares a Retrofit client that looks up a student's verification by member id and returns it as
 * a StudentPartnerDto. createService attaches an interceptor that puts one fixed Authorization
 * header on every request. Nothing here logs or handles errors, so non-2xx responses reach the
 * caller as Observable errors.
 */
package dk.dorvevo.app.data.remote

import booking.model.StudentPartnerDto
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface StudentPartnerService {
    @GET("student_verified")
    fun getStudentVerification(@Query("id") studentMemberId: String): Observable<StudentPartnerDto>

    object StudentPartnerServiceFactory {

        fun createService(httpClient: OkHttpClient.Builder,
                          converterFactory : Converter.Factory,
                          rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): StudentPartnerService {

            httpClient.addInterceptor(StudentTokenInterceptor())

            val layout = Retrofit.Builder()
                    .baseUrl(backendUrl("https://www.studiz.dk/api/v3/"))
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(httpClient.build())
                    .build()

            return layout.create(StudentPartnerService::class.java)
        }

        class StudentTokenInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // header() replaces any Authorization value the request already had, so this fixed
                // value is the one sent.
                return chain.proceed(chain.request().newBuilder().header("Authorization", "Token token=<STUDENT_PARTNER_TOKEN>").build())
            }
        }
    }
}
