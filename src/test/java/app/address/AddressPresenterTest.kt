/*
 * Signs in a user against a Backend started for the test and builds the repository from a new
 * Dagger component. It attaches the presenter to a view that keeps its addresses in a list the way
 * the screen's adapter would. Rx io work runs inline and the main looper is idled after each save,
 * so every result is in the list before it is checked. The test then compares that list, the
 * backend's account and the stored profile.
 */
package app.address

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.di.modules.AppModule
import app.di.DaggerAppComponent
import app.storage.PreferenceStore
import app.taxi.model.Address2 as SavedAddress
import app.taxi.model.UserProfile
import app.taxi.model.UserProfileStore
import backend.Account
import backend.Backend
import booking.model.Address2
import dk.dorvevo.app.DorvevoApplication
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = DorvevoApplication::class)
class AddressPresenterTest {

    private val phone = "+4512345678"
    /**
     * The Backend is started when the test class is constructed and stopped in stop.
     */
    private val backend = Backend().start()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val account = Account(phone, "1234", "Anna", "Berg", "anna@example.dk", "full")
    private val list = mutableListOf<Address2>()

    /**
     * getAddressList hands the presenter this same list. updateAddress replaces the entry at a
     * given position and appends when the position is null.
     */
    private val view = object : FavoriteAddressesView {
        override fun showError(heading: String, description: String) {}
        override fun getAddressList() = list
        override fun showAddresses(addresses: List<Address2>) { list.clear(); list.addAll(addresses) }
        override fun removeAddress(position: Int) { list.removeAt(position) }
        override fun updateAddress(address: Address2, position: Int?) { if (position != null) list[position] = address else list.add(address) }
        override fun notifyDataSetChanged() {}
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    private lateinit var presenter: AddressPresenter

    @Before
    fun signIn() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Reports the active network as Wi‑Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        backend.state.accounts[phone] = account
        // The token the backend issues is stored in PreferenceStore under "AccessToken" and also
        // in the repository below.
        val token = backend.state.newToken(phone)
        PreferenceStore.getInstance(app).putString("AccessToken", token)
        UserProfileStore.saveUserProfile(app, UserProfile("Anna", "Berg", phone, "anna@example.dk", "full"))
        // A new component built from AppModule(app) gives this test its own repository.
        val repository = DaggerAppComponent.builder().setAppModule(AppModule(app)).build().repository
        repository.saveAccessToken(token)
        presenter = AddressPresenter(app, repository).also { it.attachView(view) }
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        backend.stop()
    }

    private fun save(street: String, type: String) {
        // The address is built as the app.taxi.model Address2 and used as the booking model's
        // Address2. With street Bredgade it prints as "Bredgade 1, 1051 København K".
        val address: Address2 = SavedAddress("", "1", "", street, "København K", "1051", listOf(55.6797, 12.5903), "")
        address.tag = type
        presenter.saveAddress(address)
        // Idling the main looper delivers the save's result to the view before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFavouriteIsStoredAndASecondOfTheSameTypeReplacesIt() {
        presenter.refreshAddresses()
        // Before any save, the account lists a home entry and a work entry, in that order.
        assertEquals(listOf("home", "work"), list.map { it.type })

        save("Nyhavn", "home")
        // A second home address must replace the first rather than add a third entry.
        save("Bredgade", "home")

        assertEquals(listOf("home", "work"), list.map { it.type })
        assertEquals("Bredgade 1, 1051 København K", list[0].toString())
        // The backend account keeps only the newest home street, and the saved profile holds
        // exactly one home.
        assertEquals(listOf("Bredgade"), account.addresses.filter { it["type"] == "home" }.map { it["street"] })
        assertEquals(1, UserProfileStore.getUserProfile(app).addresses.count { it.type == "home" })
    }
}
