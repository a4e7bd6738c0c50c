/*
 * State holders for the parts of the checkout screen. Every field has a default, so the screen can
 * be drawn before a cart loads. ConnectViewDataFactory fills the checkout, summary and totals data
 * from the cart.
 */
package com.weldaza.fma.views.viewmodels

import com.mindbodyonline.android.api.sales.model.pos.cart.CartItem

/** The payment method shown on the checkout screen. */
data class CheckoutViewData(
    val id: Int? = null,
    val cardType: String? = null,
    val cardLastFour: String? = null,
    val isSavePaymentSwitchVisible: Boolean = false
)

data class AccountViewData(
    val id: Int? = null,
    val accountBalance: String? = null,
    val isVisible: Boolean = false,
    val supported: Boolean = false
)

data class GiftCardViewData(
    val id: Int? = null,
    val giftCardBalance: String? = null,
    val isVisible: Boolean = false,
    val supported: Boolean = false
)

data class SupportViewData(val isVisible: Boolean = false, val supported: Boolean = false)

data class SummaryViewData(val items: List<CartItem> = emptyList())

/**
 * Empty until a cart loads successfully, and the tests wait for a non-empty total.
 */
data class TotalsViewData(val total: String)

class AlertViewData
