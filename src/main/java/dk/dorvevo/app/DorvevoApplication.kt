/*
 * Runs app-wide startup. It lazily builds one dependency graph and caches it, then injects the
 * WorkManager configuration into this object. During onCreate it applies the night-mode setting,
 * runs the bootstrap, starts analytics and the component's helper, and saves the messaging push
 * token to preferences. Injection has to come first, because the WorkManager configuration is read
 * from an injected field.
 */
package dk.dorvevo.app

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration as WorkConfiguration
import android.app.Application as BaseApplication
import app.bootstrap.Bootstrap
import app.di.AppComponent
import app.di.DaggerAppComponent
import timber.log.Timber as Logger
import app.di.modules.AppModule
import app.storage.PreferenceStore
import app.util.applyNightMode
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DorvevoApplication : BaseApplication(), WorkConfiguration.Provider {

    companion object {

        init {
            // Ensure, that vector-drawables are available with any API level.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Casts the application context, so it throws ClassCastException if the running
         * application is not this class.
         */
        fun from(context: Context) = context.applicationContext as DorvevoApplication
    }

    private var component: AppComponent? = null

    @Inject
    lateinit var workerConfiguration: WorkConfiguration

    /**
     * Returns the lateinit field, so calling it before onCreate has injected this object throws
     * UninitializedPropertyAccessException.
     */
    override fun getWorkManagerConfiguration() = workerConfiguration

    fun getComponent() = component

    /**
     * The first call builds the graph with an AppModule bound to this application and stores it;
     * later calls reuse the same instance.
     */
    fun getOrCreateComponent(): AppComponent = component ?: DaggerAppComponent.builder().setAppModule(AppModule(this)).build().apply {
        component = this
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyNightMode(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Injection happens before any other startup step, so workerConfiguration is already set
        // if WorkManager asks for it.
        getOrCreateComponent().injectApplication(this)

        applyNightMode(this)

        // Setup bootstrapping
        Bootstrap.init(this)

        FirebaseAnalytics.getInstance(this)

        // Create helper
        getOrCreateComponent().getHelper().start()

        // Firebase Messaging
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> handlePushToken(token) }
    }

    private fun handlePushToken(token: String?) {
        Logger.e("Push: %s", token ?: "")

        // The preference write runs on the IO dispatcher, off the main thread; a null token is
        // stored as an empty string under "push".
        CoroutineScope(Dispatchers.IO).launch {
            PreferenceStore
                .getInstance(applicationContext)
                .putString(
                    "push",
                    token ?: "",
                )
        }
    }
}
