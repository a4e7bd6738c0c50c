/*
 * Drives CheckoutActivity and CheckoutViewModel under Robolectric against data held in memory.
 * Site 7 is current, with one stored credit card ending in 4242 and billing info with id 31. Tests
 * either start the activity with an intent for the Facial item, or build a view model and call
 * initializeCheckout and then loadPaymentConfiguration. Cart work finishes off the main thread, so
 * each test waits with awaitMain before it reads state or events. Some tests swap the cart
 * repository through loadKoinModules, and tearDown stops Koin so the swap does not carry into the
 * next test.
 */
package com.weldaza.fma.views

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import cart.AddPaymentValues
import cart.CartError
import cart.CartResult
import cart.CurrentCartValues
import cart.InitializeCartValues
import cartdata.CartApiService
import cartdata.CartRepository
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.mindbodyonline.connect.utils.POSPaymentUtils
import com.weldaza.fma.Application
import com.weldaza.fma.awaitMain
import com.weldaza.fma.feature.checkout.CartRepositoryImpl
import com.weldaza.fma.feature.checkout.ConnectCartServiceImpl
import com.weldaza.fma.views.viewmodels.CheckoutEvent
import com.weldaza.fma.views.viewmodels.CheckoutInitializerValues
import com.weldaza.fma.views.viewmodels.CheckoutParams
import com.weldaza.fma.views.viewmodels.CheckoutViewData
import com.weldaza.fma.views.viewmodels.CheckoutViewModel
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import requests.CartRequests
import services.ServiceProvider

@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest {
    private val item = CatalogItem(1, "Facial", 80.0)

    @Before
    fun setUp() {
        Application.getInstance().getSettings().setCurrentSite("7")
        // Payment methods are keyed by site id, so this list belongs to site 7, set just above.
        POSPaymentUtils.paymentMethods[7] = listOf(PaymentMethod(type = PaymentMethod.CREDIT_CARD, cardLastFour = "4242"))
        // Cleared first so that only this one entry is there. Its id 31 later shows up as the cart
        // payment's method id.
        ServiceProvider.getInstance().getSalesService().billingInfo.apply { clear(); add(BillingInfoItem(31, "4242")) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Builds the activity with an intent carrying the item and empty params, and runs it through
     * setup until it is resumed.
     */
    private fun checkoutController() = Robolectric.buildActivity(
        CheckoutActivity::class.java,
        CheckoutActivity.createIntent(RuntimeEnvironment.getApplication(), item, CheckoutParams())
    ).setup()

    private fun startCheckout(): CheckoutActivity = checkoutController().get()

    /**
     * Gets the activity's own CheckoutViewModel and waits for a non-empty total, which only a
     * successful cart gives.
     */
    private fun CheckoutActivity.loadedViewModel() = ViewModelProvider(this).get(CheckoutViewModel::class.java).also {
        awaitMain { it.totalsState.value.total.isNotEmpty() }
    }

    @Test
    fun checkoutShowsStoredCardItemAndTotal() {
        val viewModel = startCheckout().loadedViewModel()
        assertEquals(CheckoutViewData(1, PaymentMethod.CREDIT_CARD, "4242"), viewModel.viewState.value)
        assertEquals(listOf(CartItem(1, "Facial", 80.0)), viewModel.summaryState.value.items)
        assertEquals("80.0", viewModel.totalsState.value.total)
        var cart: Cart? = null
        // Reads the stored cart for site 7 directly through callbacks. Its one payment carries the
        // billing info id set up in setUp.
        CartRequests.getCart(7, { cart = it }, {})
        assertEquals(31, cart!!.payments.single().paymentMethod.id)
    }

    @Test
    fun packageCheckoutPutsThePackageInTheCart() {
        val viewModel = CheckoutViewModel()
        val catalogPackage = CatalogPackage(2, "Ten visits", 300.0)
        // The package goes in as JSON, the same way the intent would carry it.
        viewModel.initializeCheckout(CheckoutInitializerValues.Package(JsonConverter.toJson(catalogPackage), CheckoutParams()))
        viewModel.loadPaymentConfiguration()
        awaitMain { viewModel.summaryState.value.items.isNotEmpty() }
        // The package arrives in the cart as one CartItem with its id, name and price.
        assertEquals(listOf(CartItem(2, "Ten visits", 300.0)), viewModel.summaryState.value.items)
    }

    @Test
    fun intentWithoutInitializerFinishes() {
        // The intent has no initializer, so the activity is already finishing after setup.
        assertTrue(Robolectric.buildActivity(CheckoutActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun addCardResultAddsTheCardToTheCart() {
        val activity = startCheckout()
        val viewModel = activity.loadedViewModel()
        // Reads the private resultLauncher field by reflection, to start the add-card flow the way
        // the screen does.
        @Suppress("UNCHECKED_CAST")
        val launcher = CheckoutActivity::class.java.getDeclaredField("resultLauncher")
            .apply { isAccessible = true }.get(activity) as ActivityResultLauncher<Intent>
        launcher.launch(Intent("ADD_CARD"))
        val newCard = JsonConverter.toJson(PaymentMethod(12, PaymentMethod.CREDIT_CARD, "1111"))
        // Answers the started activity with RESULT_OK and the new card as JSON under
        // ADD_CARD_EXTRA.
        shadowOf(activity).receiveResult(
            shadowOf(activity).nextStartedActivityForResult.intent,
            Activity.RESULT_OK,
            Intent().putExtra("ADD_CARD_EXTRA", newCard)
        )
        // The payment shown on the screen switches to the new card ending in 1111.
        awaitMain { viewModel.viewState.value.cardLastFour == "1111" }
    }

    /** The events of a fresh view model that checks out the item, once it has sent the given number. */
    private fun checkoutEvents(count: Int, viewModel: CheckoutViewModel = CheckoutViewModel()): List<CheckoutEvent> {
        val events = mutableListOf<CheckoutEvent>()
        // Main.immediate starts collecting at once, before initializeCheckout runs, so no early
        // event is missed.
        val collecting = CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.checkoutEvents.toList(events) }
        viewModel.initializeCheckout(CheckoutInitializerValues.Item(JsonConverter.toJson(item), CheckoutParams()))
        viewModel.loadPaymentConfiguration()
        // Waits until exactly count events have arrived. Events arriving later are not checked.
        awaitMain { events.size == count }
        // Without this cancel, the collection would never end, since toList waits for the flow to
        // complete.
        collecting.cancel()
        return events
    }

    @Test
    fun emptyMethodListGivesProgressAndTheCartWithTheItem() {
        // Site 7 now has no stored payment methods.
        POSPaymentUtils.paymentMethods[7] = emptyList()
        val viewModel = CheckoutViewModel()
        // Progress is the only event, and the cart is still built with the item.
        assertTrue(checkoutEvents(1, viewModel).single() is CheckoutEvent.Progress)
        awaitMain { viewModel.summaryState.value.items.isNotEmpty() }
        assertEquals(listOf(CartItem(1, "Facial", 80.0)), viewModel.summaryState.value.items)
    }

    @Test
    fun paymentConfigurationErrorGivesCartFailed() {
        // setUp stored no payment data for site 9, and the failure arrives as CartFailed with an
        // Unknown error.
        Application.getInstance().getSettings().setCurrentSite("9")
        assertTrue((checkoutEvents(1).single() as CheckoutEvent.CartFailed).failure.error is CartError.Unknown)
    }

    @Test
    fun closingCheckoutStopsObservingTheCart() {
        val repository = CartRepositoryImpl(ConnectCartServiceImpl())
        // Every request for a CartRepository now gets this one instance, so the test can check its
        // observers.
        loadKoinModules(module { factory<CartRepository> { repository } })
        val controller = checkoutController()
        // After setup, the activity is observing the cart.
        assertTrue(repository.observeCartAndStatus().hasObservers())
        controller.pause().stop().destroy()
        // Destroying the activity removes its observer.
        assertFalse(repository.observeCartAndStatus().hasObservers())
    }

    @Test
    fun pendingCartGivesRefresh() {
        // Answers every cart call with Pending.
        val pendingService = object : CartApiService {
            override suspend fun getCurrentCart(currentCartValues: CurrentCartValues, furtherProcessingRequired: Boolean) =
                CartResult.Pending

            override suspend fun addPaymentMethod(addPaymentValues: AddPaymentValues, furtherProcessingRequired: Boolean) =
                CartResult.Pending

            override suspend fun initializeCart(initializeCartValues: InitializeCartValues) = CartResult.Pending
        }
        loadKoinModules(module { factory<CartRepository> { CartRepositoryImpl(pendingService) } })
        // A pending cart gives exactly one Refresh event.
        assertEquals(listOf(CheckoutEvent.Refresh), checkoutEvents(1))
    }

    @Test
    fun collectorFinishesOnTransactionCreateSuccessOnly() = runBlocking {
        val activity = startCheckout()
        // Events are emitted straight to the collector, standing in for the view model.
        val collector = CheckoutEventCollector(activity)
        collector.emit(CheckoutEvent.Refresh)
        // Refresh leaves the activity open; only OnTransactionCreateSuccess finishes it.
        assertFalse(activity.isFinishing)
        collector.emit(CheckoutEvent.OnTransactionCreateSuccess)
        assertTrue(activity.isFinishing)
    }
}
