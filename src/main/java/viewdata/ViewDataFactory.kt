/*
 * Turns a cart into the checkout screen's view data. Each factory states which cart service type
 * it serves. ViewDataInput wraps what checkoutViewData needs, which here is a credit card payment
 * item.
 */
package viewdata

import cart.CartResult
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.views.viewmodels.CheckoutViewData
import com.weldaza.fma.views.viewmodels.SummaryViewData
import com.weldaza.fma.views.viewmodels.TotalsViewData

/** Turns the cart of one cart service type into the checkout screen's view data. */
interface ViewDataFactory {
    val serviceType: CartServiceType

    fun checkoutViewData(input: ViewDataInput): CheckoutViewData

    fun summaryViewData(cartResult: CartResult): SummaryViewData

    fun totalsViewData(cartResult: CartResult): TotalsViewData
}

/**
 * Sealed, so a when over the inputs is exhaustive. A new kind of input makes each factory's when
 * fail to compile until it is handled.
 */
sealed class ViewDataInput {
    data class CreditCard(val payment: CartPaymentItem) : ViewDataInput()
}
