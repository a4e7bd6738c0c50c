/*
 * Describes the cart in two layers. CartApiService answers each call as a suspending CartResult.
 * CartRepository starts the same calls without suspending and publishes how they end through
 * observeCartAndStatus. In the tests, CartRepositoryImpl wraps a CartApiService. A service that
 * answers only Pending makes the checkout send Refresh.
 */
package cartdata

import androidx.lifecycle.LiveData
import cart.AddPaymentValues
import cart.CartResult
import cart.CurrentCartValues
import cart.InitializeCartValues
import com.weldaza.fma.feature.checkout.CartServiceType

interface CartApiService {
    suspend fun getCurrentCart(currentCartValues: CurrentCartValues, furtherProcessingRequired: Boolean = false): CartResult

    suspend fun addPaymentMethod(addPaymentValues: AddPaymentValues, furtherProcessingRequired: Boolean = false): CartResult

    suspend fun initializeCart(initializeCartValues: InitializeCartValues): CartResult
}

interface CartRepository {
    fun serviceType(): CartServiceType

    /** The latest cart result paired with whether a cart call is running. */
    fun observeCartAndStatus(): LiveData<Pair<CartResult?, Boolean>>

    fun addPaymentMethod(addPaymentValues: AddPaymentValues)

    fun initializeCart(initializeCartValues: InitializeCartValues)
}
