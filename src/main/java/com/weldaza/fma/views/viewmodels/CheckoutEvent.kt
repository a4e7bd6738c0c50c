/*
 * Signals the checkout view model sends. A Pending cart gives Refresh, and
 * OnTransactionCreateSuccess finishes the activity.
 */
package com.weldaza.fma.views.viewmodels

import cart.CartResult

sealed class CheckoutEvent {
    object Refresh : CheckoutEvent()
    class Progress : CheckoutEvent()
    data class CartFailed(val failure: CartResult.Failure) : CheckoutEvent()
    object OnTransactionCreateSuccess : CheckoutEvent()
}
