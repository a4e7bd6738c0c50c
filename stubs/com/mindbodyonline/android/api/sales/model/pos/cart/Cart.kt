// Stand-in for the sales API's cart models, with the members the app uses.
package com.mindbodyonline.android.api.sales.model.pos.cart

import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem

class Cart(val id: Int) {
    val items = mutableListOf<CartItem>()
    val payments = mutableListOf<CartPaymentItem>()

    val total: Double
        get() = items.sumOf { it.price }
}

data class CartItem(val id: Int, val name: String, val price: Double)

class CartAbandonReason
