/*
 * Starts the app. onCreate stores the Application instance and starts Koin with appModule, which
 * builds the cart repository, the view models and the visit and point-of-sale use cases. Settings
 * wraps a private shared preferences file and keeps the chosen site id and the locale tag. Code
 * without a context reaches settings through Application.getInstance().getSettings(), which works
 * only after onCreate has set instance.
 */
package com.weldaza.fma

import android.content.Context
import android.content.SharedPreferences
import com.weldaza.fma.feature.buy.domain.interactor.PointOfSaleListInteractor
import com.weldaza.fma.feature.checkout.CartRepositoryImpl
import com.weldaza.fma.feature.checkout.ConnectCartServiceImpl
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.navigation.MoreViewModel
import com.weldaza.fma.feature.profile.domain.interactor.GetMilestoneVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetPreviousVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCount
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsRequestBuilder
import cartdata.CartRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import repository.PointOfSaleRepository
import repository.PointOfSaleRepositoryImpl
import repository.VisitsRepository
import repository.VisitsRepositoryImpl

class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        // This must be set before anything calls getInstance. Reading the lateinit earlier throws
        // UninitializedPropertyAccessException.
        instance = this
        startKoin {
            androidContext(this@Application)
            modules(appModule)
        }
    }

    /**
     * Builds a new Settings on each call. All of them read the same preferences file, so they see
     * the same values.
     */
    fun getSettings(): Settings = Settings.of(this)

    companion object {
        private lateinit var instance: Application

        fun getInstance(): Application = instance
    }
}

/**
 * The app's settings, kept in its shared preferences.
 */
class Settings(private val preferences: SharedPreferences) {

    class Site(val siteId: String?)

    /** The site the member chose; its id is null until one is chosen. */
    fun getCurrentSite(): Site = Site(preferences.getString(CURRENT_SITE_ID, null))

    fun setCurrentSite(siteId: String) {
        /**
         * apply writes to disk in the background but changes the in-memory preferences at once. A
         * later getCurrentSite therefore sees the new id straight away.
         */
        preferences.edit().putString(CURRENT_SITE_ID, siteId).apply()
    }

    /** The language tag of the locale the app keeps; null for the device's. */
    fun getLocale(): String? = preferences.getString(LOCALE, null)

    companion object {
        const val PREFERENCES = "settings"
        const val CURRENT_SITE_ID = "current_site_id"
        const val LOCALE = "locale"

        fun of(context: Context) = Settings(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))
    }
}

val appModule = module {
    // factory builds a new repository, with its own ConnectCartServiceImpl, each time one is asked
    // for. CheckoutActivityTest replaces this binding through loadKoinModules so that one
    // repository is shared.
    factory<CartRepository> { CartRepositoryImpl(ConnectCartServiceImpl()) }
    viewModel { MoreViewModel() }
    viewModel { LocationQuickPickerViewModel() }
    // single gives the whole app one VisitsRepositoryImpl, which the visit use cases share.
    single<VisitsRepository> { VisitsRepositoryImpl() }
    factory { GetVisitsRequestBuilder() }
    // Each get() is filled by type from this module: first the request builder, then the visits
    // repository.
    factory { GetPreviousVisits(get(), get()) }
    factory { GetVisitsCount(get(), get()) }
    factory { GetMilestoneVisits(get(), get(), get()) }
    single<PointOfSaleRepository> { PointOfSaleRepositoryImpl() }
    factory { PointOfSaleListInteractor(get()) }
}
