// Stand-in for the sales API's cart requests: carts kept in memory by cart id, answered through
// the Volley listeners given.
package requests

import com.android.volley.Response
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage

object CartRequests {
    private val carts = mutableMapOf<Int, Cart>()

    private fun unknownCart(cartId: Int) = VolleyError("No cart $cartId")

    fun getCart(cartId: Int, listener: Response.Listener<Cart>?, errorListener: Response.ErrorListener) {
        val cart = carts[cartId] ?: return errorListener.onErrorResponse(unknownCart(cartId))
        listener?.onResponse(cart)
    }

    /** Adding to a cart that does not exist yet opens it. */
    fun addItem(
        cartId: Int,
        clientId: String?,
        item: CatalogItem,
        listener: Response.Listener<CartItem>?,
        errorListener: Response.ErrorListener
    ) = add(cartId, CartItem(item.id, item.name, item.price), listener)

    fun addPackage(
        cartId: Int,
        clientId: String?,
        catalogPackage: CatalogPackage,
        option: Int?,
        listener: Response.Listener<CartItem>?,
        errorListener: Response.ErrorListener
    ) = add(cartId, CartItem(catalogPackage.id, catalogPackage.name, catalogPackage.price), listener)

    private fun add(cartId: Int, item: CartItem, listener: Response.Listener<CartItem>?) {
        carts.getOrPut(cartId) { Cart(cartId) }.items += item
        listener?.onResponse(item)
    }

    fun addPayment(
        cartId: Int,
        clientId: String?,
        paymentMethod: PaymentMethod,
        listener: Response.Listener<CartPaymentItem>?,
        errorListener: Response.ErrorListener
    ) {
        val cart = carts[cartId] ?: return errorListener.onErrorResponse(unknownCart(cartId))
        val payment = CartPaymentItem(cart.payments.size + 1, paymentMethod)
        cart.payments += payment
        listener?.onResponse(payment)
    }

    /** Deleting a cart that does not exist succeeds too. */
    fun deleteCart(
        cartId: Int,
        clientId: String?,
        listener: Response.Listener<HttpResponseMessage>,
        errorListener: Response.ErrorListener,
        reason: CartAbandonReason
    ) {
        carts.remove(cartId)
        listener.onResponse(HttpResponseMessage())
    }
}
