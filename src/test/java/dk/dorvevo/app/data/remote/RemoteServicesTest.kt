package dk.dorvevo.app.data.remote

import android.app.Application
import backend.Backend
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteServicesTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own backend and stops it
     * in the After method.
     */
    private val backend = Backend().start()

    @After
    fun stop() = backend.stop()

    @Test
    fun priceQueryIsWorkedOutFromTheRouteTheAppSends() {
        val service = FrogneService.FrogneServiceFactory.createService(RuntimeEnvironment.getApplication(),
            OkHttpClient.Builder(), GsonConverterFactory.create(), RxJava2CallAdapterFactory.create())
        // Only estDistance varies between calls; the coordinates and the time are fixed, so any
        // difference in price comes from the distance.
        fun price(metres: Int) = service.queryPrice(mapOf(
            "pickupCoordLat" to "55.67270", "pickupCoordLon" to "12.56460",
            "destCoordLat" to "55.67970", "destCoordLon" to "12.59030",
            "estDistance" to metres, "time" to "2026-12-15T12:00:00")).blockingFirst()

        val short = price(2000)
        // A 2000 m route gets a price that is not metered.
        assertFalse(short.metered)
        // Going from 2000 m to 10000 m on the same route must raise totalAmount.
        assertTrue(price(10000).totalAmount!! > short.totalAmount!!)
    }

    @Test
    fun placeAutocompleteAnswersFromThePlaceList() {
        val service = GoogleService.GoogleServiceFactory.createService(
            OkHttpClient.Builder(), GsonConverterFactory.create(), RxJava2CallAdapterFactory.create())

        val found = service.autocompletePlaces(mapOf("input" to "Nyhavn")).blockingFirst()

        assertEquals("OK", found.status)
        assertTrue(found.predictions.all { it.prediction.contains("Nyhavn") })
        // An input that matches no place comes back with the ZERO_RESULTS status, not an error.
        assertEquals("ZERO_RESULTS", service.autocompletePlaces(mapOf("input" to "Atlantis")).blockingFirst().status)
    }
}
