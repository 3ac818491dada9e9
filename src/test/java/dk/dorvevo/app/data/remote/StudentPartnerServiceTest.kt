package dk.dorvevo.app.data.remote

import backend.Backend
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class StudentPartnerServiceTest {

    /**
     * A new backend is started for each test and stopped after it.
     */
    private val backend = Backend().start()

    @After
    fun stop() = backend.stop()

    @Test
    fun studentIdIsVerifiedByTheBackendTheSettingNames() {
        val service = StudentPartnerService.StudentPartnerServiceFactory.createService(
            OkHttpClient.Builder(), GsonConverterFactory.create(), RxJava2CallAdapterFactory.create())

        assertTrue(service.getStudentVerification("S1234567").blockingFirst().isVerified)
        assertFalse(service.getStudentVerification("S0000000").blockingFirst().isVerified)
    }
}
