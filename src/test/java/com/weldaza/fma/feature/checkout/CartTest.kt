/*
 * Checks ConnectCartServiceImpl directly and through CartRepositoryImpl. The service calls
 * suspend, so they run inside runBlocking. The repository test observes its LiveData and waits
 * with awaitMain for a Success with the loading flag false. Each test uses its own cart id, from
 * 101 to 103.
 */
package com.weldaza.fma.feature.checkout

import cart.AddPaymentValues
import cart.CartError
import cart.CartResult
import cart.InitializeCartValues
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.weldaza.fma.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val service = ConnectCartServiceImpl()
    private val item = CatalogItem(1, "Facial", 80.0)
    private val card = PaymentMethod(11, PaymentMethod.CREDIT_CARD, "4242")

    @After
    fun tearDown() = stopKoin()

    @Test
    fun initializeCartStartsAnEmptyCartWithItemAndAnyPayment() = runBlocking {
        // Cart 101 is initialized twice. The second result still has one item and one payment, so
        // initializing starts the cart over instead of adding to it.
        service.initializeCart(InitializeCartValues.Valid(101, null, item, null, card))
        val cart = (service.initializeCart(InitializeCartValues.Valid(101, null, item, null, card)) as CartResult.Success).cart
        assertEquals(listOf(CartItem(1, "Facial", 80.0)), cart.items)
        assertEquals(listOf(card), cart.payments.map { it.paymentMethod })
        // Without a payment method, the cart has the item and no payments.
        val noPayment = (service.initializeCart(InitializeCartValues.Valid(101, null, item, null, null)) as CartResult.Success).cart
        assertEquals(listOf(CartItem(1, "Facial", 80.0)), noPayment.items)
        assertTrue(noPayment.payments.isEmpty())
    }

    @Test
    fun invalidValuesAndErrorAnswersFail() = runBlocking {
        // Neither a catalog item nor a package was given.
        val noCatalog = service.initializeCart(InitializeCartValues.Valid(102, null, null, null, card)) as CartResult.Failure
        assertTrue(noCatalog.error is CartError.InvalidParameters)
        // Cart 999 was never initialized.
        val unknownCart = service.addPaymentMethod(AddPaymentValues.Valid(999, null, card)) as CartResult.Failure
        assertTrue(unknownCart.error is CartError.Unknown)
        assertEquals("No cart 999", unknownCart.error.message)
    }

    @Test
    fun repositoryPublishesTheCartThenStopsLoading() {
        val repository = CartRepositoryImpl(service)
        var latest: Pair<CartResult?, Boolean>? = null
        // observeForever needs no lifecycle owner, so latest receives every value the repository
        // posts.
        repository.observeCartAndStatus().observeForever { latest = it }
        repository.initializeCart(InitializeCartValues.Valid(103, null, item, null, card))
        // The call finishes on another dispatcher and posts to the main looper, which awaitMain
        // runs. The loading flag must be back to false.
        awaitMain { latest?.first is CartResult.Success && latest?.second == false }
        assertEquals(CartServiceType.CONNECT, repository.serviceType())
    }
}
