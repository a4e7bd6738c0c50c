/*
 * Holds the inputs of each cart call and the answer every call gives back. A caller builds one of
 * the value classes here, such as InitializeCartValues.Valid, and passes it to a cart service. The
 * service answers with a CartResult: Success carries the cart, Failure carries a CartError, and
 * Pending and Idle carry nothing.
 */
package cart

import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

sealed class InitializeCartValues {
    /**
     * Catalog item, package and payment method may all be null. CartTest shows the service failing
     * with InvalidParameters when both the item and the package are null.
     */
    data class Valid(
        val cartId: Int,
        val clientId: String?,
        val catalogItem: CatalogItem?,
        val catalogPackage: CatalogPackage?,
        val paymentMethod: PaymentMethod?
    ) : InitializeCartValues()
}

sealed class AddPaymentValues {
    data class Valid(val cartId: Int, val clientId: String?, val paymentMethod: PaymentMethod) : AddPaymentValues()
}

sealed class AddItemValues {
    data class Item(val cartId: Int, val clientId: String?, val item: CatalogItem) : AddItemValues()

    data class Package(
        val cartId: Int,
        val clientId: String?,
        val catalogPackage: CatalogPackage,
        val option: Int? = null
    ) : AddItemValues()
}

sealed class CurrentCartValues {
    data class Valid(val cartId: Int) : CurrentCartValues()
}

sealed class DeleteCartValues {
    data class Valid(val cartId: Int, val clientId: String?, val reason: CartAbandonReason) : DeleteCartValues()
}

sealed class CartResult {
    data class Success(val cart: Cart) : CartResult()
    data class Failure(val error: CartError) : CartResult()
    /**
     * CheckoutActivityTest shows that a Pending answer makes the checkout send Refresh.
     */
    object Pending : CartResult()
    object Idle : CartResult()
}

/**
 * The message is plain text for the failure. For an unknown cart id the tests expect "No cart
 * 999".
 */
sealed class CartError(val message: String) {
    class InvalidParameters(message: String) : CartError(message)
    class NullResult(message: String) : CartError(message)
    class Unknown(message: String) : CartError(message)
}
